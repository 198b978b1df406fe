/*
 * Row view for a single-choice ListView, built in code: a one-line title that takes all spare
 * width and a blue dot on the right. The checked state is kept in a field and shown by the dot's
 * visibility. setChecked, toggle and isChecked implement Checkable so the list can drive the row.
 */
package com.dorsalin.outsidepays.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalin.outsidepays.utils.DensityUtils;

/**
 * Row of a single-choice ListView: the title on the left and a mark on the right that is
 * visible only while the row is checked. The ListView checks it through Checkable.
 */
public class SingleChoiceView extends LinearLayout implements Checkable {

    private final TextView titleView;
    private final ImageView checkView;
    private boolean checked;

    public SingleChoiceView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DensityUtils.dpToPx(context, 48));
        int padH = DensityUtils.dpToPx(context, 16);
        int padV = DensityUtils.dpToPx(context, 12);
        setPadding(padH, padV, padH, padV);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xFF333333);
        titleView.setSingleLine(true);
        // Width 0 with weight 1 lets the title fill the space left after the mark.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        checkView = new ImageView(context);
        GradientDrawable mark = new GradientDrawable(); // a plain blue dot marks the checked row
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(0xFF1E88E5);
        int size = DensityUtils.dpToPx(context, 20);
        // An ImageView sizes itself from the drawable's intrinsic size, which a GradientDrawable
        // lacks until setSize; here it is 40px at density 2.0.
        mark.setSize(size, size);
        checkView.setImageDrawable(mark);
        // INVISIBLE rather than GONE keeps the mark's space, so the title width does not shift
        // when a row is checked.
        checkView.setVisibility(View.INVISIBLE);
        addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        checkView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the dot's visibility stays in step with the flag.
        setChecked(!checked);
    }
}
