package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The marking screen's zoomable page area: otaliastudios' ZoomLayout under the name the layout and
 * the screen use.
 */
public class ZoomLayout extends com.otaliastudios.zoom.ZoomLayout {

    public ZoomLayout(Context context) {
        super(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
