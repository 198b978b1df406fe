/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.iccard;

public enum ICCardSlot {
    IC1, SAM1
}
