/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.log;

public final class DeviceLoggerFactory {
    private DeviceLoggerFactory() {
    }

    public static DeviceLogger getLogger(Class<?> clazz) {
        return new DeviceLogger(clazz.getName());
    }
}
