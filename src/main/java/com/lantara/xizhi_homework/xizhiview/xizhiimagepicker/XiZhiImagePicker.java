/*
 * A compound view that shows one image of a list at a time, with left and right arrows that step
 * through the list and a tap on the image that opens a full-size preview dialog.
 * setImgsAndCurIndex supplies the list and starting position and must run before the arrows or the
 * tap show anything. The arrow handlers only move curImageIndex by one, and every read turns it
 * into a list position, so stepping past either end loops round to the other.
 */
package com.lantara.xizhi_homework.xizhiview.xizhiimagepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lantara.xizhi_common.bean.media.ImageData;
import com.lantara.xizhi_common.views.ImagePreviewDialog;
import com.lantara.xizhi_homework.R;

import java.util.List;

public class XiZhiImagePicker extends LinearLayout {

    private Context context;
    private View rootView;
    private ImageView imgCurImage;
    private ImageView imgLeftChangeImg;
    private ImageView imgRightChangeImg;
    private List<ImageData> images;
    private ImagePreviewDialog wheelDialog;
    /**
     * Raw position that may be negative or past the list end. Each read maps it with (i % size +
     * size) % size, e.g. size 3 and i = -1 gives (-1 + 3) % 3 = 2.
     */
    private int curImageIndex;

    public XiZhiImagePicker(Context context) {
        super(context);
        this.context = context;
        // With this as the root, the layout's views are attached to this LinearLayout and the
        // returned rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_image_picker, this);
        initViews();
    }

    public XiZhiImagePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (null != attrs) {
            // The styled attributes are obtained and recycled at once; no attribute value is read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XiZhiImagePicker);
            a.recycle();
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.xizhi_hw_image_picker, this);
        initViews();
    }

    private void initViews() {
        imgCurImage = (ImageView) rootView.findViewById(R.id.img_cur_img);
        imgCurImage.setOnClickListener((v)->{
            showBigImg();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        imgLeftChangeImg = (ImageView) rootView.findViewById(R.id.img_left_change_img);
        imgLeftChangeImg.setOnClickListener((v)->{
            showPreImg();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        imgRightChangeImg = (ImageView) rootView.findViewById(R.id.img_right_change_img);
        imgRightChangeImg.setOnClickListener((v)->{
            showNextImg();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 设置要显示的图片组
     * @param imgs
     * @param initialIndex
     */
    public void setImgsAndCurIndex(List<ImageData> imgs, int initialIndex){
        images = imgs;
        curImageIndex = initialIndex;
        // A null or empty list loads nothing and leaves the arrows and the previous image as they
        // were.
        if(images != null && !images.isEmpty()) {
            int size = images.size();
            Glide.with(context).load(images.get((curImageIndex % size + size) % size).getUrl()).dontAnimate().into(imgCurImage);
            // With one image both arrows would reload the same picture, so they are hidden.
            if(size == 1){
                imgLeftChangeImg.setVisibility(GONE);
                imgRightChangeImg.setVisibility(GONE);
            }else{
                imgLeftChangeImg.setVisibility(VISIBLE);
                imgRightChangeImg.setVisibility(VISIBLE);
            }
        }
    }

    private void showNextImg(){
        // The index changes even when no list is set; the image is only reloaded when there is
        // one.
        curImageIndex++;
        if(images != null && images.size() > 0) {
            int size = images.size();
            Glide.with(context).load(images.get((curImageIndex % size + size) % size).getUrl()).dontAnimate().into(imgCurImage);
        }
    }

    private void showPreImg(){
        // Decrementing below zero is allowed: e.g. from 0 with size 4 the wrapped position is (-1
        // + 4) % 4 = 3, the last image.
        curImageIndex--;
        if(images != null && images.size() > 0) {
            int size = images.size();
            Glide.with(context).load(images.get((curImageIndex % size + size) % size).getUrl()).dontAnimate().into(imgCurImage);
        }
    }

    /**
     * 弹出wheelDialog详细查看大图
     */
    public void showBigImg(){
        // The dialog is built once and reused; later calls only replace its images and index.
        // The arrows leave the index unwrapped, so it is wrapped here as they do.
        if(images == null || images.isEmpty()){
            return;
        }
        int size = images.size();
        int index = (curImageIndex % size + size) % size;
        if(wheelDialog == null){
            wheelDialog = new ImagePreviewDialog(context, images, index, 0);
        }else{
            wheelDialog.setImages(images, index);
        }
        wheelDialog.show();
    }
}
