package com.lorvora.xizhiflexiblerichtextlib.bean

/** A coloured stretch of a problem's stem or option text; the screens that show problems receive lists of them. */
class ColoredSection
