/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.pin;

public enum WorkingKeyType {
    PININPUT, DATAENCRYPT, MAC
}
