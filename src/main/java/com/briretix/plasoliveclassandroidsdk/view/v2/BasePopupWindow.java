package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.widget.PopupWindow;

/**
 * The board's popups; they open beside or above the button that opens them.
 */
public class BasePopupWindow extends PopupWindow {

    public enum POPUP_DIRECTION {
        TO_RIGHT, TO_TOP
    }
}
