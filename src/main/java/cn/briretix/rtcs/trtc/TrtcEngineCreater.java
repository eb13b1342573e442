/*
 * Builds a TrtcEngine on the given context with a null first argument; appKey is not used.
 */
package cn.briretix.rtcs.trtc;

import android.content.Context;

import cn.briretix.prtcw.RtcEngine;
import cn.briretix.prtcw.RtcEngineCreater;

public class TrtcEngineCreater implements RtcEngineCreater {
    @Override
    public RtcEngine create(String appKey, Context context) {
        return new TrtcEngine(null, context);
    }
}
