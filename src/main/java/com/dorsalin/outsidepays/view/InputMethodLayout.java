package com.dorsalin.outsidepays.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorsalin.outsidepays.utils.DensityUtils;

/**
 * LinearLayout that reports the soft keyboard: with a resizing window, a height drop of more than
 * 100dp at unchanged width means the keyboard came up, a rise of more than 100dp that it went away.
 */
public class InputMethodLayout extends LinearLayout {

    private KeyboardListener listener;

    public InputMethodLayout(Context context) {
        super(context);
    }

    public InputMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSizeChangedListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout; a width change is a rotation, not the keyboard
        if (listener == null || oldh == 0 || w != oldw) return;
        int threshold = DensityUtils.dpToPx(getContext(), 100);
        if (oldh - h > threshold) {
            listener.onSizeChanged(true);
        } else if (h - oldh > threshold) {
            listener.onSizeChanged(false);
        }
    }
}
