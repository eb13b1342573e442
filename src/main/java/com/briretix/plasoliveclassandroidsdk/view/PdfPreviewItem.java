/*
 * Represents one thumbnail cell in a PDF page preview: a page image, a check icon and a
 * page-number label. Its children are looked up in onFinishInflate, so it must be inflated from
 * XML that contains those ids. Taps go to the registered Listener: the check icon calls
 * onClickCheck, the image calls onClick, and with no listener they are ignored. The setters store
 * state and swap drawables, but no toggle happens here; the listener decides what to change.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.briretix.plasoliveclassandroidsdk.R;

public class PdfPreviewItem extends ConstraintLayout implements  View.OnClickListener {
    ImageView mIvSrc, mIvChecked;
    TextView mTvNum;
    Boolean mChecked = false, mFoucsed = false;
    int position = 0;
    Listener listener;
    public PdfPreviewItem(Context context) {
        this(context, null);
    }

    public PdfPreviewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdfPreviewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mIvSrc = findViewById(R.id.imageview);
        mIvChecked = findViewById(R.id.iv_check);
        mTvNum = findViewById(R.id.tv_num);
        mIvChecked.setOnClickListener(this);
        mIvSrc.setOnClickListener(this);
    }

    public void setChecked(Boolean checked) {
        mChecked = checked;
        // Stores the flag and swaps the icon between the checked and unchecked drawables; it does
        // not notify the listener.
        mIvChecked.setImageDrawable(getResources().getDrawable(checked ? R.drawable.image_check : R.drawable.image_uncheck));
    }


    public Drawable getImage() {
        return mIvSrc.getDrawable();
    }

    public void setFoucsed(Boolean fouced) {
        mFoucsed = fouced;
        // Focus is shown only through the image's background drawable.
        mIvSrc.setBackground(getResources().getDrawable(fouced ? R.drawable.bg_pdf_img_s : R.drawable.bg_pdf_img));
    }

    public void setPosition(int position) {
        this.position = position;
        // Shows the stored position as given, with no offset applied.
        mTvNum.setText(String.format("%d", position));
    }

    @Override
    public void onClick(View v) {
        if(listener == null){
            return;
        }
        // Only the check icon and the image have this view as their click listener, so any id
        // other than iv_check is the image.
        if (v.getId() == R.id.iv_check) {
            listener.onClickCheck(this);
        } else {
            listener.onClick(this);
        }
    }

    public Boolean getChecked(){
        return mChecked;
    }

    public ImageView getImageView(){
        return mIvSrc;
    }

    public int getPosition(){
        return position;
    }

    public interface Listener{
        public void onClickCheck(PdfPreviewItem item);
        public void onClick(PdfPreviewItem item);
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }
}
