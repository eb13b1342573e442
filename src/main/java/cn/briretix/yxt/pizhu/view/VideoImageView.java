/*
 * A draggable box that stands for an attached video. It holds the video's identifiers, page, time
 * and position for the caller, and shows a compression progress readout and a review status. Touch
 * handling blocks every event while compression runs and consumes every touch that reaches the box
 * otherwise. Only the single-argument constructor inflates the child views that the display
 * methods use.
 */
package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briretix.yxt.R;

public class VideoImageView extends RelativeLayout {
    TextView videoText;
    TextView mVideoProgress;
    LinearLayout mLlCompress;
    /**
     * Stored for the caller through the getters and setters; nothing here moves the view to this
     * position.
     */
    int xPosition;
    int yPosition;
    int width = 280;
    int height = 80;

    String sign;
    String myid;
    String fileId = "";
    String path = "";
    String name;
    String location;
    String locationPath;
    int pageId;
    int time;
    int examineState = 1;//初始为已审核状态

    /**
     * 0 shows the examining text in orange, 2 shows the not-passed text in red, and any other
     * value, including 1, leaves the label as it is. Only hasExaminedPassed treats 1 as passed.
     */
    public void setExamineState(int examineState) {
        this.examineState = examineState;
        if (examineState == 0) {
            videoText.setText(getResources().getString(R.string.examining));
            videoText.setTextColor(Color.parseColor("#FFA519"));
        } else if (examineState == 2) {
            videoText.setText(getResources().getString(R.string.examine_not_passed));
            videoText.setTextColor(Color.parseColor("#FE5250"));
        }
    }

    /**
     * Set to false by onCompress while compression is under 100%, which makes dispatchTouchEvent
     * swallow input.
     */
    private boolean mCanDrag = true;

    /**
     * The only constructor that inflates the layout; with the other two, videoText and the
     * progress views stay null until initView is called.
     */
    public VideoImageView(Context context) {
        super(context);
        initView(context);
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_image_layout, this);
        videoText = (TextView) view.findViewById(R.id.video_text);
        mVideoProgress = (TextView) view.findViewById(R.id.video_progress);
        mLlCompress = (LinearLayout) view.findViewById(R.id.ll_compress);
    }

    /**
     * Claiming every event that reaches the box keeps a gesture's later events coming here, which
     * dragging depends on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        return true;
    }

    /**
     * While dragging is off, this reports each event as handled without passing it on, so the
     * children, onTouchEvent and any touch listener on this view get nothing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mCanDrag) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Exactly 100 hides the progress panel and allows dragging again; any other value, such as 45,
     * shows "45%" and blocks touches. A value past 100 also stays on the blocking branch.
     */
    public void onCompress(int progress) {
        Log.i("TAG", "VideoImageView onCompress: " + progress);
        if (progress == 100) {
            mLlCompress.setVisibility(GONE);
            mCanDrag = true;
        } else {
            mLlCompress.setVisibility(VISIBLE);
            mVideoProgress.setText(progress+"%");
            mCanDrag = false;
        }
    }
    public void setVideoText(String text) {
        videoText.setText(text);
    }

    public String getFileId() {
        return fileId;
    }

    public int getPageId() {
        return pageId;
    }

    public String getPath() {
        return path;
    }

    public String getSign() {
        return sign;
    }

    public int getTime() {
        return time;
    }

    public int getxPosition() {
        return xPosition;
    }

    public int getyPosition() {
        return yPosition;
    }

    /**
     * True only for state 1, which is also the starting value, so a box is treated as passed until
     * setExamineState says otherwise.
     */
    public boolean hasExaminedPassed() {
        return examineState == 1;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }


    public void setPageId(int pageId) {
        this.pageId = pageId;

    }

    public void setPath(String path) {

        this.path = path;
    }

    public void setSign(String sign) {

        this.sign = sign;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    public void setyPosition(int yPosition) {
        this.yPosition = yPosition;
    }

}
