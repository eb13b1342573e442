/*
 * Coordinates the red-packet feature through one shared instance, turning incoming JSON command
 * arrays into dialog updates and forwarding user actions through the RedPacketCmd callback.
 * redPacketCmd parses a message into a list whose element 1 is a type code, and
 * processRedPacketMessage dispatches on it to show the set, countdown, result or final ranking
 * dialog, or to close. Ranking lists come either from rankingMessage or from a finish message
 * through processData. Both paths sort and number the list the same way and push it to updateScore
 * when hasOtherCmd allows. setMessage must run before anything that shows a dialog, and
 * setRedPacketCmd before anything that sends, since both references start out null.
 */
package com.briretix.plasoliveclassandroidsdk.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.briretix.bridge.DataManager;
import cn.briretix.data.Group;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plogger.upime.UpimeLog;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketUtil {

    /**
     * Outbound hooks implemented by the host; the set, start, close and score calls here are
     * forwarded to it unchanged, and updateScore receives each newly ranked list when pushing is
     * allowed.
     */
    public interface RedPacketCmd {
        void sendStartCmd();

        void sendSetCmd(int totalScore, int duration, int total);

        void sendCloseCmd();

        void sendScoreCmd();

        void updateScore(List<RankingBean> rankingBeanList);
    }

    /**
     * Held weakly so the singleton does not keep the Activity alive; every dialog-creating method
     * returns early once it has been collected.
     */
    private WeakReference<Activity> activity;
    private String TAG = this.getClass().getSimpleName();
    private boolean isListener;
    private String loginName;
    private RedpacketCountDownDialog redpacketCountDownDialog;
    private List<RankingBean> rankingBeanList;
    private RedPacketScoreSetDialog scoreSetDialog;
    /**
     * Login name of whoever configured the current round; only that user may send the start
     * command.
     */
    private String creatorName;
    public RedPacketCmd cmd;


    /**
     * Created eagerly at class load, so getInstance never returns null and all callers share state
     * such as the dialogs and the ranking list.
     */
    private static RedPacketUtil instance = new RedPacketUtil();

    public static RedPacketUtil getInstance() {
        return instance;
    }

    public void setRedPacketCmd(RedPacketCmd cmd) {
        this.cmd = cmd;
    }


    /**
     * Becomes true when any message other than type 5 arrives, and gates pushing a ranking to
     * cmd.updateScore. It is reset after each push, on websocket connect and in closeDialog. So
     * after connecting, a type 5 that arrives first updates the dialog but pushes nothing, while a
     * type 3 followed by a type 5 pushes once.
     */
    private boolean hasOtherCmd = false;

    public void webSocketConnected() {
        hasOtherCmd = false;
    }

    public void processRedPacketMessage(List<Object> list) {
        // Any incoming red-packet message closes an open settings dialog, so a local configuration
        // in progress is discarded.
        if (scoreSetDialog != null && scoreSetDialog.isShowing()) {
            scoreSetDialog.dismiss();
            scoreSetDialog = null;
        }
        // Dispatched below as 3 set, 4 start, 5 finish, 6 close and 2 result; any other value only
        // affects hasOtherCmd.
        int type = (int) list.get(1);

        if (!hasOtherCmd) {
            if (type != 5) {
                hasOtherCmd = true;
            }
        }

        if (type == 3) {
            functionSet(list);
        } else if (type == 4) {
            functionStart(list);
        } else if (type == 5) {
            // processData builds rankingBeanList, which the log loop and functionFinish then read.
            if (DataManager.getInstance().getMe() != null) {
                processData(list);
            }

            for (RankingBean bean : rankingBeanList){
                UpimeLog.i(TAG,"排行榜信息 " + bean.loginName + "  " + bean.score + "  " + bean.ranking);
            }
            functionFinish(loginName);
        } else if (type == 6) {
            // The ranking list is cleared only when a countdown dialog was actually open.
            if (redpacketCountDownDialog != null && redpacketCountDownDialog.isShowing()) {
                redpacketCountDownDialog.dismiss();
                clearData();
            }
        } else if (type == 2) {
            functionResult(list);
        }
    }

    /**
     * 弹出红包雨设置
     */
    public void setRedBagRain() {
        // Creates and shows the local settings dialog, whose confirm button later calls sendSetCmd
        // on this instance.
        Activity activity = getActivity();
        if (activity == null) return;
        scoreSetDialog = new RedPacketScoreSetDialog(getActivity(), R.style.customDialog);
        scoreSetDialog.show();
        scoreSetDialog.setLoginName(loginName);
        dialogSetAttributes(scoreSetDialog);
    }

    /**
     * Called from the settings dialog. It shows the countdown dialog with the chosen values
     * locally and records the local user as creatorName, so sendStartCmd will pass its check. It
     * then forwards the values to cmd, which must already be set.
     */
    public void sendSetCmd(int totalScore, int duration, int total) {
        Activity activity = getActivity();
        if (activity == null) return;
        redpacketCountDownDialog = new RedpacketCountDownDialog(getActivity(), R.style.customDialog, isListener, false);
        redpacketCountDownDialog.show();
        redpacketCountDownDialog.showSetMessage(total, totalScore, duration);
        this.creatorName = loginName;
        dialogSetAttributes(redpacketCountDownDialog);
        cmd.sendSetCmd(totalScore, duration, total);
    }

    public void rankingMessage(String message) {
        try {
            // The message's first element is the array of player objects; missing fields default
            // to empty strings or 0.
            JSONArray jsonArray = new JSONArray(message).getJSONArray(0);
            rankingBeanList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RankingBean rankingBean = new RankingBean();
                rankingBean.name = jsonObject.optString("name", "");
                rankingBean.score = jsonObject.optInt("redbagScore", 0);
                rankingBean.packetCount = jsonObject.optInt("redbagNumber", 0);
                rankingBean.loginName = jsonObject.optString("loginName", "");
                rankingBean.displayAvatarUrl = jsonObject.optString("displayAvatarUrl", "");
                rankingBean.onLine=jsonObject.optInt("onLine",0);
                rankingBeanList.add(rankingBean);
            }

            // Orders by score descending, then onLine descending, then name by Chinese collation;
            // e.g. scores 5, 5, 3 with onLine 0, 1, 1 order as the online 5, then the offline 5,
            // then the 3.
            Collections.sort(rankingBeanList, (o1, o2) -> {
                if (o1.score != o2.score) {
                    return o2.score - o1.score;
                }else {
                    if (o1.onLine != o2.onLine){
                        return o2.onLine - o1.onLine;
                    }else {
                        return Collator.getInstance(Locale.CHINA).compare(o1.name,o2.name);
                    }

                }
            });

            // Ranks are 1-based positions after sorting, so ties in score still receive distinct
            // ranks.
            for (int i = 0; i < rankingBeanList.size(); i++) {
                RankingBean rankingBean = rankingBeanList.get(i);
                rankingBean.ranking = i + 1;
            }
            if (hasOtherCmd) {
                cmd.updateScore(rankingBeanList);
                hasOtherCmd = false;
            }
        } catch (Exception e) {
            UpimeLog.e(TAG, "rankingMessage exception: " + e.toString());
        }
    }

    public void redPacketCmd(String msg) {
        try {
            // Each JSON element is copied into the list as parsed. Numbers must arrive as JSON
            // integers because the handlers cast them with (int), and any parse or cast failure is
            // logged here.
            JSONArray jsonArray = new JSONArray(msg);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                list.add(object);
            }
            processRedPacketMessage(list);
        } catch (Exception e) {
            e.printStackTrace();
            UpimeLog.e(TAG, "redPacketCmd exception: " + e.toString());
        }
    }

    public void sendStartCmd() {
        // Only the user recorded as creator of the current round may start it; a call from anyone
        // else is ignored.
        if (!TextUtils.equals(loginName, creatorName)) {
            return;
        }
        cmd.sendStartCmd();
    }

    public void sendCloseCmd() {
        cmd.sendCloseCmd();
    }

    public void sendScoreCmd() {
        cmd.sendScoreCmd();
    }

    /**
     * A non-listener also sends the close command before the local dialog and ranking list are
     * cleared.
     */
    public void close() {
        if (!isListener) {
            sendCloseCmd();
        }
        if (redpacketCountDownDialog != null && redpacketCountDownDialog.isShowing()) {
            redpacketCountDownDialog.dismiss();
        }
        clearData();
    }

    public boolean isDialogShowing() {
        if (redpacketCountDownDialog != null && redpacketCountDownDialog.isShowing()) {
            return true;
        } else if (scoreSetDialog != null && scoreSetDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must run before any dialog work, since getActivity dereferences the reference set here.
     */
    public void setMessage(boolean isListener, String loginName, Activity activity) {
        this.isListener = isListener;
        this.loginName = loginName;
        this.activity = new WeakReference<>(activity);
    }


    public Activity getActivity() {
        return activity.get();
    }

    private void functionSet(List<Object> list) {
        Activity activity = getActivity();
        if (activity == null) return;
        // Element 3 carries the duration in milliseconds and is converted to whole seconds, e.g.
        // 30000 becomes 30 and 1500 becomes 1. Elements 2, 4 and 5 are total score, count and
        // creator name.
        int totalScore = (int) list.get(2);
        int duration = (int) list.get(3);
        duration = duration / 1000;
        int total = (int) list.get(4);
        creatorName = (String) list.get(5);
        // Any earlier countdown dialog is replaced, so round settings always start on a fresh one.
        if (redpacketCountDownDialog != null) {
            redpacketCountDownDialog.dismiss();
            redpacketCountDownDialog = null;
        }
        // The last flag is true only for a non-listener who did not create this round.
        redpacketCountDownDialog = new RedpacketCountDownDialog(getActivity(), R.style.customDialog, isListener, !isListener && !TextUtils.equals(loginName, creatorName));
        redpacketCountDownDialog.show();
        redpacketCountDownDialog.showSetMessage(total, totalScore, duration);
        dialogSetAttributes(redpacketCountDownDialog);
    }

    private void functionFinish(String loginName) {
        Activity activity = getActivity();
        if (activity == null) return;
        // Reuses a visible countdown dialog and creates one only if none is showing; functionStart
        // and functionResult follow the same pattern.
        if (redpacketCountDownDialog == null || !redpacketCountDownDialog.isShowing()) {
            redpacketCountDownDialog = new RedpacketCountDownDialog(getActivity(), R.style.customDialog, isListener, false);
            redpacketCountDownDialog.show();
            dialogSetAttributes(redpacketCountDownDialog);
        }
        redpacketCountDownDialog.showResult(isListener, rankingBeanList, loginName);
    }

    private void functionStart(List<Object> list) {
        Activity activity = getActivity();
        if (activity == null) return;
        // Elements 2 to 5 and 7 hold countdown, count, duration, total score and sendPacket;
        // element 6 is not read.
        int countDown = (int) list.get(2);
        int total = (int) list.get(3);
        int duration = (int) list.get(4);
        int totalScore = (int) list.get(5);
        int sendPacket = (int) list.get(7);

        if (redpacketCountDownDialog == null || !redpacketCountDownDialog.isShowing()) {
            redpacketCountDownDialog = new RedpacketCountDownDialog(getActivity(), R.style.customDialog, isListener, false);
            redpacketCountDownDialog.show();
            dialogSetAttributes(redpacketCountDownDialog);
        }
        redpacketCountDownDialog.showCountDown(countDown, total, duration, totalScore, sendPacket);
    }

    private void functionResult(List<Object> list) {
        Activity activity = getActivity();
        if (activity == null) return;
        int total = (int) list.get(2);
        int scoreCount = (int) list.get(3);
        int packetCount = (int) list.get(4);

        if (redpacketCountDownDialog == null || !redpacketCountDownDialog.isShowing()) {
            redpacketCountDownDialog = new RedpacketCountDownDialog(getActivity(), R.style.customDialog, isListener, false);
            redpacketCountDownDialog.show();
            dialogSetAttributes(redpacketCountDownDialog);
        }
        redpacketCountDownDialog.scoreResult(total, scoreCount, packetCount);
    }

    /**
     * Element 2 of a finish message is an array of [loginName, score, packetCount] entries. They
     * are appended to the existing list, and users unknown to DataManager are skipped.
     */
    private void processData(List<Object> list) {
        if (rankingBeanList == null) {
            rankingBeanList = new ArrayList<>();
        }
        try {
            JSONArray jsonArray = new JSONArray(list.get(2).toString());
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray array=jsonArray.getJSONArray(i);
                    String loginName = array.optString(0);
                    User user = DataManager.getInstance().getUserByLoginName(loginName);
                    if (user != null) {
                        RankingBean rankingBean = new RankingBean();
                        rankingBean.loginName = loginName;
                        rankingBean.name = user.getName();
                        rankingBean.onLine=user.getOnline();
                        rankingBean.score = array.optInt(1);
                        rankingBean.packetCount = array.optInt(2);
                        if (!TextUtils.isEmpty(user.avatar)) {
                            rankingBean.displayAvatarUrl = user.avatar;
                        }
                        rankingBeanList.add(rankingBean);
                    }
                }
            }
            // A listener in a split group ranks only against their own group: entries from other
            // groups are removed and missing group members are added. Everyone else ranks against
            // all listeners.
            GroupSetting groupSetting = DataManager.getInstance().getGroupSetting();
            User user = DataManager.getInstance().getMe();
            Group myGroup = user != null && user.isListener() && groupSetting != null && groupSetting.isSplit()
                    ? groupSetting.findGroupById(user.groupId) : null;
            if (myGroup != null) {
                List<User> groupUser = myGroup.getList();
                Iterator<RankingBean> iterable = rankingBeanList.iterator();
                while (iterable.hasNext()) {
                    if (!inThisGroup(groupUser, iterable.next())) {
                        iterable.remove();
                    }
                }
                initRankingBeanList(groupUser);
            } else {
                initRankingBeanList(DataManager.getInstance().getListeners());
            }
        } catch (Exception e) {
            UpimeLog.e(TAG, "json parse exception: " + e.toString());
        }
    }

    /**
     * Adds a zero-score entry for each user not already listed, matched by login name, then sorts
     * in the same order as rankingMessage and assigns 1-based ranks. Example: scored users A (8)
     * and B (3) plus listener C with no entry give A rank 1, B rank 2 and C rank 3.
     */
    private void initRankingBeanList(List<User> listeners) {
        for (User user : listeners) {
            if (!containsID(user.getLoginName())) {
                RankingBean rankingBean = new RankingBean();
                rankingBean.loginName = user.getLoginName();
                rankingBean.name = user.getName();
                rankingBean.score = 0;
                rankingBean.onLine=user.getOnline();
                if (!TextUtils.isEmpty(user.avatar)) {
                    rankingBean.displayAvatarUrl = user.avatar;
                }
                rankingBeanList.add(rankingBean);
            }
        }

        Collections.sort(rankingBeanList, (o1, o2) -> {
            if (o1.score != o2.score) {
                return o2.score - o1.score;
            }else {
                if (o1.onLine != o2.onLine){
                    return o2.onLine - o1.onLine;
                }else {
                    return Collator.getInstance(Locale.CHINA).compare(o1.name,o2.name);
                }

            }
        });

        for (int i = 0; i < rankingBeanList.size(); i++) {
            RankingBean rankingBean = rankingBeanList.get(i);
            rankingBean.ranking = i + 1;
        }
        if (hasOtherCmd) {
            cmd.updateScore(rankingBeanList);
            hasOtherCmd = false;
        }
    }

    private boolean containsID(String loginName) {
        for (RankingBean rankingBean : rankingBeanList) {
            if (TextUtils.equals(rankingBean.loginName, loginName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Full reset: both dialogs are dismissed and dropped, the push flag is cleared and the ranking
     * list is discarded.
     */
    public void closeDialog() {
        if (scoreSetDialog != null && scoreSetDialog.isShowing()) {
            scoreSetDialog.dismiss();
            scoreSetDialog = null;
        }
        if (redpacketCountDownDialog != null && redpacketCountDownDialog.isShowing()) {
            redpacketCountDownDialog.dismiss();
            redpacketCountDownDialog = null;
        }
        hasOtherCmd = false;
        clearData();
    }

    /**
     * Makes the dialog non-cancelable by back press or outside touch, and sizes its window to the
     * full display, centered.
     */
    private void dialogSetAttributes(Dialog dialog) {
        Activity activity = getActivity();
        if (activity == null) return;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private boolean contains(List<RankingBean> list, String loginName) {
        if (list == null || list.size() == 0) return false;
        for (RankingBean rankingBean : list) {
            if (TextUtils.equals(rankingBean.loginName, loginName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty user list matches nothing, so with an empty group every ranking entry is
     * removed.
     */
    private boolean inThisGroup(List<User> list, RankingBean rankingBean) {
        if (list == null || list.size() == 0 || rankingBean == null) return false;
        for (User user : list) {
            if (TextUtils.equals(user.getLoginName(), rankingBean.loginName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dropping the list makes the next processData start from an empty list.
     */
    private void clearData() {
        if (rankingBeanList != null) {
            rankingBeanList = null;
        }
    }
}
