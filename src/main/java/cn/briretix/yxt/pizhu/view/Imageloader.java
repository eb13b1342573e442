/*
 * Singleton, created lazily through the holder class, that decodes an image file into a bitmap. It
 * returns null for an empty path or a failed decode.
 */
package cn.briretix.yxt.pizhu.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class Imageloader {
	static class Holder {
		private static final Imageloader INSTANCE = new Imageloader();
	}

	public static Imageloader getInstance() {
		return Holder.INSTANCE;
	}

	private Imageloader() {
	}

	public Bitmap loadImageFile(String absPath) {
		if (TextUtils.isEmpty(absPath)) {
			return null;
		}

		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 has no alpha channel, so transparency is lost.
		options.inPreferredConfig = Bitmap.Config.RGB_565;// 内存减半，图片质量减半
		bitmap = BitmapFactory.decodeFile(absPath, options);
		if (bitmap != null)
			return bitmap;
		return null;
	}

}
