package cn.briretix.server.handler;

import android.text.TextUtils;

import cn.briretix.bridge.DataManager;
import cn.briretix.server.BaseService;
import cn.briretix.server.ServiceManager;
import cn.briretix.server.req.control.EnableRequest;

import java.util.List;

/**
 * The teacher's enable [3, id, type, ...] or disable [4, id, type, ...] of a user, as EnableRequest
 * and DisableRequest write them. Only a message for me (my login name, or "" for every user) is
 * told: the status change with its type bits, then audio and video by the AUDIO and VIDEO bits.
 */
public class EnableHandler extends BaseHandler {

    public EnableHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> params) {
        String id = (String) params.get(1);
        if (!TextUtils.isEmpty(id) && !TextUtils.equals(id, DataManager.getInstance().getMe().getLoginName())) {
            return;
        }
        boolean enable = (int) params.get(0) == ServiceManager.ENABLE;
        int type = (int) params.get(2);
        service.onEnableStatusChanged(type, enable);
        if ((type & EnableRequest.AUDIO) != 0) {
            service.onEnableAudio(enable);
        }
        if ((type & EnableRequest.VIDEO) != 0) {
            service.onEnableVideo(enable);
        }
    }
}
