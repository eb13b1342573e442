/*
 * Offers a small popup with two picture sources, pick an existing image or take a new one,
 * anchored next to a view like the pen popup. Taps on the two rows are forwarded to the OnClick
 * callback as choose() or take().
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

public class PicSelectPopupWindow extends PopupWindow implements View.OnClickListener {
    Context context;
    View pSelectPenView;
    OnClick onClickListener;
    int themeMode = 0;

    public PicSelectPopupWindow(Context context){
        this.context = context;
        pSelectPenView = LinearLayout.inflate(context, R.layout.pop_pic_select, null);
        setContentView(pSelectPenView);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popwindow_select_pen_style);
        pSelectPenView.findViewById(R.id.ll_choose).setOnClickListener(this);
        pSelectPenView.findViewById(R.id.ll_take).setOnClickListener(this);
    }

    /**
     * Mode 0 uses the first background and title colour; any other value uses the second set for
     * both titles.
     */
    public void setThemeMode(int mode){
        themeMode = mode;
        pSelectPenView.setBackgroundResource(themeMode == 0?R.drawable.bg_pen_color:R.drawable.bg_pen_color2);
        ((TextView)pSelectPenView.findViewById(R.id.tv_title)).setTextColor(themeMode == 0?Color.parseColor("#666666"):Color.parseColor("#919195"));
        ((TextView)pSelectPenView.findViewById(R.id.tv_title2)).setTextColor(themeMode == 0? Color.parseColor("#666666"):Color.parseColor("#919195"));
    }

    public void show(View view){
        // Measures with UNSPECIFIED specs to size the popup to its content before placing it.
        pSelectPenView.measure(0,0);
        setWidth(pSelectPenView.getMeasuredWidth());
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Places the popup at the anchor's right edge and top, each pulled back by the same
        // Res.dp2px(context,10) offset.
        showAtLocation(view,Gravity.TOP|Gravity.LEFT,location[0]+view.getWidth()-Res.dp2px(context,10),location[1]-Res.dp2px(context,10));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The listener is called directly, so setOnClickListener must be called before the popup
        // can be tapped.
        if(id == R.id.ll_choose){
            onClickListener.choose();
        }else if(id == R.id.ll_take){
            onClickListener.take();
        }
    }

    public void setOnClickListener(OnClick listener){
        onClickListener = listener;
    }

    public interface OnClick{
        void choose();
        void take();
    }
}
