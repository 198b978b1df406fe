package com.dorsalin.outsidepays.view;

/**
 * Told by InputMethodLayout when the soft keyboard appears or goes away.
 */
public interface KeyboardListener {

    /** showing: true when the layout shrank (keyboard shown), false when it grew back. */
    void onSizeChanged(boolean showing);
}
