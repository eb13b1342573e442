/*
 * Records a video from the camera to an MP4 in the app's Movies directory and hands its path back
 * to the hosting activity. The camera opens in onResume and closes in onPause, and once open, a
 * capture session feeds the TextureView preview. Starting a recording builds and starts a
 * MediaRecorder first, then rebuilds the session so its surface also receives frames, and starts a
 * one-second ticker. Stopping by button, by pause or on reaching the maximum duration ends the
 * recorder, sets RESULT_OK with the path and finishes the activity.
 */
package com.briretix.student.lib.record

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.briretix.yxt.R
import cn.briretix.yxt.databinding.FragmentCamera2RecorderBinding
import java.io.File

/**
 * Duration in milliseconds of the half-turn spin of the switch-camera button.
 */
const val RORATE_DURATION = 500L

/**
 * 录视频: the camera's preview on the TextureView, a tap on the button starts and stops the
 * MediaRecorder; the recorded file's path goes back as RECORD_EXTEA_PATH. Recording stops by itself
 * after RECORD_EXTEA_MAX_LENGTH minutes.
 */
class Camera2RecorderFragment : Fragment() {
    private lateinit var binding: FragmentCamera2RecorderBinding
    /**
     * Only grows, and openCamera takes it modulo the number of cameras, so with two cameras the
     * values 0, 1, 2, 3 pick ids[0], ids[1], ids[0], ids[1].
     */
    private var cameraIndex = 0
    private var camera: CameraDevice? = null
    private var session: CameraCaptureSession? = null
    private var recorder: MediaRecorder? = null
    private var videoPath: String? = null
    private var seconds = 0

    /**
     * Shows the elapsed time as mm:ss before counting up, so the first run shows 00:00 and 75
     * seconds shows 01:15. It reposts itself each second until stopRecording removes it.
     */
    private val ticker = object : Runnable {
        override fun run() {
            binding.tvTime.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
            seconds++
            binding.root.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCamera2RecorderBinding.inflate(inflater, container, false)
        binding.llRecordTime.visibility = View.GONE
        // A non-null recorder means a recording is running, so the same button both starts and
        // stops it.
        binding.btnVideoRecoder.setOnClickListener { if (recorder == null) startRecording() else stopRecording() }
        binding.ivSwitchCamera.setOnClickListener {
            it.animate().rotationBy(180f).setDuration(RORATE_DURATION).start()
            // Closing before opening releases the current device and session so that the next
            // camera in the list can be opened.
            cameraIndex++
            closeCamera()
            openCamera()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        openCamera()
    }

    override fun onPause() {
        super.onPause()
        // Stopping here also finishes the activity with the path recorded so far.
        recorder?.let { stopRecording() }
        closeCamera()
    }

    @SuppressLint("MissingPermission")
    private fun openCamera() {
        val manager = requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val ids = manager.cameraIdList
        if (ids.isEmpty()) return
        // Callbacks run on the main thread, and once the device opens a preview-only session
        // starts, since no recorder exists at that moment.
        manager.openCamera(ids[cameraIndex % ids.size], object : CameraDevice.StateCallback() {
            override fun onOpened(device: CameraDevice) {
                camera = device
                startSession(CameraDevice.TEMPLATE_PREVIEW)
            }

            override fun onDisconnected(device: CameraDevice) = device.close()

            override fun onError(device: CameraDevice, error: Int) = device.close()
        }, Handler(Looper.getMainLooper()))
    }

    private fun closeCamera() {
        session?.close()
        session = null
        camera?.close()
        camera = null
    }

    /** Frames go to the preview, when it is on screen, and to the recorder while recording. */
    private fun startSession(template: Int) {
        val device = camera ?: return
        // The preview surface is left out while the TextureView has no texture yet, and the
        // recorder's surface is added only during recording.
        val targets = listOfNotNull(binding.tvSurface.surfaceTexture?.let { Surface(it) }, recorder?.surface)
        if (targets.isEmpty()) return
        // A session is replaced, not added: the old one is closed before the new target list is
        // configured.
        session?.close()
        @Suppress("DEPRECATION")
        device.createCaptureSession(targets, object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(configured: CameraCaptureSession) {
                session = configured
                val request = device.createCaptureRequest(template)
                targets.forEach { request.addTarget(it) }
                configured.setRepeatingRequest(request.build(), null, null)
            }

            override fun onConfigureFailed(configured: CameraCaptureSession) {}
        }, Handler(Looper.getMainLooper()))
    }

    private fun startRecording() {
        val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        val path = File(dir, "${System.currentTimeMillis()}.mp4").absolutePath
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(path)
            setVideoEncodingBitRate(2_000_000)
            setVideoFrameRate(30)
            setVideoSize(1280, 720)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // The argument is in minutes, 5 by default, and is turned into milliseconds, so 5
            // gives 300000.
            setMaxDuration(requireArguments().getInt("RECORD_EXTEA_MAX_LENGTH", 5) * 60_000)
            setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) stopRecording()
            }
            prepare()
            start()
        }
        videoPath = path
        // The recorder must be prepared before this call, since its surface only exists after
        // prepare().
        startSession(CameraDevice.TEMPLATE_RECORD)
        seconds = 0
        ticker.run()
        binding.llRecordTime.visibility = View.VISIBLE
        binding.ivSwitchCamera.visibility = View.GONE
        binding.btnVideoRecoder.setText(R.string.record_video_stop)
    }

    private fun stopRecording() {
        binding.root.removeCallbacks(ticker)
        recorder?.run {
            stop()
            release()
        }
        recorder = null
        activity?.run {
            setResult(Activity.RESULT_OK, Intent().putExtra("RECORD_EXTEA_PATH", videoPath))
            finish()
        }
    }

    companion object {
        fun newInstance(args: Bundle) = Camera2RecorderFragment().apply { arguments = args }
    }
}
