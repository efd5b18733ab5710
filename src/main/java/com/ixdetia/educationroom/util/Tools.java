/*
 * View helper that slides a view in from its right edge or out past it.
 */
package com.ixdetia.educationroom.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class Tools {

    //从右侧划入（show）或划出
    public static void rightTranslateAnimation(View view, boolean show) {
        // X offsets are fractions of the view's own width: showing runs from 1 (one width to the
        // right) to 0, and hiding runs the reverse. The animation lasts 300 ms, but visibility is
        // set at once.
        TranslateAnimation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, show ? 1f : 0f, Animation.RELATIVE_TO_SELF, show ? 0f : 1f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        view.startAnimation(animation);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
