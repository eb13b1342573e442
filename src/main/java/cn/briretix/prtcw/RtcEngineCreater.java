package cn.briretix.prtcw;

import android.content.Context;

/**
 * Builds the engine of one RTC vendor (registered in Engines under its index).
 */
public interface RtcEngineCreater {
    RtcEngine create(String appKey, Context context);
}
