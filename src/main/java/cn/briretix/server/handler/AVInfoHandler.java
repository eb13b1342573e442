package cn.briretix.server.handler;

import cn.briretix.cmd.AVInfo;
import cn.briretix.server.BaseService;

import java.util.List;

/**
 * The class's RTC room: [code, appId, atype, my id, token, channel].
 */
public class AVInfoHandler extends BaseHandler {

    public AVInfoHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> params) {
        service.onAVInfo(new AVInfo((String) params.get(1), (int) params.get(2), (String) params.get(3),
                (String) params.get(4), (String) params.get(5)));
    }
}
