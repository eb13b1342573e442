// Stand-in for PictureSelector v2's media types (not served).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
