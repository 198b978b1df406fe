/*
 * Returns the device ID that TelephonyManager reports for the given context, looking up the system
 * service on each call.
 */
package com.dorsalin.outsidepays.pos;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdHelper {
    public static String getDeviceId(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }
}
