// Stand-in for PictureSelector v2's cache cleanup (not served): the stand-in writes no cache files.
package com.luck.picture.lib.tools;

import android.content.Context;

public final class PictureFileUtils {
    public static void deleteCacheDirFile(Context context, int mimeType) {
    }

    public static void deleteAllCacheDirFile(Context context) {
    }
}
