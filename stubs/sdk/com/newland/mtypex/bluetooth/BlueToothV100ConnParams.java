/* Stand-in for the card reader SDK (com.newland.mtypex): written from what the app calls. */
package com.newland.mtypex.bluetooth;

import com.newland.mtype.conn.DeviceConnParams;

/** Bluetooth connection to the reader with that MAC address. */
public class BlueToothV100ConnParams implements DeviceConnParams {
    private final String address;

    public BlueToothV100ConnParams(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
