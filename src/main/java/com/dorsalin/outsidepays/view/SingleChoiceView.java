package com.dorsalin.outsidepays.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalin.outsidepays.utils.DensityUtils;

/**
 * Row of a single-choice ListView: the title on the left and a check mark on the right that is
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
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        checkView = new ImageView(context);
        checkView.setImageDrawable(new CheckMark(DensityUtils.dpToPx(context, 20)));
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
        setChecked(!checked);
    }

    /** A tick drawn in code. */
    private static class CheckMark extends Drawable {
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CheckMark(int size) {
            this.size = size;
            paint.setColor(0xFF1E88E5);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(Math.max(2f, size / 8f));
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            Path path = new Path();
            path.moveTo(b.left + b.width() * 0.15f, b.top + b.height() * 0.55f);
            path.lineTo(b.left + b.width() * 0.4f, b.top + b.height() * 0.8f);
            path.lineTo(b.left + b.width() * 0.85f, b.top + b.height() * 0.25f);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
