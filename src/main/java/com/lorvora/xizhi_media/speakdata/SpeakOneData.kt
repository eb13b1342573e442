package com.lorvora.xizhi_media.speakdata

/** A spoken line: its text and the address of its recording. */
data class SpeakOneData(val voice: String?, val voiceUrl: String?) : SpeakData()
