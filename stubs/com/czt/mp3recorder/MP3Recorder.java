// Stand-in for com.czt.mp3recorder.MP3Recorder (JitPack only; records the microphone and encodes
// with native LAME): the microphone is the device, so this one records silence, written to the file
// as MP3 frames for the time it was recording.
package com.czt.mp3recorder;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {
    /** One silent MPEG-1 Layer III frame: 128 kbit/s, 44.1 kHz, mono, 1152 samples. */
    private static final byte[] FRAME = new byte[417];
    private static final double FRAME_MS = 1152 * 1000.0 / 44100;

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
        FRAME[3] = (byte) 0xC0;
    }

    private final File file;
    private boolean recording;
    private boolean pausing;
    private long startedAt;
    private long recordedMs;
    private int frames;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** Starts recording into a new file, or goes on after pause(). */
    public void start() throws IOException {
        if (!recording) {
            new FileOutputStream(file).close();
            recordedMs = 0;
            frames = 0;
        } else if (!pausing) {
            return;
        }
        recording = true;
        pausing = false;
        startedAt = SystemClock.elapsedRealtime();
    }

    public void pause() {
        if (recording && !pausing) {
            recordedMs = getDuration();
            pausing = true;
            write();
        }
    }

    public void stop() {
        if (recording) {
            recordedMs = getDuration();
            recording = false;
            pausing = false;
            write();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPausing() {
        return pausing;
    }

    /** Milliseconds recorded, pauses left out. */
    public int getDuration() {
        return (int) (recordedMs + (recording && !pausing ? SystemClock.elapsedRealtime() - startedAt : 0));
    }

    private void write() {
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            for (; frames * FRAME_MS < recordedMs; frames++) {
                out.write(FRAME);
            }
        } catch (IOException ignored) {
            // the recording stops short, as when the storage is full
        }
    }
}
