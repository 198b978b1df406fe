/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype;

/** The device is not connected: out of range, powered off or the link dropped. */
public class DeviceOutofLineException extends DeviceRTException {
    private static final long serialVersionUID = 1L;

    public static final int CODE = 2000;

    public DeviceOutofLineException(String message) {
        super(CODE, message);
    }
}
