/*
 * A TextView subclass with only the two standard constructors, so it behaves exactly like a plain
 * TextView.
 */
package com.ixdetia.educationroom.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
