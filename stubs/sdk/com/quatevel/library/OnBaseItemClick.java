/* Stand-in for the item-list library (com.quatevel.library): listener told which row of a
 * BaseItemLayout was clicked. */
package com.quatevel.library;

public interface OnBaseItemClick {

    /** position: 0-based row index, in the order of the titles list. */
    void onItemClick(int position);
}
