/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype;

import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.tlv.TLVPackage;

import java.io.File;
import java.util.Date;

/** A connected card reader. Every call throws DeviceOutofLineException once the connection is gone. */
public interface Device {
    DeviceInfo getDeviceInfo();

    /** The module of that type, or null when the device has none. */
    Module getStandardModule(ModuleType type);

    /** An extended module by name ("EMV_LEVEL2", "ME11_EXTERNAL"), or null. */
    Module getExModule(String name);

    void setBundle(DeviceConnParams params);

    /** Cancels what the device is doing (card reads) and clears its screen. */
    void reset();

    boolean isAlive();

    /** Closes the connection. */
    void destroy();

    /** The stored parameters for the tags, each keyed by its original tag (a leading 0xFF byte removed). */
    TLVPackage getDeviceParams(int... tags);

    void setDeviceParams(TLVPackage params);

    BatteryInfoResult getBatteryInfo();

    void setDeviceDate(Date date);

    /** Installs the firmware file, reporting progress to the listener on the calling thread. */
    void updateApp(File file, UpdateAppListener listener);
}
