/*
 * Compresses each given picture on a new background thread with the Compressor library, saving it
 * in dir as a randomly named JPEG. If compression throws, the original file is used instead. The
 * chosen paths are joined in input order into one quoted, comma-separated string for the callback,
 * which runs on the main thread when asked. Their byte sizes replace the shared list_size under
 * its lock.
 */
package cn.briretix.yxt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses pictures to JPEG in a folder, off the calling thread.
 */
public class CompressImageUtil {

    /** Byte sizes of the last call's compressed pictures, in order. */
    public static final List<Long> list_size = new ArrayList<>();

    public interface Callback {
        /** The compressed paths, each quoted and comma separated: "\"p1\",\"p2\"". */
        void onCompressed(String paths);
    }

    public void compressImage(Context context, String dir, List<String> paths, boolean onMainThread, Callback callback) {
        new Thread(() -> {
            StringBuilder result = new StringBuilder();
            // Sizes are gathered locally and copied into list_size only after every picture is
            // done, so the shared list is touched once, under its lock, rather than per picture.
            List<Long> sizes = new ArrayList<>();
            for (String path : paths) {
                try {
                    File file = new Compressor(context)
                            .setQuality(60)
                            .setMaxWidth(720)
                            .setMaxHeight(1080)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(dir)
                            .compressToFile(new File(path), CmdsUtils.getRandomId() + ".jpg");
                    if (result.length() > 0) {
                        result.append(",");
                    }
                    result.append("\"").append(file.getAbsolutePath()).append("\"");
                    sizes.add(file.length());
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the original path and size stand in, so the result keeps one
                    // entry per input path in input order.
                    File original = new File(path);
                    if (result.length() > 0) {
                        result.append(",");
                    }
                    result.append("\"").append(original.getAbsolutePath()).append("\"");
                    sizes.add(original.length());
                }
            }
            synchronized (list_size) {
                list_size.clear();
                list_size.addAll(sizes);
            }
            if (onMainThread) {
                // Posting to the main looper lets the callback touch views; otherwise it runs on
                // this worker thread.
                new Handler(Looper.getMainLooper()).post(() -> callback.onCompressed(result.toString()));
            } else {
                callback.onCompressed(result.toString());
            }
        }).start();
    }
}
