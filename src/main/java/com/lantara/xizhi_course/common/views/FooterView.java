/*
 * A centered text view used as a list footer, made only through newInstance. The stored state
 * picks which UiData text shows, and changing the texts re-applies the current state.
 */
package com.lantara.xizhi_course.common.views;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The last row of a list: blank (state 0), loading (1) or nothing more to load (2), in the texts of
 * its UiData.
 */
public class FooterView extends AppCompatTextView {
    private UiData uiData = new UiData();
    private int state;

    private FooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12dp of vertical padding in pixels: 24 at density 2, 18 at density 1.5, with the cast
        // dropping any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    public static FooterView newInstance(Context context, UiData uiData) {
        FooterView view = new FooterView(context);
        // With a null uiData the default texts stay.
        if (uiData != null) {
            view.setUiData(uiData);
        }
        return view;
    }

    public void setUiData(UiData uiData) {
        this.uiData = uiData;
        setState(state);
    }

    public void setState(int state) {
        this.state = state;
        // Any state other than 1 or 2 shows an empty text.
        setText(state == 1 ? uiData.loadingText : state == 2 ? uiData.noMoreText : "");
    }

    public static class UiData {
        public String loadingText = "加载中...";
        public String noMoreText = "没有更多了";
    }
}
