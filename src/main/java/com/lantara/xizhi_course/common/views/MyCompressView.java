/*
 * A CompressView under the course's own name, with only the constructor that XML inflation calls.
 */
package com.lantara.xizhi_course.common.views;

import android.content.Context;
import android.util.AttributeSet;

import cc.ibooker.zcompressviewlib.CompressView;

/**
 * The course's pressable button.
 */
public class MyCompressView extends CompressView {
    public MyCompressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
