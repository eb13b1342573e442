package com.lantara.xizhi_homework.xizhiview.xizhihwdraft;

import android.content.Context;

import com.lantara.xizhi_course.view.popupwindows.ZDraftPopuwindow;

/** The scratch-paper popup of the homework screens: the course's draft popup (same calls: showTop, showBottom). */
public class XiZhiHWDraftPopupWindow extends ZDraftPopuwindow {

    public XiZhiHWDraftPopupWindow(Context context) {
        super(context);
    }
}
