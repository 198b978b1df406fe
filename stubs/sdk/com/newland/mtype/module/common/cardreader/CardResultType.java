/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.cardreader;

public enum CardResultType {
    SWIPE_CARD_SUCCESS, SWIPE_CARD_FAILED, ICCARD_INSERTED, RFCARD_DETECTED
}
