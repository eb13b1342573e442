package com.lorvora.xizhi_media.speakdata

/** The sound after an answer: type "1" right, "2" wrong. */
data class SpeakFourData(val type: String) : SpeakData()
