/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.emv;

/** A certification authority public key; valid with a 5-byte RID and a non-empty modulus and exponent. */
public class CAPublicKey {
    private final byte[] rid;
    private final int index;
    private final byte[] modulus;
    private final byte[] exponent;

    public CAPublicKey(byte[] rid, int index, byte[] modulus, byte[] exponent) {
        this.rid = rid;
        this.index = index;
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public byte[] getRid() {
        return rid;
    }

    public int getIndex() {
        return index;
    }

    public byte[] getModulus() {
        return modulus;
    }

    public byte[] getExponent() {
        return exponent;
    }
}
