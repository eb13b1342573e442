/*
 * Base for control requests: every instance is bound to Method.CONTROL, and getParameter wraps the
 * subclass's positional message list together with a send type into a map.
 */
package cn.briretix.server.req;

import cn.briretix.server.Method;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ControlRequest extends Request {

    public static int SENDER = 1;
    public static int INNER = 2;
    public static int BOTH = 3;

    /**
     * One of SENDER, INNER or BOTH; subclasses that never call setSendType send with SENDER.
     */
    private int sendType = SENDER;

    public ControlRequest() {
        super(Method.CONTROL);
    }

    @Override
    public Object getParameter() {
        // buildControlMessage runs on every call, so the message reflects the builder state at the
        // moment of sending or logging.
        Map<String, Object> data = new HashMap<>();
        data.put("message", buildControlMessage());
        data.put("sendType", sendType);
        return data;
    }

    protected abstract List<Object> buildControlMessage();

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }
}
