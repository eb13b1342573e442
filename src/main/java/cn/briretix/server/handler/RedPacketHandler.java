package cn.briretix.server.handler;

import cn.briretix.server.BaseService;

import java.util.List;

/**
 * The red-packet rain: [code, type, ...] as RedPacketUtil reads it (2 result, 3 set, 4 start,
 * 5 ranking, 6 close).
 */
public class RedPacketHandler extends BaseHandler {

    public RedPacketHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> params) {
        service.redPacketSet(params);
    }
}
