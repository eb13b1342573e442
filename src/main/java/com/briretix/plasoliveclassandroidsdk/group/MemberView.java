/*
 * Row view for member lists: centred vertically with 6 dp padding on every side. It supplies
 * layout_member_item as its layout id, and updateView fills it from the bound user.
 */
package com.briretix.plasoliveclassandroidsdk.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.util.Res;

/**
 * A member list row: avatar, name, device and score; an offline user is shown faded.
 */
public class MemberView extends UserView {

    public MemberView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Res.dp2px(context, 6);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected int viewLayoutId() {
        return R.layout.layout_member_item;
    }

    @Override
    protected void updateView() {
        updateUserAvatar();
        tvName.setText(user.getName());
        // The device icon shows only when the user has a device value; null or empty hides it.
        ivDevice.setVisibility(TextUtils.isEmpty(user.getDevice()) ? GONE : VISIBLE);
        ((TextView) findViewById(R.id.tv_star_count)).setText(String.valueOf(user.score));
        setAlpha(user.isOnline() ? 1f : 0.5f);
    }
}
