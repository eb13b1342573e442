package com.lantara.xizhi_course.common.utils

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.ToneGenerator
import android.speech.tts.TextToSpeech
import com.blankj.utilcode.util.Utils
import com.lantara.xizhi_common.utils.LogUtil
import com.lorvora.xizhi_media.speakdata.SpeakData
import com.lorvora.xizhi_media.speakdata.SpeakFourData
import com.lorvora.xizhi_media.speakdata.SpeakOneData

/**
 * The course's voice: a spoken line plays its recording, or is read out when it has none; the
 * answer sounds are tones. A new one stops the one before. A recording that cannot be played is
 * only logged, the course goes on without it.
 */
object VoiceUtil {
    private var player: MediaPlayer? = null
    private var speech: TextToSpeech? = null
    private var tone: ToneGenerator? = null

    @JvmStatic
    fun getInstance() = this

    fun play(data: SpeakData, loop: Boolean) {
        player?.release()
        player = null
        speech?.stop()
        when (data) {
            is SpeakOneData -> if (!data.voiceUrl.isNullOrEmpty()) {
                try {
                    player = MediaPlayer()
                    player?.apply {
                        setDataSource(data.voiceUrl)
                        isLooping = loop
                        setOnPreparedListener { it.start() }
                        prepareAsync()
                    }
                } catch (e: Exception) {
                    LogUtil.d("VoiceUtil cannot play ${data.voiceUrl}: $e")
                    player?.release()
                    player = null
                }
            } else if (!data.voice.isNullOrEmpty()) {
                val text = data.voice
                speech?.speak(text, TextToSpeech.QUEUE_FLUSH, null, text) ?: run {
                    speech = TextToSpeech(Utils.getApp()) { status ->
                        if (status == TextToSpeech.SUCCESS) speech?.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
                    }
                }
            }
            is SpeakFourData -> (tone ?: ToneGenerator(AudioManager.STREAM_MUSIC, 80).also { tone = it }).startTone(
                if (data.type == "1") ToneGenerator.TONE_PROP_ACK else ToneGenerator.TONE_PROP_NACK, 300
            )
        }
    }
}
