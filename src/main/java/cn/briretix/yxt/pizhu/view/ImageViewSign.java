/*
 * One placed mark on the page: a tick or cross image, or a stamp image, with a delete icon and box
 * around it. Releasing after holding for 500 ms without moving more than 10 px shows the delete
 * icon. A short tap either asks the activity to delete the mark, when the icon shows and the type
 * is 206, or adds a new tick or cross at the tap point, depending on the activity's toggles.
 * Fields such as myId, pid, type and index are plain values that the activity sets and reads.
 */
package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.CheckHomeWorkActivity;

public class ImageViewSign extends RelativeLayout {
    /**
     * 拖动
     **/
    private int xPosition;
    private int yPosition;
    private boolean isMove;

    private String fileName;

    private CheckHomeWorkActivity mActivity;
    private String myId;
    private int index = 10;

    // 用以识别是哪个批注
    private int pid;
    private int type;

    ImageView signImage;// 显示对号或错号
    RelativeLayout signLayout;
    ImageView imageSeal;//印章
    ImageView deleteImage;// 删除键
    ImageView boxImage;
    /**
     * Starts true, so a short tap on a new mark takes the delete branch until dismissDeleteIcon
     * runs.
     */
    public boolean deleteIconVisible = true;

    public static final int ERROR_IMAGE = 1;
    public static final int RIGHT_IMAGE = 0;

    float xDown, yDown;
    int signType = -1;// 0表示对号；1表示错号

    public ImageViewSign(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * The styled attributes are obtained and recycled without being read. Only the one-argument
     * constructor sets mActivity, which the touch handling needs.
     */
    public ImageViewSign(Context context, AttributeSet attrs) {

        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ImageViewSign);
        a.recycle();
        initView(context);
    }

    public ImageViewSign(Context context) {
        super(context);
        mActivity = (CheckHomeWorkActivity) context;
        initView(context);
    }

    public void initView(Context context) {
        // Inflates into this view itself, so the children found below are descendants of this
        // layout.
        View v = LayoutInflater.from(context).inflate(
                R.layout.delete_sign_layout, this);
        signImage = (ImageView) v.findViewById(R.id.image_sign);
        imageSeal = (ImageView) v.findViewById(R.id.seal_image);
        deleteImage = (ImageView) v.findViewById(R.id.delete);
        boxImage = (ImageView) v.findViewById(R.id.box);
        signLayout = (RelativeLayout) findViewById(R.id.sign_right_layout);
    }

    public void setImageSrc(int type) {
        imageSeal.setVisibility(View.GONE);
        signLayout.setVisibility(View.VISIBLE);
        // Any type other than RIGHT_IMAGE shows the cross.
        if (type == RIGHT_IMAGE) {
            signImage.setImageResource(R.drawable.right_sign);
        } else {
            signImage.setImageResource(R.drawable.error_sign);
        }
    }

    public void setSealImage(int pic) { //印章
        signLayout.setVisibility(View.GONE);
        imageSeal.setVisibility(View.VISIBLE);
        imageSeal.setImageResource(pic);
    }

    public void showDeleteIcon() {
        deleteIconVisible = true;
        deleteImage.setVisibility(View.VISIBLE);
        boxImage.setVisibility(View.VISIBLE);
    }

    public void dismissDeleteIcon() {
        deleteIconVisible = false;
        deleteImage.setVisibility(View.INVISIBLE);
        boxImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getX();
                yDown = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The long-press test compares the gesture's down time with the release time, so
                // no timer is needed.
                if (isLongPressed(xDown, yDown, event.getX(), event.getY(),
                        event.getDownTime(), event.getEventTime(), 500L)) {//长按弹出删除键
                    showDeleteIcon();
                } else {
                    if (deleteIconVisible) {
                        // 已经有删除的按钮了，现在要删除它
                        if (getType() == 206) {
                            // Deletes only for type 206; other types ignore the tap while the icon
                            // shows.
                            mActivity.deleteRightSign(getmyId());
                        }
                    } else {
                        //点击SignImage打对号or错号
                        clickOnSignImage(event);
                    }
                }
                break;
        }

        // The result of RelativeLayout decides whether further events of the gesture reach this
        // view.
        return super.onTouchEvent(event);
    }

    /**
     * 点击SignImage，打对号or错号
     */
    private void clickOnSignImage(MotionEvent event) {
        //获取当前的点击事件的类型：对号或者错号
        if (mActivity.rightSignBg.getChecked()) {
            // The tick wins if both toggles are checked. With neither checked, signType is -1 and
            // nothing is added.
            signType = 0;
        } else if (mActivity.errorSignBg.getChecked()) {
            signType = 1;
        }
        if (!mActivity.rightSignBg.getChecked()
                && !mActivity.errorSignBg.getChecked()) {
            signType = -1;
        }

        if (signType == 1
                || signType == 0) {
            // Adds this view's position to turn the tap into parent coordinates, then clamps it as
            // ImageLayer does: with height 800, sign height 80 and y 750, y becomes 760.
            float x = getX() + event.getX();
            float y = getY() + event.getY();
            int currentWH[] = mActivity.getCurrentWH();
            if ((x + mActivity.signLayoutWidth) > currentWH[0]) {
                x = currentWH[0] - (mActivity.signLayoutWidth / 2);
            }
            if ((y + mActivity.signLayoutHeight) > currentWH[1]) {
                y = currentWH[1] - (mActivity.signLayoutHeight / 2);
            }

            mActivity.addSign((int) x, (int) y, signType, true);
        }
    }

    /**
     * 判断是否是长按
     *
     * @return
     */
    private boolean isLongPressed(float lastX, float lastY, float thisX,
                                  float thisY, long lastDownTime, long thisEventTime, long longPressTime) {
        // Example: moving 4 px and 6 px over 620 ms counts as a long press; moving 12 px, or
        // holding only 400 ms, does not.
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;
        if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime) {
            return true;
        }
        return false;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIndex() {
        return index;
    }

    public int getPid() {
        return pid;
    }

    public int getType() {
        return type;
    }

    public String getmyId() {
        return myId;
    }

    public int getxPosition() {
        return xPosition;
    }

    public int getyPosition() {
        return yPosition;
    }

    public boolean isMove() {
        return isMove;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMove(boolean isMove) {
        this.isMove = isMove;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmyId(String myId) {
        this.myId = myId;
    }

    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    public void setyPosition(int yPosition) {
        this.yPosition = yPosition;
    }
}
