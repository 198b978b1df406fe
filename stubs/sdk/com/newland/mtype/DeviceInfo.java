/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype;

public class DeviceInfo {
    private final String csn;
    private final String ksn;
    private final DeviceType pid;

    public DeviceInfo(String csn, String ksn, DeviceType pid) {
        this.csn = csn;
        this.ksn = ksn;
        this.pid = pid;
    }

    public String getCSN() {
        return csn;
    }

    public String getKSN() {
        return ksn;
    }

    public DeviceType getPID() {
        return pid;
    }
}
