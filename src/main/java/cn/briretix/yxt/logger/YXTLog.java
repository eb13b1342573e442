package cn.briretix.yxt.logger;

import android.content.Context;
import android.util.Log;

import cn.briretix.yxt.YxtSDK;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static logger of the yxt SDK: logcat, and once the SDK has a context, one file a day under
 * getLogPath() (the folder the log upload zips).
 */
public class YXTLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        write("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg);
    }

    /** Empty before the SDK has a context. */
    public static String getLogPath() {
        Context context = YxtSDK.context;
        return context == null ? "" : new File(context.getFilesDir(), "yxtlog").getPath();
    }

    private static synchronized void write(String level, String tag, String msg) {
        String path = getLogPath();
        if (path.isEmpty()) {
            return;
        }
        File dir = new File(path);
        dir.mkdirs();
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter writer = new FileWriter(new File(dir, day + ".log"), true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.e("YXTLog", "can't write the log file", e);
        }
    }
}
