/*
 * Variant of the disable message under command code 2021 that uses the INNER send type and carries
 * no target type. The per-user form is [2021, id, status], and the all-user form sends an empty id
 * with the fixed mask 7. Setters accumulate bits and chain, except setStatus, which overwrites
 * them.
 */
package cn.briretix.server.req.control;

import cn.briretix.server.req.ControlRequest;

import java.util.ArrayList;
import java.util.List;

public class DisableRequest1609 extends ControlRequest {

    public static final int NONE = 0;
    public static final int MIC = 1 << 0;
    public static final int MIC_TWO = 1 << 4;
    public static final int DRAW = 1 << 1;
    public static final int VIDEO = 1 << 2;
    public static final int VIDEO_TWO = 1 << 5;
    public static final int MESSAGE = 1 << 8;
    public static final int ALL = MIC | DRAW | VIDEO | MESSAGE;

    public static final int SINGLE_USER = 1;
    public static final int GROUP = 1 << 1;

    private String id;
    private boolean disableAllUser;
    private int status;

    public DisableRequest1609(String id) {
        super();
        this.id = id;
        // Set in the constructor, so INNER applies unless a caller later calls setSendType.
        setSendType(ControlRequest.INNER);
    }

    @Override
    protected List<Object> buildControlMessage() {
        List<Object> param = new ArrayList<>();
        param.add(2021);
        if (disableAllUser) {
            param.add("");
            param.add(MIC | DRAW | VIDEO);
        } else {
            param.add(id);
            param.add(status);
        }
        return param;
    }

    public DisableRequest1609 disableAllUser() {
        this.disableAllUser = true;
        return this;
    }

    public DisableRequest1609 setAudioDisable() {
        // Sets both microphone bits, 0x01 and 0x10, so status gains 17.
        status |= MIC | MIC_TWO;
        return this;
    }

    public DisableRequest1609 setDrawDisable() {
        status |= DRAW;
        return this;
    }

    public DisableRequest1609 setMessageDisable() {
        status |= MESSAGE;
        return this;
    }

    public DisableRequest1609 setStatus(int status) {
        this.status = status;
        return this;
    }

    public DisableRequest1609 setVideoDisable() {
        // 0x34 is 0x04 | 0x10 | 0x20, the values of VIDEO, MIC_TWO and VIDEO_TWO; after
        // setAudioDisable as well, status is 0x35 = 53.
        status |= 0x34;
        return this;
    }
}
