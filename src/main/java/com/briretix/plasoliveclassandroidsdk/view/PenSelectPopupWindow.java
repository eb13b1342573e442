/*
 * Drives a popup for choosing the whiteboard pen width or text size, plus one of twelve colours.
 * Parallel arrays map each view id to its value by index: ids in the *Res arrays, values in the
 * *Array arrays. The mode set by show indexes checkColorIndex and checkSizeIndex, 0 for pen and 1
 * for text, so each mode keeps its own colour and size. Taps on the size and colour views go
 * through onClick into the check* methods. These highlight one view, fire the OnClick callback and
 * record the chosen index.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briretix.plasoliveclassandroidsdk.R;
import com.briretix.plasoliveclassandroidsdk.util.Res;

public class PenSelectPopupWindow extends PopupWindow implements View.OnClickListener {
    Context context;

    final int[] textSizeRes = new int[]{R.id.text_thin, R.id.text_normal, R.id.text_hard};
    final int[] penSizeRes = new int[]{R.id.line_thin, R.id.line_normal, R.id.line_hard};
    final int[] penColorRes = new int[]{R.id.pen1, R.id.pen2, R.id.pen3, R.id.pen4, R.id.pen5, R.id.pen6, R.id.pen7, R.id.pen8, R.id.pen9, R.id.pen10, R.id.pen11, R.id.pen12};
    static final int[] penSizeArray = new int[]{2, 3, 6};
    static final int[] textSizeArray = new int[]{18, 24, 32};
    /**
     * These colour strings are passed unchanged to checkLineColor and returned by getPenColor and
     * getTextColor.
     */
    static final String penColor_1 = "[255,255,255,1]";
    static final String penColor_2 = "[171,204,199,1]";
    static final String penColor_3 = "[30,31,34,1]";
    static final String penColor_4 = "[251,40,2,1]";
    static final String penColor_5 = "[255,88,0,1]";
    static final String penColor_6 = "[253,213,6,1]";
    static final String penColor_7 = "[150,205,59,1]";
    static final String penColor_8 = "[42,215,208,1]";
    static final String penColor_9 = "[22,149,243,1]";
    static final String penColor_10 = "[82,146,191,1]";
    static final String penColor_11 = "[178,90,205,1]";
    static final String penColor_12 = "[251,153,155,1]";
    static final String[] penColorArray = new String[]{penColor_1,
            penColor_2, penColor_3, penColor_4, penColor_5, penColor_6, penColor_7, penColor_8, penColor_9, penColor_10, penColor_11, penColor_12};
    /**
     * Per-mode colour choice: the pen starts at index 2 and text at index 9.
     */
    int[] checkColorIndex = new int[]{2, 9};
    /**
     * Per-mode size index. Both constructor calls write slot 0 because mode is MODE_PEN then, so
     * after construction it holds {1, 1}.
     */
    int[] checkSizeIndex = new int[]{0, 1};

    public static int COLOR_S = Color.parseColor("#03C777");
    public static int COLOR = Color.parseColor("#A3A6A9");
    public static int MODE_PEN = 0;
    public static int MODE_TEXT = 1;
    int mode = MODE_PEN;
    OnClick onClickListener;
    View pSelectPenView;

    int themeMode = 0;
    View viewShow;

    public PenSelectPopupWindow(Context context){
        this.context = context;
        pSelectPenView = LinearLayout.inflate(context, R.layout.pop_pen_select, null);
        setContentView(pSelectPenView);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popwindow_select_pen_style);
        for(int i = 0 ; i < textSizeRes.length ; i ++){
            pSelectPenView.findViewById(textSizeRes[i]).setOnClickListener(this);
        }

        for(int i = 0 ; i < penSizeRes.length ; i ++){
            pSelectPenView.findViewById(penSizeRes[i]).setOnClickListener(this);
        }
        for(int i = 0 ; i < penColorRes.length ; i ++){
            pSelectPenView.findViewById(penColorRes[i]).setOnClickListener(this);
        }

        // isClick false sets the initial highlight without calling a listener, which is not set
        // yet anyway.
        checkLine(R.id.line_thin,false);
        checkText(R.id.text_normal,false);
    }

    public void setThemeMode(int mode){
        themeMode = mode;
        // Mode 0 uses the first background set; any other value uses the second.
        pSelectPenView.setBackgroundResource(themeMode == 0?R.drawable.bg_pen_color:R.drawable.bg_pen_color2);
        for(int i = 0 ; i < penColorRes.length ; i++){
            ((PenColorView)pSelectPenView.findViewById(penColorRes[i])).setRes(themeMode == 0?R.drawable.bg_pen:R.drawable.bg_pen2);
        }
    }

    public void show(View view,int m){
        mode = m;
        if(m == MODE_PEN) {
            pSelectPenView.findViewById(R.id.ll_pen_size).setVisibility(View.VISIBLE);
            pSelectPenView.findViewById(R.id.ll_text_size).setVisibility(View.GONE);
        } else if(m == MODE_TEXT){
            pSelectPenView.findViewById(R.id.ll_text_size).setVisibility(View.VISIBLE);
            pSelectPenView.findViewById(R.id.ll_pen_size).setVisibility(View.GONE);
        }
        // measure(0,0) passes UNSPECIFIED specs, so the measured width is the content's natural
        // width with the row for this mode showing.
        pSelectPenView.measure(0,0);
        setWidth(pSelectPenView.getMeasuredWidth());
        // Re-highlights the colour saved for the new mode without firing checkLineColor.
        checkColor(penColorRes[checkColorIndex[m]],false);
        viewShow = view;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Puts the popup's top-left at the anchor's right edge and top, pulled back by
        // Res.dp2px(context,10) on both axes. Example: anchor at (100, 400), width 60, and an
        // offset of 30 give (130, 370).
        showAtLocation(view,Gravity.TOP|Gravity.LEFT,location[0]+view.getWidth()-Res.dp2px(context,10),location[1]-Res.dp2px(context,10));
    }


    /**
     * An id that matches no entry leaves checkI at 0. Every size view is updated, so exactly one
     * is highlighted when the id matches.
     */
    private void checkLine(int res,boolean isClick){
        int checkI = 0;
        for(int i = 0 ; i < penSizeRes.length ; i++){
            if(res == penSizeRes[i]){
                checkI = i;
            }
            ((PenSizeView)pSelectPenView.findViewById(penSizeRes[i])).setChecked(res == penSizeRes[i]);
        }
        if(onClickListener != null&&isClick) {
            // The callback gets the width value (2, 3 or 6), not the index.
            onClickListener.checkLineSize(penSizeArray[checkI]);
        }
        checkSizeIndex[mode] = checkI;
    }
    /**
     * Like checkLine, but it highlights by text colour (COLOR_S or COLOR) and reports 18, 24 or
     * 32.
     */
    private void checkText(int res,boolean isClick){
        int checkI = 0;
        for(int i = 0 ; i < textSizeRes.length ; i++){
            if(res == textSizeRes[i]) {
                checkI = i;
            }
            ((TextView)pSelectPenView.findViewById(textSizeRes[i])).setTextColor(res == textSizeRes[i]?COLOR_S:COLOR);
        }
        if(onClickListener != null&&isClick) {
            onClickListener.checkTextSize(textSizeArray[checkI]);
        }
        checkSizeIndex[mode] = checkI;
    }
    private void checkColor(int res,boolean isClick){
        int checkI = 0;
        for(int i = 0 ; i < penColorRes.length ; i++){
            if(res == penColorRes[i]) {
                checkI = i;
            }
            ((PenColorView)pSelectPenView.findViewById(penColorRes[i])).setChecked(res == penColorRes[i]);
        }
        if(onClickListener != null&&isClick) {
            // viewShow is the anchor from the last show call, and it is null if show has not run
            // yet.
            onClickListener.checkLineColor(penColorArray[checkI], viewShow);
        }
        checkColorIndex[mode] = checkI;
    }

    public String getPenColor(){
        return penColorArray[checkColorIndex[0]];
    }
    public String getTextColor(){
        return penColorArray[checkColorIndex[1]];
    }

    /**
     * Always reads the text slot, whatever the current mode.
     */
    public int getTextSize(){
        return textSizeArray[checkSizeIndex[1]];
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.text_thin || id == R.id.text_normal || id == R.id.text_hard){
            checkText(id,true);
        }else if(id == R.id.line_hard || id == R.id.line_normal || id == R.id.line_thin){
            checkLine(view.getId(),true);
        }else{
            checkColor(view.getId(),true);
        }
    }

    public void setOnClickListener(OnClick listener){
        onClickListener = listener;
    }

    public interface OnClick{
        void checkLineSize(int res);
        void checkTextSize(int res);
        void checkLineColor(String res, View view);
    }
}
