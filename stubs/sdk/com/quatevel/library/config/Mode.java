/* Stand-in for the item-list library (com.quatevel.library.config): row modes of BaseItemLayout.
 * NORMAL rows have icon and title only; ARROW rows also show an arrow on the right. */
package com.quatevel.library.config;

public enum Mode {
    NORMAL, ARROW
}
