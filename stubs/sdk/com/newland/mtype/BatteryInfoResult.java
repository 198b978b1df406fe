/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype;

public class BatteryInfoResult {
    private final int level;

    public BatteryInfoResult(int level) {
        this.level = level;
    }

    /** Battery level in percent. */
    public int getLevel() {
        return level;
    }
}
