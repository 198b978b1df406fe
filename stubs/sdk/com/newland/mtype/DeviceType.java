/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype;

public enum DeviceType {
    ME11, ME15B, ME30
}
