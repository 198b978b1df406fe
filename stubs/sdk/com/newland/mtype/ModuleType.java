/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype;

public enum ModuleType {
    COMMON_CARDREADER, COMMON_SWIPER, COMMON_ICCARD, COMMON_RFCARD, COMMON_PININPUT,
    COMMON_EMV, COMMON_ME11EMV, COMMON_QPBOC, COMMON_LCD, COMMON_PRINTER
}
