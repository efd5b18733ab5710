/*
 * Screen measurements for an Activity: the width in pixels from its current display metrics, and
 * the top inset of the display cutout.
 */
package com.ixdetia.educationroom.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class ScreenUtils {

    //屏幕宽度 px
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    //刘海高度，没有刘海时为0
    public static int getNotchHeight(Activity activity) {
        // Display cutouts exist from API 28. Before that level, and whenever the decor view is not
        // attached so its insets are null, the height is 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
