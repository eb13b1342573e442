/*
 * Turns the member-list command into User objects. Position 1 holds a list of per-user lists, and
 * each inner list is read by index, with every field guarded by a length check so shorter entries
 * keep the User defaults. For each user it records the mocked flag in the UserManager mock map and
 * stamps a sortKey from the shared global counter, so decode order sets card order. The finished
 * list replaces mUsers only after every entry has decoded.
 */
package cn.briretix.prtcw.cmd;

import cn.briretix.prtcw.UserManager;
import cn.briretix.prtcw.model.User;

import com.briretix.plogger.upime.UpimeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员列表
 */
public class NewHeadCmd extends BaseCmd {
    public static final String TAG = "NewHeadCmd";
    private List<User> mUsers;

    public NewHeadCmd(List rawCmd) {
        super(rawCmd);
    }

    public void decode() {
        super.decode();
        // Position 1 must be a List whose elements are themselves Lists, or the casts throw
        // ClassCastException.
        List rawUsers = (List) rawCmd.get(1);
        List<User> tmp = new ArrayList<>(rawUsers.size());
        for (Object item : rawUsers) {
            User user = new User();
            List userInfo = (List) item;
            int len = userInfo.size();
            UpimeLog.d(TAG, "user len = " + len);
            if (len > 0) {
                user.loginName = (String) userInfo.get(0);
            }

            if (len > 1) {
                user.name = (String) userInfo.get(1);
            }

            if (len > 2) {
                user.userType = (String) userInfo.get(2);
            }

            if (len > 3) {
                user.score = (Integer) userInfo.get(3);
            }

            if (len > 4) {
                user.idOfMedia1 = (Integer) userInfo.get(4);
            }

            // Index 5 is not read. The status bits at index 6 go through setStatus1 because
            // status1 is private.
            if (len > 6) {
                user.setStatus1((Integer) userInfo.get(6));
            }
            if (len > 7) {
                user.status2 = (Integer) userInfo.get(7);
            }
            if (len > 8) {
                user.groupColor = (String) userInfo.get(8);
            }

            if (len > 9) {
                user.fixState = (Integer) userInfo.get(9);
            }

            if (len > 10) {
                user.isMarked = (Boolean) userInfo.get(10);
            }
            if (len > 11) {
                user.isSelf = (Boolean) userInfo.get(11);
            }

            if (len > 12) {
                String url = (String) userInfo.get(12);
                UpimeLog.d(TAG, "URL = " + url);
                user.avatar = url;
            }

            if (len > 13) {
                user.mIsInPreview = (Boolean) userInfo.get(13);
            }

            // An explicit null device list is kept as null, replacing the default empty list,
            // while a missing index leaves the default.
            if (len > 14) {
                //设备列表
                if (userInfo.get(14) != null) {
                    user.mCameraList = (List) userInfo.get(14);
                } else {
                    user.mCameraList = null;
                }
            }

            if (len > 15) {
                if (userInfo.get(15) != null) {
                    // For indices 15 to 21 a null leaves the User default. A non-null value must
                    // be the Integer or Boolean that is cast, since unboxing any other type
                    // throws. Example: mic code 0 equals NO_ERROR_CODE, so mIsMicException is
                    // false.
                    int exceptionCode = (int) userInfo.get(15);
                    user.mIsMicException = exceptionCode != User.NO_ERROR_CODE;
                }
            }

            if (len > 16) {
                if (userInfo.get(16) != null) {
                    int exceptionCode = (int) userInfo.get(16);
                    user.mIsCamException = exceptionCode != User.NO_ERROR_CODE;
                }
            }

            if (len > 17) {
                if (userInfo.get(17) != null) {
                    int handUp = (int) userInfo.get(17);
                    // Only the HANDING_UP value 1 counts as raised; 2 or any other code clears the
                    // flag.
                    user.mIsHandingUp = (handUp == User.HANDING_UP);
                }
            }

            if (len > 18) {
                if (userInfo.get(18) != null) {
                    user.mMicOpenTimes = (int) userInfo.get(18);
                }
            }

            if (len > 19) {
                if (userInfo.get(19) != null) {
                    user.mLiveConnect = (boolean) userInfo.get(19);
                }
            }

            if (len > 20) {
                if (userInfo.get(20) != null) {
                    user.mMicDisable = (boolean) userInfo.get(20);
                }
            }

            if (len > 21) {
                if (userInfo.get(21) != null) {
                    user.mCamDisable = (boolean) userInfo.get(21);
                }
            }

            //带有sourceId的成员视为虚拟成员
            if (len > 22) {
                // Only a String source id marks the user as mocked. A non-String or null value
                // leaves mIsMocked false and mSourceId empty.
                if (userInfo.get(22) != null && userInfo.get(22) instanceof String) {
                    String sourceId = (String) userInfo.get(22);
                    user.mIsMocked = (sourceId != null);
                    user.mSourceId = sourceId;
                }
            }

            // Every decoded user, mocked or not, is written to the mock map, so a later entry with
            // the same loginName overwrites an earlier one.
            updateMockUserMap(user.loginName, user.mIsMocked);
            //设置用户的sortKey
            user.sortKey = User.globalSortKey++;

            // The sortKey just taken from the static counter grows by one per decoded user across
            // all decodes, so users decoded later get larger keys.
            tmp.add(user);
        }

        // mUsers changes only after the loop ends, so a cast failure midway leaves the previous
        // list in place.
        mUsers = tmp;
    }

    /**
     * 根据mIsMocked 更新 UserManager.getMockMap()
     *
     * @param loginName
     * @param mIsMocked
     */
    public void updateMockUserMap(String loginName, boolean mIsMocked) {
        // Stores the mocked flag under loginName in the shared map held by UserManager, replacing
        // any earlier flag for that name.
        UserManager.getInstance().getMockMap().put(loginName, mIsMocked);
    }

    public List<User> getUsers() {
        return mUsers;
    }
}
