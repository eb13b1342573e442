/*
 * Grant counterpart of the 1609 disable message: command code 2020 with id and status, sent as
 * INNER. Its setters OR bits into status and chain. setVideoEnable reads cameraId to pick between
 * the two video bits, so setCameraId must come first to have any effect.
 */
package cn.briretix.server.req.control;

import cn.briretix.bridge.RequestResult;
import cn.briretix.server.req.ControlRequest;

import java.util.ArrayList;
import java.util.List;

public class EnableRequest1609 extends ControlRequest {

    public static final int NONE = 0;
    public static final int AUDIO = 1 << 0;
    public static final int MIC_TWO = 1 << 4;
    public static final int DRAW = 1 << 1;
    public static final int VIDEO = 1 << 2;
    public static final int VIDEO_TWO = 1 << 5;
    public static final int MESSAGE = 1 << 8;
    public static final int ALL = AUDIO | DRAW | VIDEO | MESSAGE;

    public static final int SINGLE_USER = 1;//单人
    public static final int GROUP = 1 << 1;//分组

    private String id;
    private int status;
    /**
     * Not placed in the message; it only decides which bit setVideoEnable sets.
     */
    private int cameraId;

    public EnableRequest1609(String id) {
        super();
        this.id = id;
        setSendType(ControlRequest.INNER);
    }

    @Override
    protected List<Object> buildControlMessage() {

        List<Object> param = new ArrayList<>();
        param.add(2020);
        param.add(id);
        param.add(status);
        return param;
    }

    @Override
    public void send(RequestResult callback) {
        // Adds nothing to the base send, so no video limit check is made for this request.
        super.send(callback);
    }

    public EnableRequest1609 setAudioEnable() {
        status |= AUDIO;
        return this;
    }

    public EnableRequest1609 setCameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public EnableRequest1609 setDrawEnable() {
        status |= DRAW;
        return this;
    }

    public EnableRequest1609 setMessageEnable() {
        status |= MESSAGE;
        return this;
    }

    public EnableRequest1609 setStatus(int status) {
        this.status = status;
        return this;
    }

    // a positive camera id selects the second video channel
    public EnableRequest1609 setVideoEnable() {
        // cameraId is read at call time. setCameraId(1).setVideoEnable() gives status 0x20 = 32,
        // while the reverse order gives 0x04 = 4 and the later camera id changes nothing.
        if (cameraId > 0) {
            status |= VIDEO_TWO;
        } else {
            status |= VIDEO;
        }
        return this;
    }
}
