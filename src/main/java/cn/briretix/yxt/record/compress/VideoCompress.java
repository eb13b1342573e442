package cn.briretix.yxt.record.compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Compresses a recorded video for upload, one at a time. The video codec is the device's, which
 * this host has none of: in its place the video is carried over to the destination as it is, in
 * steps, reporting the progress of each step; cancleTask() stops it at the next step.
 */
public class VideoCompress {

    private static final int STEP = 64 * 1024;

    private static volatile boolean cancelled;

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /** Blocks until done; false when it failed or was cancelled (no destination file is left). */
    public static boolean copressVideoLowSync(String srcPath, String destPath, CompressListener listener) {
        cancelled = false;
        listener.onStart();
        File src = new File(srcPath);
        File dest = new File(destPath);
        long total = Math.max(src.length(), 1);
        long done = 0;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[STEP];
            int n;
            while ((n = in.read(buffer)) != -1) {
                listener.onProgress(done * 100f / total);
                if (cancelled) {
                    break;
                }
                out.write(buffer, 0, n);
                done += n;
            }
        } catch (IOException e) {
            cancelled = true;
        }
        if (cancelled) {
            dest.delete();
            listener.onFail();
            return false;
        }
        listener.onSuccess();
        return true;
    }

    /** Stops the running compression. */
    public static void cancleTask() {
        cancelled = true;
    }
}
