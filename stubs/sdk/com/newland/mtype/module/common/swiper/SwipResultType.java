/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.swiper;

public enum SwipResultType {
    SUCCESS, READ_FAILED, NO_CARD
}
