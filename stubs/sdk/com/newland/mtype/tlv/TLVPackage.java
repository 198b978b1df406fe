/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.tlv;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * BER-TLV list. A tag is an int holding its encoded bytes (0x5A, 0x9F26, 0xFF9F11); lengths use
 * the short form below 0x80 and 0x81/0x82/0x83 long forms above.
 */
public class TLVPackage {
    private final List<Integer> tags = new ArrayList<>();
    private final List<byte[]> values = new ArrayList<>();

    public void append(int tag, byte[] value) {
        tags.add(tag);
        values.add(value.clone());
    }

    /** The value of the first entry with that tag, or null. */
    public byte[] getValue(int tag) {
        int i = tags.indexOf(tag);
        return i < 0 ? null : values.get(i).clone();
    }

    /** The tags in order of appearance. */
    public List<Integer> getTags() {
        return new ArrayList<>(tags);
    }

    public byte[] pack() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < tags.size(); i++) {
            int tag = tags.get(i);
            for (int shift = (tagSize(tag) - 1) * 8; shift >= 0; shift -= 8) {
                out.write(tag >>> shift);
            }
            int len = values.get(i).length;
            int lenBytes = len < 0x80 ? 0 : len <= 0xFF ? 1 : len <= 0xFFFF ? 2 : 3;
            if (lenBytes > 0) {
                out.write(0x80 | lenBytes);
            }
            for (int shift = (lenBytes == 0 ? 0 : lenBytes - 1) * 8; shift >= 0; shift -= 8) {
                out.write(len >>> shift);
            }
            out.write(values.get(i), 0, len);
        }
        return out.toByteArray();
    }

    /** Appends every TLV found in data. */
    public void unpack(byte[] data) {
        int p = 0;
        while (p < data.length) {
            int tag = data[p++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                int b;
                do {
                    b = data[p++] & 0xFF;
                    tag = (tag << 8) | b;
                } while ((b & 0x80) != 0);
            }
            int len = data[p++] & 0xFF;
            if ((len & 0x80) != 0) {
                int n = len & 0x7F;
                len = 0;
                while (n-- > 0) {
                    len = (len << 8) | (data[p++] & 0xFF);
                }
            }
            byte[] value = new byte[len];
            System.arraycopy(data, p, value, 0, len);
            p += len;
            append(tag, value);
        }
    }

    private static int tagSize(int tag) {
        return (tag & 0xFF000000) != 0 ? 4 : (tag & 0xFF0000) != 0 ? 3 : (tag & 0xFF00) != 0 ? 2 : 1;
    }
}
