/* Stand-in for the item-list library (com.quatevel.library.config): the settings builder of
 * BaseItemLayout; every setter returns the builder. */
package com.quatevel.library.config;

import java.util.ArrayList;
import java.util.List;

public class ConfigAttrs {

    public List<String> titles = new ArrayList<String>();
    public List<Integer> icons = new ArrayList<Integer>();
    /** Title text size, sp. */
    public int titleSize = 16;
    /** Icon width and height, dp. */
    public int iconSize = 24;
    public Mode mode = Mode.NORMAL;
    /** Drawable resource of the arrow (Mode.ARROW), 0 for none. */
    public int arrowRes;
    /** Left and right margin of the rows, dp. */
    public int margin = 16;

    /** Row titles; one row per title. */
    public ConfigAttrs setValueList(List<String> titles) {
        this.titles = titles;
        return this;
    }

    /** Icon drawable resources, in the order of the titles. */
    public ConfigAttrs setResIdList(List<Integer> icons) {
        this.icons = icons;
        return this;
    }

    public ConfigAttrs setTextSize(int titleSizeSp) {
        this.titleSize = titleSizeSp;
        return this;
    }

    public ConfigAttrs setIconSize(int iconSizeDp) {
        this.iconSize = iconSizeDp;
        return this;
    }

    public ConfigAttrs setItemMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public ConfigAttrs setArrowResId(int arrowRes) {
        this.arrowRes = arrowRes;
        return this;
    }

    public ConfigAttrs setMargin(int marginDp) {
        this.margin = marginDp;
        return this;
    }
}
