package cn.briretix.prtcw.cmd;

import java.util.List;

/**
 * A command as a raw list whose first entry is its code.
 */
public class BaseCmd {
    protected List rawCmd;
    protected int code;

    public BaseCmd(List rawCmd) {
        this.rawCmd = rawCmd;
    }

    public void decode() {
        code = (int) rawCmd.get(0);
    }
}
