package com.dorsalin.outsidepays.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar. From Android 5.0 the window's status bar colour is set; on 4.4 the status
 * bar is made translucent and a StatusBarView of the bar's height is placed under it. Older systems
 * are left alone.
 */
public class StatusBarHelper {

    /**
     * @param alpha darkening from 0 (the colour as is) to 255 (black)
     */
    @SuppressWarnings("deprecation")
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        int barColor = darken(color, alpha);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(barColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decor = (ViewGroup) window.getDecorView();
            int height = statusBarHeight(activity);
            StatusBarView bar = null;
            for (int i = 0; i < decor.getChildCount(); i++) {
                if (decor.getChildAt(i) instanceof StatusBarView) {
                    bar = (StatusBarView) decor.getChildAt(i);
                }
            }
            if (bar == null) {
                bar = new StatusBarView(activity);
                decor.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            bar.setBackgroundColor(barColor);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            View root = content == null ? null : content.getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(true);
            }
        }
    }

    private static int darken(int color, int alpha) {
        float keep = 1 - Math.max(0, Math.min(alpha, 255)) / 255f;
        int red = (int) (Color.red(color) * keep + 0.5f);
        int green = (int) (Color.green(color) * keep + 0.5f);
        int blue = (int) (Color.blue(color) * keep + 0.5f);
        return Color.argb(255, red, green, blue);
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
