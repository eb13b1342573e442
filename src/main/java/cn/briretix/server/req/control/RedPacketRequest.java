/*
 * Builds the list that ControlRequest sends for a red-packet command: the RED_PACKET service code,
 * then the command type, then any extra values in the order given. The list is filled once in the
 * constructor and returned as is.
 */
package cn.briretix.server.req.control;

import cn.briretix.server.ServiceManager;
import cn.briretix.server.req.ControlRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A red-packet command, in the form the class gets it back: [RED_PACKET, type, values...].
 */
public class RedPacketRequest extends ControlRequest {
    public static final int SET = 3;
    public static final int START = 4;
    public static final int RANKING = 5;
    public static final int CLOSE = 6;

    private final List<Object> message = new ArrayList<>();

    /**
     * For example, new RedPacketRequest(START) yields the message [RED_PACKET, 4].
     */
    public RedPacketRequest(int type, Object... values) {
        message.add(ServiceManager.RED_PACKET);
        message.add(type);
        message.addAll(Arrays.asList(values));
    }

    @Override
    protected List<Object> buildControlMessage() {
        return message;
    }
}
