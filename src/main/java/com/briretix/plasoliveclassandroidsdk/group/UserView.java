/*
 * Abstract row view for one user. A subclass supplies the layout and updateView(), and this base
 * binds the shared avatar, device, name and volume views. bind() stores the user and redraws.
 * While the view is attached, group and score changes trigger a redraw and volume stats drive the
 * speaking indicator. The view scope ends those subscriptions at detach, and the volume observer
 * is also unregistered explicitly.
 */
package com.briretix.plasoliveclassandroidsdk.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import autodispose2.AutoDispose;
import autodispose2.android.ViewScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.briretix.bridge.AVManager;
import cn.briretix.bridge.SubjectManager;
import cn.briretix.data.User;

import com.briretix.plasoliveclassandroidsdk.R2;
import com.briretix.plasoliveclassandroidsdk.util.FindUserUtil;
import com.briretix.plasoliveclassandroidsdk.util.ImageUtil;
import com.briretix.plasoliveclassandroidsdk.view.VoiceVolumeView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

public abstract class  UserView extends LinearLayout
{

    @BindView(R2.id.ivHead)
    protected ImageView ivHead;

    @BindView(R2.id.ivDevice)
    protected ImageView ivDevice;

    @BindView(R2.id.tvName)
    protected TextView tvName;

    @BindView(R2.id.ivVolume)
    protected VoiceVolumeView ivVolume;

    protected User user;

    public UserView(Context context)
    {
        this(context, null);
    }

    public UserView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UserView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // viewLayoutId() runs from this constructor, before subclass fields are initialised, so it
        // must return a value that does not depend on them.
        View view = inflate(context, viewLayoutId(), this);
        ButterKnife.bind(this, view);
    }

    abstract protected int viewLayoutId();



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SubjectManager.getInstance().subjectGroupInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe(groupSetting -> {
               updateView();
            });
        SubjectManager.getInstance().subjectScoreInfo().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
            .subscribe(scoreInfo -> {
               updateView();
            });
        // Tied to the view scope and also removed in onDetachedFromWindow.
        AVManager.getInstance().subscribeVolumeStats(ViewScopeProvider.from(this), observer);


    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AVManager.getInstance().unsubscribeVolumeStats(observer);
    }

    /**
     * Map keys are stream ids, turned into user ids with FindUserUtil before matching; only the
     * entry for this row's user is used.
     */
    private Consumer<Map<String, Integer>> observer = new
        Consumer<Map<String, Integer>>() {
        @Override
        public void accept(Map<String, Integer> stringIntegerMap) throws Throwable {

            if (user == null) {
                ivVolume.setVisibility(GONE);
                return;
            }
            String uid = user.getUid();
            for (String id : stringIntegerMap.keySet()) {
                String streamId = FindUserUtil.getId(id);
                int volume = stringIntegerMap.get(id);
                if (uid != null && uid.equals(streamId)) {
                    // Volumes below 5 hide the indicator. Otherwise the level is volume/20, plus
                    // one when below 100, so 5 gives 1, 45 gives 3, and both 99 and 100 give 5.
                    ivVolume.setVisibility(volume >= 5 ? VISIBLE : GONE);
                    if (volume >= 5){
                        ivVolume.setRect(volume / 20 + (volume < 100 ? 1 : 0));
                    }
                    return;
                }
            }
            // No entry for this user in the latest stats hides the indicator.
            ivVolume.setVisibility(GONE);
        }
    };

    /**
     * Final, so subclasses cannot change the store-then-redraw order.
     */
    final void bind(User user){
        this.user = user;
        updateView();
    }

    abstract protected void updateView();

    /**
     * Does nothing until a user has been bound.
     */
    protected void updateUserAvatar(){
        if (user != null)
            ImageUtil.getInsatnce().loadAvatar(user, ivHead, getContext());
    }
}
