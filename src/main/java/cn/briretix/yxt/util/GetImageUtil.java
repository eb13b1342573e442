/*
 * Draws small text badges as bitmaps and saves bitmaps as JPEG images in a DCIM subfolder named
 * after the app's label. The save path is chosen by API level. From Android 10 (API 29) the image
 * is inserted through MediaStore with a relative path; below that the file is written directly to
 * public external storage. Both paths then broadcast a media scan for the saved image.
 */
package cn.briretix.yxt.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GetImageUtil {
	
	// 默认创建图片, 宽度, 高度, 字体大小, 内容
	public static Bitmap createTextImage(String text) {
		// Null or empty text gives an empty badge, and longer text is cut to its first three
		// characters, so "abcd" draws "abc" on a 200 by 200 bitmap at size 60.
		if (TextUtils.isEmpty(text))
			text = "";
		
		if (text.length() >= 3)
			text = text.substring(0, 3);
		
		return createTextImage(200, 200, 60, text);
	}
	
	// 创建背景图片
	public static Bitmap createTextImage(int width, int height, int fontSize, String text){
        // ARGB_4444 uses two bytes per pixel.
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444 );   
   
        Canvas canvas = new Canvas(icon);//初始化画布绘制的图像到icon上   
   
  
        canvas.drawColor(Color.parseColor("#2aa6c6"));  
        Paint photoPaint = new Paint(); //建立画笔   
        photoPaint.setColor(Color.WHITE);
        photoPaint.setTextSize(fontSize);   
   
        Rect bounds = new Rect();
        photoPaint.getTextBounds(text, 0, text.length(), bounds);
        int fontWidth = bounds.width();
   
         // x is half the width minus half the measured text width, using integer division: for
         // width 200 and text 90 pixels wide, drawing starts at 100 - 45 = 55. The baseline stays
         // at 124 whatever the height, which fits the 200-pixel default.
         canvas.drawText(text, width / 2 - fontWidth / 2, 124, photoPaint);   
   
        return icon;
   
    }
	
	// 保存图片到指定位置
	public static boolean saveToGallery(Context context, Bitmap bitmap, String fileName) {
		// Below API 29 the legacy path always writes JPEG; the file name is used as given, with no
		// extension added.
		if (Build.VERSION.SDK_INT < 29) {
			return savePicture(context, bitmap, Bitmap.CompressFormat.JPEG, fileName);
		} else {
			return savePicture(context, bitmap, fileName);
		}
	}

	/**
     * Android10保存
     *
     * @param bitmap
     */
    private static boolean savePicture(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        OutputStream fos = null;
        Uri uri = null;
        try {
            long timeStamp = System.currentTimeMillis();//获取当前时间戳
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, fileName);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // DATE_ADDED and DATE_MODIFIED are in seconds while DATE_TAKEN is in milliseconds, so
            // 5000 ms is stored as 5 and as 5000.
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeStamp / 1000);
            values.put(MediaStore.MediaColumns.DATE_ADDED, timeStamp / 1000);
            values.put(MediaStore.MediaColumns.DATE_TAKEN, timeStamp);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, bitmap.getHeight());
            values.put(MediaStore.Images.ImageColumns.WIDTH, bitmap.getWidth());
            // SIZE is stored in kilobytes: a 200 by 200 ARGB_4444 bitmap holds 80000 bytes, which
            // gives 78.
            values.put(MediaStore.Images.ImageColumns.SIZE, bitmap.getByteCount() / 1024);
            //应用名称
            String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
            //拼接为：DCIM/应用名称/
            String path = Environment.DIRECTORY_DCIM + File.separator + appName + File.separator;
            // RELATIVE_PATH places the file under DCIM/<app label>/ without building a file path.
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, path);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            fos = context.getContentResolver().openOutputStream(uri);
            // A false return from compress is turned into an IOException so that it goes through
            // the same cleanup as other failures.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("compress failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (uri != null) {
                // On failure the inserted row is deleted, so no empty entry is left in the
                // gallery.
                context.getContentResolver().delete(uri, null, null);
            }
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a successful write; the finally block has already closed the stream.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);//发送广播到相册刷新图库
        return true;
    }
	
    private static boolean savePicture(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String fileName) {
        if (bitmap == null || TextUtils.isEmpty(fileName)) {
            return false;
        }
        
        // 文件夹
        String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + appName;
        File destFolder = new File(path);
        File destPath = new File(path, fileName);
        try {
            // Errors creating the folder or file are only printed; the write is still attempted,
            // and if it fails the result is false.
            if (!destFolder.exists()) {
            	destFolder.mkdirs();
            }
            if (!destPath.exists()) {
            	destPath.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        boolean result = false;
        OutputStream fos = null;
        try {
        	fos = new BufferedOutputStream(new FileOutputStream(destPath));
        	result = bitmap.compress(format, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // 发送广播
        Uri uri = Uri.parse("file://" + destPath.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);
        return result;
    }

}
