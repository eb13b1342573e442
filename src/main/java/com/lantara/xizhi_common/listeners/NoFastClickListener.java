/*
 * Ignores clicks that ClickUtil.isFastClick reports as too quick and passes the rest to
 * onNoFastClick, which subclasses implement. Both paths report the click to
 * SensorsDataAutoTrackHelper, the accepted one only after the handler has run.
 */
package com.lantara.xizhi_common.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.lantara.xizhi_common.utils.ClickUtil;

public abstract class NoFastClickListener implements View.OnClickListener {

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        onNoFastClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onNoFastClick(View v);
}
