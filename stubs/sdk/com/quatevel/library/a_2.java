/* Stand-in for the item-list library (com.quatevel.library): listener told which row of a
 * BaseItemLayout was clicked. */
package com.quatevel.library;

public interface a_2 {

    /** position: 0-based row index, in the order of the titles list. */
    void a(int position);
}
