/*
 * Builds a control message that revokes permissions, beginning with command code 4. The setters OR
 * bits into status and return this so they chain, while setStatus replaces the whole value.
 * disableAllUser switches to a form that targets everyone.
 */
package cn.briretix.server.req.control;

import cn.briretix.server.req.ControlRequest;

import java.util.ArrayList;
import java.util.List;

public class DisableRequest extends ControlRequest {

    public static final int NONE = 0;
    public static final int AUDIO = 1 << 0;
    public static final int DRAW = 1 << 1;
    public static final int VIDEO = 1 << 2;
    public static final int MESSAGE = 1 << 8;
    /**
     * ALL is 1|2|4|256 = 263, which includes the message bit.
     */
    public static final int ALL = AUDIO | DRAW | VIDEO | MESSAGE;

    public static final int SINGLE_USER = 1;
    public static final int GROUP = 1 << 1;

    private String id;
    private boolean disableAllUser;
    private int status;
    private int targetType = SINGLE_USER;//1单个禁画 2分组禁画

    public DisableRequest() {
        super();
    }

    public DisableRequest(String id, int targetType) {
        super();
        this.id = id;
        this.targetType = targetType;
    }

    @Override
    protected List<Object> buildControlMessage() {
        List<Object> param = new ArrayList<>();
        param.add(4);
        // The all-user form sends an empty id and a fixed mask of 7 (audio, draw, video); neither
        // the accumulated status nor targetType is sent in this form.
        if (disableAllUser) {
            param.add("");
            param.add(AUDIO | DRAW | VIDEO);
        } else {
            param.add(id);
            // For example, setAudioDisable().setVideoDisable() yields status 5, and with the
            // default targetType the message is [4, id, 5, 1].
            param.add(status);
            param.add(targetType);
        }
        return param;
    }

    public DisableRequest disableAllUser() {
        this.disableAllUser = true;
        return this;
    }

    public DisableRequest setAudioDisable() {
        status |= AUDIO;
        return this;
    }

    public DisableRequest setDrawDisable() {
        status |= DRAW;
        return this;
    }

    public DisableRequest setMessageDisable() {
        status |= MESSAGE;
        return this;
    }

    public DisableRequest setStatus(int status) {
        this.status = status;
        return this;
    }

    public DisableRequest setVideoDisable() {
        status |= VIDEO;
        return this;
    }
}
