/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.util;

/** Dump helpers; the app imports this class but calls none of its members. */
public final class Dump {
    private Dump() {
    }
}
