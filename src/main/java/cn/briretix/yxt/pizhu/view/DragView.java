/*
 * Each built instance attaches its view to the activity's imageLayer with its own LayoutParams and
 * becomes that view's touch listener, so mParams is the one record of the view's place. A gesture
 * becomes a drag once the zoom-scaled movement passes the touch slop; otherwise its release is a
 * tap, which counts as long at 500 ms or more. Drags go through moveTo, which clamps to the bounds
 * and shifts the paired delete icon by the same amount. On release, dropped() writes the place
 * into the view and into the matching row of CmdsUtils.cmdsList.
 */
package cn.briretix.yxt.pizhu.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;

import cn.briretix.yxt.AccountManager;
import cn.briretix.yxt.dataService.DataService;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;
import cn.briretix.yxt.util.CmdsUtils;

/**
 * Puts a mark, voice note, video note or delete icon on the page layer (activity.imageLayer) at its
 * default place and lets it be dragged there. The tag tells what the view is and what a tap does:
 * 10 a mark or seal (it handles its own taps), 11 a voice note (play; long press shows its delete
 * icon), 12 a voice note's delete icon, 13 a video note (play; long press shows its delete icon),
 * 14 a video note's delete icon. A drag keeps the view's position, its saved command and the
 * delete icon beside it in step.
 */
public class DragView implements View.OnTouchListener {

    public static final int SIGN = 10;
    public static final int AUDIO = 11;
    public static final int DELETE_AUDIO = 12;
    public static final int VIDEO = 13;
    public static final int DELETE_VIDEO = 14;
    /**
     * Press length in ms, from down to up, at or above which a tap counts as long.
     */
    private static final long LONG_PRESS = 500L;

    private final CheckHomeWorkActivity mActivity;
    private final View mView;
    private final int mTag;
    /**
     * When true, a released drag snaps the view to the left or right edge of maxWidth.
     */
    private final boolean needNearEdge;
    /**
     * Layer bounds in pixels; 0 or less leaves that axis unbounded on the far side, while moveTo
     * always clamps the near side at 0.
     */
    private final int maxWidth;
    private final int maxHeight;
    /**
     * The view's only LayoutParams; its margins are the view's place, read and changed by moveTo
     * and read by dropped.
     */
    private final RelativeLayout.LayoutParams mParams;
    private float downX;
    private float downY;
    /**
     * Margins at the press, so each move is measured from where the gesture began rather than
     * added up step by step.
     */
    private int downLeft;
    private int downTop;
    private boolean dragging;

