/*
 * Decodes the local user's own report into a User. Its loginName, name and userType come from
 * positions 1 to 3 when present, and isSelf is forced true.
 */
package cn.briretix.prtcw.cmd;

import cn.briretix.prtcw.model.User;

import java.util.List;

/**
 * 上报当前用户信息
 */
public class ReportSelfCmd extends BaseCmd {
    private User mUser;

    public ReportSelfCmd(List rawCmd) {
        super(rawCmd);
    }

    public void decode() {
        super.decode();
        mUser = new User();
        int len = rawCmd.size();
        if (len > 1) {
            mUser.loginName = (String) rawCmd.get(1);
        }
        if (len > 2) {
            mUser.name = (String) rawCmd.get(2);
        }
        if (len > 3) {
            mUser.userType = (String) rawCmd.get(3);
        }
        // This is set regardless of list length, so even a one-element command yields a self user
        // with null names.
        mUser.isSelf = true;
    }

    public User getUser() {
        return mUser;
    }
}
