package cn.briretix.rtcs.agora;

import cn.briretix.rtcs.trtc.TrtcEngineCreater;

/**
 * No vendor SDK is part of the project: rooms of this type run on the project's own engine too.
 */
public class AgoraEngineCreater extends TrtcEngineCreater {
}
