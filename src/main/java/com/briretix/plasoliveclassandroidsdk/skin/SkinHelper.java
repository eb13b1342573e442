package com.briretix.plasoliveclassandroidsdk.skin;

import com.briretix.plasoliveclassandroidsdk.view.data.SkinBean;

/**
 * The board's current skin, as its theme messages set it; null until the first one.
 */
public class SkinHelper {
    private static SkinBean currentSkin;

    public static SkinBean getCurrentSkin() {
        return currentSkin;
    }

    public static void setCurrentSkin(SkinBean skin) {
        currentSkin = skin;
    }

    /**
     * The skin of a background image, border and colour.
     */
    public static SkinBean findSkin(String bgImage, String border, String bgColor) {
        return new SkinBean(0, bgImage, border, bgColor, null, null);
    }
}
