/*
 * Horizontal bar of tool child views whose selected flags mark the chosen tool. defaultWite clears
 * the flag on every child, so no tool stays selected.
 */
package com.ixdetia.educationroom.room.live2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 右侧白板工具栏，子View为各个工具
 */
public class RightWhiteboardLayout extends LinearLayout {

    public RightWhiteboardLayout(Context context) {
        super(context);
    }

    public RightWhiteboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //恢复默认：不选中任何工具
    public void defaultWite() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }
}
