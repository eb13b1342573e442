package cn.briretix.server.handler;

import cn.briretix.data.GroupSetting;
import cn.briretix.server.BaseService;

import java.util.List;

/**
 * The class's groups: [code, mode, [[name, [member login names], id], ...]]; a message with no
 * groups dismisses them.
 */
public class GroupHandler extends BaseHandler {

    public GroupHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> params) {
        service.onGroup(GroupSetting.parseNew(params));
    }
}
