package cn.briretix.rtcs.agora;

import android.content.Context;

import cn.briretix.prtcw.RtcEngine;
import cn.briretix.prtcw.RtcEngineCreater;
import cn.briretix.rtcs.trtc.TrtcEngine;

/**
 * No vendor SDK is part of the project: rooms of this type run on the project's own engine too.
 */
public class AgoraEngineCreater implements RtcEngineCreater {
    @Override
    public RtcEngine create(String appKey, Context context) {
        return new TrtcEngine(null, context);
    }
}
