/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.emv;

/** A terminal application (AID); valid when the AID has 5 to 16 bytes. */
public class AIDConfig {
    private final byte[] aid;

    public AIDConfig(byte[] aid) {
        this.aid = aid;
    }

    public byte[] getAid() {
        return aid;
    }
}
