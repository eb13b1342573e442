/*
 * Small static helpers: a day string, dp-to-pixel conversion by display density, the screen's size
 * in pixels, and a greyscale copy of a bitmap.
 */
package com.briretix.plasoliveclassandroidsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Res {

    /**
     * The day of time, e.g. "2024-05-01" (used to name a day's log file).
     */
    public static String Date2StringYMDd(long time) {
        // The device's default time zone decides which day a time falls in.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    public static int dp2px(Context context, float dp) {
        // Rounded to the nearest pixel; e.g. 10dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A grey copy of bitmap (an offline user's avatar).
     */
    public static Bitmap grey(Bitmap bitmap) {
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each pixel to a grey of its brightness while keeping its alpha.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Drawn onto a new bitmap of the same size, so the source bitmap is left unchanged.
        new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
        return grey;
    }
}
