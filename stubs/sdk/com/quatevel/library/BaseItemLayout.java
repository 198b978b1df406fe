/* Stand-in for the item-list library (com.quatevel.library): a vertical list of menu rows built in
 * code from a ConfigAttrs. Each row has an icon (ViewIds.img_id), a title (ViewIds.txt_id) and, in
 * Mode.ARROW, an arrow on the right (ViewIds.arrow_id); rows are separated by a divider line and a
 * row click reports its position to the OnBaseItemClick listener. */
package com.quatevel.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevel.library.config.Mode;
import com.quatevel.library.config.ConfigAttrs;
import com.quatevel.resources.ViewIds;

public class BaseItemLayout extends LinearLayout {

    private ConfigAttrs config = new ConfigAttrs();
    private OnBaseItemClick listener;

    public BaseItemLayout(Context context) {
        this(context, null);
    }

    public BaseItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Sets the configuration used by create(). */
    public BaseItemLayout setConfigAttrs(ConfigAttrs config) {
        this.config = config;
        return this;
    }

    /** (Re)builds the rows from the configuration. */
    public void create() {
        removeAllViews();
        for (int i = 0; i < config.titles.size(); i++) {
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFFE5E5E5);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
                lp.leftMargin = dp(config.margin);
                lp.rightMargin = dp(config.margin);
                addView(divider, lp);
            }
            addView(createRow(i), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnBaseItemClick(OnBaseItemClick listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    private View createRow(final int position) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(48));
        row.setPadding(dp(config.margin), dp(12), dp(config.margin), dp(12));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFE0E0E0));
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        row.setBackgroundDrawable(background);

        ImageView icon = new ImageView(context);
        icon.setId(ViewIds.img_id);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (position < config.icons.size() && config.icons.get(position) != null) {
            icon.setImageResource(config.icons.get(position));
        }
        row.addView(icon, new LayoutParams(dp(config.iconSize), dp(config.iconSize)));

        TextView title = new TextView(context);
        title.setId(ViewIds.txt_id);
        title.setText(config.titles.get(position));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.titleSize);
        title.setTextColor(0xFF333333);
        title.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        titleParams.leftMargin = dp(12);
        row.addView(title, titleParams);

        if (config.mode == Mode.ARROW) {
            ImageView arrow = new ImageView(context);
            arrow.setId(ViewIds.arrow_id);
            if (config.arrowRes != 0) {
                arrow.setImageResource(config.arrowRes);
            }
            row.addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return row;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