    private DragView(Builder builder) {
        // The Builder's activity must be a CheckHomeWorkActivity, or this cast throws
        // ClassCastException.
        mActivity = (CheckHomeWorkActivity) builder.activity;
        mView = builder.view;
        mTag = builder.tag;
        needNearEdge = builder.needNearEdge;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.leftMargin = builder.left;
        mParams.topMargin = builder.top;
        // A view can have only one parent, so it is detached before it is added to the layer.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mActivity.imageLayer.addView(mView, mParams);
        mView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction, not getActionMasked: a second finger's events carry pointer bits and fall to
        // the default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downLeft = mParams.leftMargin;
                downTop = mParams.topMargin;
                dragging = false;
                // a mark answers the press itself (long press shows its delete icon)
                return mTag != SIGN;
            case MotionEvent.ACTION_MOVE:
                // the layer is shown zoomed, a finger's move is smaller on the page
                float zoom = mActivity.getRatio() > 0 ? mActivity.getRatio() : 1f;
                // Worked example: with getRatio() at 2, a finger moving 40 px moves the view 20 px
                // in layer margins.
                float dx = (event.getRawX() - downX) / zoom;
                float dy = (event.getRawY() - downY) / zoom;
                // The slop is compared with the zoom-scaled distance, so at zoom 2 with a slop of
                // 16 the finger must travel 32 px before a drag starts.
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Below the slop the gesture stays a tap; once dragging is set it stays set until
                // the next down, so later small moves still drag.
                if (!dragging && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return mTag != SIGN;
                }
                dragging = true;
                moveTo(downLeft + (int) dx, downTop + (int) dy);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The view's centre picks the side. Worked example: maxWidth 600 and a view 80
                    // wide at left 250 give centre 290, under 300, so left becomes 0; at left 270
                    // the centre is 310 and left becomes 520.
                    if (needNearEdge && maxWidth > 0) {
                        int center = mParams.leftMargin + mView.getWidth() / 2;
                        moveTo(center < maxWidth / 2 ? 0 : maxWidth - mView.getWidth(), mParams.topMargin);
                    }
                    // Runs after the snap, so the stored place is the final one.
                    dropped();
                    return true;
                }
                // A mark that was not dragged returns false, so its own tap and long-press
                // handling takes the gesture.
                if (mTag == SIGN) {
                    return false;
                }
                // A long press is judged only on release, from the elapsed event time, with no
                // timer.
                tapped(event.getEventTime() - event.getDownTime() >= LONG_PRESS);
                return true;
            default:
                // Other actions, such as cancel, are consumed by every non-mark view, and by a
                // mark only while it is dragging.
                return mTag != SIGN || dragging;
        }
    }

    private void moveTo(int left, int top) {
        if (maxWidth > 0) {
            // The right and bottom clamps come before the 0 clamps, so a view wider than the
            // bounds ends at 0.
            left = Math.min(left, maxWidth - mView.getWidth());
        }
        if (maxHeight > 0) {
            top = Math.min(top, maxHeight - mView.getHeight());
        }
        left = Math.max(left, 0);
        top = Math.max(top, 0);
        // The delete icon moves by the same delta as the view, taken before mParams changes. For
        // example, a view moving from 100 to 130 moves an icon at 160 to 190, so their offset
        // stays fixed.
        DeleteView pair = pairedDelete();
        // An icon whose params are not RelativeLayout ones stays where it is.
        if (pair != null && pair.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams pairParams = (RelativeLayout.LayoutParams) pair.getLayoutParams();
            pairParams.leftMargin += left - mParams.leftMargin;
            pairParams.topMargin += top - mParams.topMargin;
            pair.setxPosition(pairParams.leftMargin);
            pair.setyPosition(pairParams.topMargin);
            pair.setLayoutParams(pairParams);
        }
        mParams.leftMargin = left;
        mParams.topMargin = top;
        mView.setLayoutParams(mParams);
    }

    private DeleteView pairedDelete() {
        if (mTag == AUDIO) {
            // Only voice and video notes have a paired icon, looked up by the note's sign; a null
            // result leaves nothing to move.
            return mActivity.getDeleteAudio(((AudioImageView) mView).sign);
        } else if (mTag == VIDEO) {
            return mActivity.getDeleteVideo(((VideoImageView) mView).getSign());
        }
        return null;
    }

    /** The new place goes into the view and into its command, in page units (500 wide). */
    private void dropped() {
        int left = mParams.leftMargin;
        int top = mParams.topMargin;
        // Worked example: a current width of 1000 gives zoom 2, so margins 300, 120 are stored as
        // page point 150, 60.
        float zoom = mActivity.getCurrentWidth() / 500f;
        String sign = null;
        float x = left / zoom;
        float y = top / zoom;
        if (mTag == SIGN) {
            ImageViewSign imageSign = (ImageViewSign) mView;
            imageSign.setMove(true);
            imageSign.setxPosition(left);
            imageSign.setyPosition(top);
            sign = imageSign.getmyId();
            // a mark's command holds the tapped point, which lies the offset past its corner
            x += CheckHomeWorkActivity.pointOffsetX;
            y += CheckHomeWorkActivity.pointOffsetY;
        } else if (mTag == AUDIO) {
            AudioImageView audio = (AudioImageView) mView;
            audio.setxPosition(left);
            audio.setyPosition(top);
            sign = audio.sign;
        } else if (mTag == VIDEO) {
            VideoImageView video = (VideoImageView) mView;
            video.setxPosition(left);
            video.setyPosition(top);
            sign = video.getSign();
        } else if (mView instanceof DeleteView) {
            ((DeleteView) mView).setxPosition(left);
            ((DeleteView) mView).setyPosition(top);
        }
        // A delete icon keeps sign null, so only its view position changes and no row is touched.
        CmdsUtils utils = CmdsUtils.getInstance();
        // indexPoint and cmdsList share indices, so the id's position in one finds its row in the
        // other; an id that is not there gives -1, and nothing is written.
        int index = sign == null ? -1 : utils.indexPoint.indexOf(sign);
        if (index >= 0) {
            ArrayList<Object> row = (ArrayList<Object>) utils.cmdsList.get(index);
            // Element 5 of a row is its [x, y] pair in page units; a new list replaces the old
            // one.
            row.set(5, new ArrayList<Float>(Arrays.asList(x, y)));
        }
    }

    /**
     * A short tap plays a note or deletes through an icon; a long press on a note only shows its
     * delete icon.
     */
    private void tapped(boolean longPress) {
        if (mTag == AUDIO) {
            AudioImageView audio = (AudioImageView) mView;
            if (longPress) {
                showDelete(mActivity.getDeleteAudio(audio.sign));
            } else {
                mActivity.playMp3Process(audio.onLinePath, audio.sign, audio);
            }
        } else if (mTag == DELETE_AUDIO) {
            mActivity.deleteAudio(((DeleteView) mView).getSign());
        } else if (mTag == VIDEO) {
            VideoImageView video = (VideoImageView) mView;
            if (longPress) {
                showDelete(mActivity.getDeleteVideo(video.getSign()));
            } else if (video.getPath() != null && !video.getPath().equals("")) {
                mActivity.playLocalVideo(video.getPath());
            } else {
                DataService.getService().getFileInfo(AccountManager.INSTANCE.getToken(), video.getFileId());
            }
        } else if (mTag == DELETE_VIDEO) {
            mActivity.deleteVideo(((DeleteView) mView).getSign());
        }
    }

    private void showDelete(DeleteView delete) {
        if (delete != null) {
            mActivity.dismissDeleteIcon();
            delete.showDeleteIcon();
        }
    }

    /**
     * Collects the settings; build() attaches the view at once, so setActivity and setView must be
     * called first. Unset left and top place the view at 0, 0, and unset bounds leave the far
     * edges unbounded.
     */
    public static class Builder {
        private Activity activity;
        private int left;
        private int top;
        private boolean needNearEdge = false;
        private int maxWidth;
        private int maxHeight;
        private View view;
        private int tag;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDefaultLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setDefaultTop(int top) {
            this.top = top;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        /**
         * Pass 0 to leave an axis unbounded; snapping also needs a positive maxWidth.
         */
        public Builder setMaxWH(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        /**
         * The tag should be one of the five constants, since it decides which cast the drag and
         * tap code applies to the view.
         */
        public Builder setView(View view, int tag) {
            this.view = view;
            this.tag = tag;
            return this;
        }

        public DragView build() {
            return new DragView(this);
        }
    }
}
