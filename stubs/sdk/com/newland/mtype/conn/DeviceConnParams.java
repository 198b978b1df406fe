/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.conn;

/** How to reach a device. */
public interface DeviceConnParams {
}
