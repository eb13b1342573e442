/*
 * One shared instance, from get(), sets a TextView's text colour from a colour resource id.
 */
package com.briretix.plasoliveclassandroidsdk.skin;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Colours views with the skin's colour resources.
 */
public class SkinManager {
    private static final SkinManager instance = new SkinManager();

    public static SkinManager get() {
        return instance;
    }

    public void setTextViewColor(TextView textView, int colorRes) {
        // The id is resolved through the view's own context.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorRes));
    }
}
