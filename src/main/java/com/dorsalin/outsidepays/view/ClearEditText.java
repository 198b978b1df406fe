/*
 * EditText whose right compound drawable switches between a clear control and the drawable set in
 * the layout. The constructor remembers the layout's right drawable and builds the dot, then
 * updateClearIcon chooses which one to show. Focus changes and text changes call updateClearIcon
 * again. onTouchEvent empties the field when a finger lifts over the dot's area while the dot is
 * shown.
 */
package com.dorsalin.outsidepays.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dorsalin.outsidepays.utils.DensityUtils;

/**
 * EditText with a clear control: a grey dot at the right while the field has focus and
 * text. Tapping it empties the field. Without it the right drawable from the layout is shown.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;
    private Drawable rightDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Captured before any swap so it can be restored when the field loses focus or becomes
        // empty; it may be null.
        rightDrawable = getCompoundDrawables()[2];
        int size = DensityUtils.dpToPx(context, 18);
        GradientDrawable clear = new GradientDrawable(); // a plain grey dot as the clear control
        clear.setShape(GradientDrawable.OVAL);
        clear.setColor(0xFFBBBBBB);
        // setCompoundDrawables uses a drawable's bounds as they are, so bounds must be set here;
        // the dot is an 18dp square.
        clear.setBounds(0, 0, size, size);
        clearDrawable = clear;
        updateClearIcon();
    }

    private boolean isClearShown() {
        return clearDrawable != null && getCompoundDrawables()[2] == clearDrawable;
    }

    private void updateClearIcon() {
        if (clearDrawable == null) return; // called by the super constructor before init
        Drawable right = isFocused() && length() > 0 ? clearDrawable : rightDrawable;
        Drawable[] drawables = getCompoundDrawables();
        // Drawables are re-set only when the choice changes, not on every keystroke.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isClearShown()) {
            // The hit area is the dot width plus 8dp, measured leftward from the right padding
            // edge, e.g. 36px + 16px = 52px at density 2.0.
            int touchArea = clearDrawable.getBounds().width() + DensityUtils.dpToPx(getContext(), 8);
            if (event.getX() >= getWidth() - getPaddingRight() - touchArea && event.getX() <= getWidth()) {
                // setText triggers onTextChanged, which hides the dot again. The event still
                // reaches super, so normal cursor handling continues.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
