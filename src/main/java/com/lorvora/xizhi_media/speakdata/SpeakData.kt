package com.lorvora.xizhi_media.speakdata

/** Something the voice player says. */
sealed class SpeakData
