/*
 * A layout that inflates delete_audio_layout into itself and shows or hides its delete icon,
 * keeping deleteIsVisible in step with the icon's visibility. It also stores a sign string, a page
 * ID and an x/y position for callers. It consumes every touch that reaches it.
 */
package cn.briretix.yxt.pizhu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.briretix.yxt.R;

public class DeleteView extends RelativeLayout {

    /**
     * Starts true without touching the icon; only the two methods below keep it matched.
     */
    public boolean deleteIsVisible = true;

    /**
     * DeleteView 上的删除按钮
     */
    ImageView deleteImage;

    /**
     * 标记
     */
    String sign;

    /**
     * Plain stored values; this view does not use them for its own placement.
     */
    int xPosition,yPosition;
    int pageId;

    public DeleteView(Context context) {
        super(context);
        init(context);
    }

    public DeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DeleteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context){
        // Inflating into this layout makes the inflated views its children, so the icon lookup
        // searches them.
        View view = LayoutInflater.from(context).inflate(R.layout.delete_audio_layout,this);
        deleteImage = (ImageView) view.findViewById(R.id.delete_voice);
    }

    public void dismissDeleteIcon(){
        deleteIsVisible = false;
        // GONE also frees the space the icon took in the layout.
        deleteImage.setVisibility(GONE);
    }

    public void showDeleteIcon(){
        deleteIsVisible = true;
        deleteImage.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming every touch stops events from reaching views behind this one, while children
        // still receive theirs first.
        return true;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getxPosition() {
        return xPosition;
    }

    public void setxPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    public int getyPosition() {
        return yPosition;
    }

    public void setyPosition(int yPosition) {
        this.yPosition = yPosition;
    }
}
