/*
 * Builds progress dialogs in code, without a layout file. Each public method ends in create(),
 * which stacks an indeterminate ProgressBar above an optional white message inside a rounded,
 * translucent black box. The one-argument createLoadingDialog supplies a fixed loading text; the
 * other two methods pass their text through unchanged. Dialogs are returned unshown, so the caller
 * shows and dismisses them.
 */
package com.dorsalin.outsidepays.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialogs built in code: a small dark rounded box with a spinning ProgressBar and, when
 * the message is not empty, the message below it. Touching outside does not cancel them.
 */
public class DialogHelper {

    public static Dialog createLoadingDialog(Context context) {
        return createLoadingDialog(context, "加载中...");
    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        return create(context, msg);
    }

    public static Dialog createMessageDialog(Context context, String msg) {
        return create(context, msg);
    }

    @SuppressWarnings("deprecation")
    private static Dialog create(Context context, String msg) {
        // All sizes are given in dp and converted for the screen density, e.g. 20dp becomes 40px
        // at density 2.0.
        int pad = DensityUtils.dpToPx(context, 20);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(DensityUtils.dpToPx(context, 120));
        GradientDrawable background = new GradientDrawable();
        // ARGB 0xCC000000 is black with alpha 0xCC out of 0xFF, about 80% opacity.
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dpToPx(context, 8));
        box.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(context);
        message.setText(msg);
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setGravity(Gravity.CENTER);
        // An empty or null message is set to GONE, so its top margin takes no space and the box
        // holds only the spinner.
        message.setVisibility(TextUtils.isEmpty(msg) ? TextView.GONE : TextView.VISIBLE);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = DensityUtils.dpToPx(context, 12);
        box.addView(message, messageParams);

        Dialog dialog = new Dialog(context);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            // Clears the window's own background so only the rounded box is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back still cancels the dialog; only touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
