/*
 * Builds the number keyboard panel by inflating its layout into this RelativeLayout and keeping
 * the key grid and the back area found in it, which callers reach through the two getters.
 */
package com.dorsalin.passwordkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

/**
 * Number keyboard panel: inflates layout_virtual_keyboard into itself, which holds the key grid
 * (gv_keybord) and the back/close area (layoutBack).
 */
public class VirtualKeyboardView extends RelativeLayout {

    private GridView gridView;
    private View layoutBack;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls that follow can find them; run before inflation, they would return
        // null.
        View.inflate(context, Layouts.layout_virtual_keyboard, this);
        gridView = (GridView) findViewById(Ids.gv_keybord);
        layoutBack = findViewById(Ids.layoutBack);
    }

    public GridView getGridView() {
        return gridView;
    }

    public View getLayoutBack() {
        return layoutBack;
    }
}
