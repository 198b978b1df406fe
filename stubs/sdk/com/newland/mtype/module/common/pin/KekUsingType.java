/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.pin;

public enum KekUsingType {
    /** The main key is loaded in clear. */
    NONE,
    /** The main key is encrypted (3DES ECB) under the main key at the KEK index. */
    MAIN_KEY
}
