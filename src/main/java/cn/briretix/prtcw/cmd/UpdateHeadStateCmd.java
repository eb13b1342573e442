/*
 * Carries one head-state change type plus a list of per-user values, either decoded from a raw
 * command or built locally from a single State. Each State is later applied to a User by its
 * updateHeadState, which casts value according to type.
 */
package cn.briretix.prtcw.cmd;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新用户头像的某项状态
 */
public class UpdateHeadStateCmd extends BaseCmd {
    //Head状态类型，取值以下常量
    public static final int CMD_HEAD_STAR               = 1;//用户得分
    public static final int CMD_HEAD_POWER              = 3;//用户发言 or dark 
    public static final int CMD_HEAD_FIXED              = 4;//用户钉固
    public static final int CMD_IS_MARK                 = 5;//用户高亮 or 灰化
    public static final int CMD_HEAD_COLOR              = 6;//设置用户颜色
    public static final int CMD_HEAD_SUB_POWER          = 7;//用户小发言 or dark
    public static final int CMD_HEAD_IN_PREVIEW         = 8;//视频预览状态
    public static final int CMD_HEAD_IN_DEVICE_MIC      = 9; //麦克风设备异常状态
    public static final int CMD_HEAD_IN_DEVICE_CAMERA   = 10;//摄像机设备异常状态
    public static final int CMD_HEAD_HAND_UP            = 11;//举手状态
    public static final int CMD_HEAD_MIC_OPEN_TIMES     = 12;//记录麦克风开启次数
    public static final int CMD_HEAD_LIVE_CONNECT       = 13;//直播状态

    private int type;
    private List<State> stateList;

    public UpdateHeadStateCmd(List rawCmd) {
        super(rawCmd);
    }

    /**
     * Builds an already-decoded command locally: code is set to 2011, and the single state's type
     * becomes the command type.
     */
    public UpdateHeadStateCmd(State state) {
        this.code = 2011;
        this.type = state.type;
        stateList = new ArrayList<>();
        stateList.add(state);
    }

    public void decode() {
        super.decode();
        // Position 1 holds the type shared by all entries, and position 2 holds [userId, value]
        // pairs. Example: position 1 set to 5 and position 2 set to [["a", true], ["b", false]]
        // yield two CMD_IS_MARK states, for a and b.
        type = (int) rawCmd.get(1);

        stateList = new ArrayList<>();
        for (Object raw : (List) rawCmd.get(2)) {
            List tmp = (List) raw;
            State state = new State();
            state.type = type;
            state.userId = (String) tmp.get(0);
            // The value is kept untyped. Its real type depends on type, such as Integer for
            // CMD_HEAD_STAR and Boolean for CMD_IS_MARK.
            state.value = tmp.get(1);
            stateList.add(state);
        }
    }

    public List<State> getStateList() {
        return stateList;
    }

    public int getType() {
        return type;
    }


    /**
     * Pairs a user with one new value of the given type. The type is copied into each State so the
     * State can be applied on its own.
     */
    public static class State {
        public String userId;
        public Object value;

        public int type;

        public State() {
        }

        public State(int type, String userId, Object value) {
            this.type = type;
            this.userId = userId;
            this.value = value;
        }
    }
}
