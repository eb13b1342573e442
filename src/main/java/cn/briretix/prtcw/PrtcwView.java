/*
 * Wraps an existing Android View as a Flutter PlatformView. dispose only drops the reference, so
 * getView returns null afterwards.
 */
package cn.briretix.prtcw;

import android.view.View;

import io.flutter.plugin.platform.PlatformView;

public class PrtcwView implements PlatformView {

    private View innerView;

    public PrtcwView(View innerView){
        this.innerView = innerView;
    }

    @Override
    public View getView() {
        return innerView;
    }

    @Override
    public void dispose() {
        innerView = null;
    }
}
