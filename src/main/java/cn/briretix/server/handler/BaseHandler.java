package cn.briretix.server.handler;

import cn.briretix.server.BaseService;

import com.briretix.plogger.upime.UpimeLog;

import java.util.List;

/**
 * Reads one kind of server message (params[0] is its code) and tells service.
 */
public class BaseHandler {
    protected BaseService service;

    public BaseHandler(BaseService service) {
        this.service = service;
    }

    public void handle(List<Object> params) {
        UpimeLog.d(getClass().getSimpleName(), "handle " + params);
    }
}
