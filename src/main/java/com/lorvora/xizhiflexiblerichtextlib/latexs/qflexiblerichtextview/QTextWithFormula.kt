package com.lorvora.xizhiflexiblerichtextlib.latexs.qflexiblerichtextview

import android.text.SpannableStringBuilder

/** A text piece of a rich text (formulas included) that operations style with spans. */
class QTextWithFormula(text: CharSequence) : SpannableStringBuilder(text)
