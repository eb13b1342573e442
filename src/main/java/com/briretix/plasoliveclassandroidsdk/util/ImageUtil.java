/*
 * Builds user avatars: a 96-pixel circle coloured by the login name's hash, with the first
 * character of the display name (or the login name) drawn in white. It is shown directly when the
 * user has no avatar URL, and otherwise as Glide's placeholder while the URL loads. The file also
 * copies a file byte for byte.
 */
package com.briretix.plasoliveclassandroidsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.briretix.data.GroupSetting;
import cn.briretix.data.User;

import com.bumptech.glide.Glide;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Users' avatars: the picture a user has, else (and while it loads) a round image of the first
 * letter of their name, in a colour of their login name.
 */
public class ImageUtil {
    /**
     * Side in pixels of the generated avatar bitmap; the circle's radius and the text size derive
     * from it.
     */
    private static final int SIZE = 96;
    private static final ImageUtil instance = new ImageUtil();

    public static ImageUtil getInsatnce() {
        return instance;
    }

    public void loadAvatar(User user, ImageView imageView, Context context) {
        // Built even when a URL exists, because Glide shows it while the picture loads.
        Drawable textImage = new BitmapDrawable(context.getResources(), createTextImage1609(user.getName(), user.getLoginName()));
        if (TextUtils.isEmpty(user.avatar)) {
            imageView.setImageDrawable(textImage);
        } else {
            Glide.with(context).load(user.avatar).placeholder(textImage).into(imageView);
        }
    }

    public Bitmap createTextImage1609(String name, String loginName) {
        String text = TextUtils.isEmpty(name) ? loginName : name;
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The hash modulo 20 can be negative, so abs keeps the index in 0 to 19; e.g. a hash of
        // -43 gives -3, then 3. A null login name takes index 0.
        paint.setColor(Color.parseColor(GroupSetting.getColor(loginName == null ? 0 : Math.abs(loginName.hashCode() % 20))));
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        // With both names empty or null, only the coloured circle is drawn, since text would be
        // null or empty for substring.
        if (!TextUtils.isEmpty(text)) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(SIZE / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // Only the first UTF-16 char is drawn. The baseline is shifted by half of ascent plus
            // descent so the glyph's middle sits at the circle's centre; ascent is negative, so
            // this usually moves it down.
            canvas.drawText(text.substring(0, 1), SIZE / 2f, SIZE / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        }
        return bitmap;
    }

    /** Copies the image file src to dest; false when it can't. */
    public static boolean copyFile(String src, String dest) {
        // Both streams close on every path, and an existing dest is truncated and overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // A missing source, an unwritable destination, or a read, write or close error all
            // give false.
            return false;
        }
    }
}
