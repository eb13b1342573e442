package cn.briretix.server.req.control;

import cn.briretix.server.req.ControlRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks to run the class past its end time (the speaker confirmed the end-of-class tip).
 */
public class ClassDelayRequest extends ControlRequest {
    public static final int CLASS_DELAY = 2005;

    /**
     * Message: [2005].
     */
    @Override
    protected List<Object> buildControlMessage() {
        List<Object> param = new ArrayList<>();
        param.add(CLASS_DELAY);
        return param;
    }
}
