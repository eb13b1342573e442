/*
 * Builds the control message that grants permissions, [3, id, status, targetType], with chaining
 * setters that OR bits into status. Before sending, the overridden send may strip the video bit
 * when a speaker or assistant would exceed a video limit, showing a toast on the UI thread. The
 * request is still sent with the remaining bits.
 */
package cn.briretix.server.req.control;

import android.content.Context;
import android.widget.Toast;

import cn.briretix.Globals;
import cn.briretix.bridge.DataManager;
import cn.briretix.bridge.RequestResult;
import cn.briretix.data.Group;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.User;
import cn.briretix.server.req.ControlRequest;

import com.briretix.plasoliveclassandroidsdk.R;

import java.util.ArrayList;
import java.util.List;

public class EnableRequest extends ControlRequest {

    public static final int NONE = 0;
    public static final int AUDIO = 1 << 0;
    public static final int DRAW = 1 << 1;
    public static final int VIDEO = 1 << 2;
    public static final int MESSAGE = 1 << 8;
    public static final int ALL = AUDIO | DRAW | VIDEO | MESSAGE;

    public static final int SINGLE_USER = 1;//单人
    public static final int GROUP = 1 << 1;//分组

    private String id;
    private int status;
    private int targetType = SINGLE_USER;//1：单个 2：按组

    public EnableRequest(String id, int targetType) {
        super();
        this.id = id;
        this.targetType = targetType;
    }

    @Override
    protected List<Object> buildControlMessage() {

        List<Object> param = new ArrayList<>();
        param.add(3);
        param.add(id);
        param.add(status);
        param.add(targetType);
        return param;
    }

    @Override
    public void send(RequestResult callback) {
        // The limit check runs only when video is requested, the value from getOnlineMode is above
        // 1, the local user is a speaker or assistant, and id names a known listener; otherwise
        // status goes out unchanged.
        if ((status & VIDEO) == VIDEO) {
            User me = DataManager.getInstance().getMe();
            int count = Globals.INSTANCE.getOnlineMode();
            if (count > 1 && me != null && (me.isSpeaker() || me.isAssistant()) && id != null) {
                User user = DataManager.getInstance().getUserByLoginName(id);
                if (user != null && user.isListener()) {
                    GroupSetting setting = DataManager.getInstance().getGroupSetting();
                    // With split groups, a combined online listener and assistant count of 15 or
                    // more strips video regardless of group. Below that, a group that already has
                    // count or more online users strips it; a group id that is not found changes
                    // nothing.
                    if (setting != null && setting.hasGroup() && setting.isSplit()) {
                        Group group = setting.findGroupById(user.groupId);
                        if ((DataManager.getInstance().getOnlineListenerCount() + DataManager.getInstance().getOnlineAssistantCount()) >= 15) {
                            if (Globals.INSTANCE.getContext() != null) {
                                // A Toast has to be shown on the UI thread, so it is posted
                                // through runOnUiThread rather than shown from the sending thread.
                                Globals.INSTANCE.runOnUiThread(() -> Toast.makeText(Globals.INSTANCE.getContext(), R.string.split_group_max_video_count, Toast.LENGTH_SHORT).show());
                            }
                            // Clearing the bit changes this object's status, so sending the same
                            // request again will not carry video either.
                            status &= ~VIDEO;
                        } else if (group != null) {
                            if (group.getOnlineUserCount() >= count) {
                                // The context is captured in a local so that the lambda uses the
                                // value just checked for null.
                                Context context = Globals.INSTANCE.getContext();
                                if (context != null) {
                                    Globals.INSTANCE.runOnUiThread(() -> Toast.makeText(context, context.getString(R.string.split_group_max_video_count_in_group, count), Toast.LENGTH_SHORT).show());
                                }
                                status &= ~VIDEO;
                            }
                        }
                    } else {
                        // Without split groups the limit applies to the whole class. For example,
                        // count 4 with 4 online listeners turns status 5 (audio and video) into 1,
                        // so only audio is granted.
                        if (DataManager.getInstance().getOnlineListenerCount() >= count) {
                            Context context = Globals.INSTANCE.getContext();
                            if (context != null) {
                                Globals.INSTANCE.runOnUiThread(() -> Toast.makeText(context, context.getString(R.string.video_count_limit, count), Toast.LENGTH_SHORT).show());
                            }
                            status &= ~VIDEO;
                        }
                    }
                }
            }
        }
        // Always reached, so the request is sent even when video was the only requested bit and
        // status has become 0.
        super.send(callback);
    }

    public EnableRequest setAudioEnable() {
        status |= AUDIO;
        return this;
    }

    public EnableRequest setDrawEnable() {
        status |= DRAW;
        return this;
    }

    public EnableRequest setMessageEnable() {
        status |= MESSAGE;
        return this;
    }

    /**
     * Replaces all bits, and any later setter adds to this value.
     */
    public EnableRequest setStatus(int status) {
        this.status = status;
        return this;
    }

    public EnableRequest setVideoEnable() {
        status |= VIDEO;
        return this;
    }
}
