/* Stand-in for the card reader SDK (com.newland.me): written from what the app calls. */
package com.newland.me;

public final class ConnUtils {
    private static final DeviceManager MANAGER = new DeviceManager();

    private ConnUtils() {
    }

    /** The one shared DeviceManager. */
    public static DeviceManager getDeviceManager() {
        return MANAGER;
    }
}
