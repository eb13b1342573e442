package com.lantara.xizhi_common.bean

/** The data of an answer that carries none. */
class NullData
