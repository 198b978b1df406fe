/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;

import java.util.List;

/** What an EMV/qPBOC flow read from the card and computed, with the card's data elements as TLV. */
public class EmvTransInfo {
    public static final int RSLT_APPROVED = 0;
    public static final int RSLT_DECLINED = 1;
    public static final int RSLT_REQUEST_ONLINE = 2;

    private final String cardNo;
    private final String cardSequenceNumber;
    private final String cardExpirationDate;
    private final byte[] track2EqvData;
    private final int executeRslt;
    private final TLVPackage data;

    public EmvTransInfo(String cardNo, String cardSequenceNumber, String cardExpirationDate,
            byte[] track2EqvData, int executeRslt, TLVPackage data) {
        this.cardNo = cardNo;
        this.cardSequenceNumber = cardSequenceNumber;
        this.cardExpirationDate = cardExpirationDate;
        this.track2EqvData = track2EqvData;
        this.executeRslt = executeRslt;
        this.data = data;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    /** YYMM. */
    public String getCardExpirationDate() {
        return cardExpirationDate;
    }

    /** Track 2 equivalent data as ASCII text ('=' separator). */
    public byte[] getTrack_2_eqv_data() {
        return track2EqvData;
    }

    /** One of the RSLT_ constants. */
    public int getExecuteRslt() {
        return executeRslt;
    }

    /** Issuer script results; null, since no issuer script has run. */
    public String getScriptExecuteRslt() {
        return null;
    }

    /** The known values of the tags (Integers), in the order given; unknown tags are left out. */
    public TLVPackage setExternalInfoPackage(List<?> tags) {
        TLVPackage p = new TLVPackage();
        for (Object tag : tags) {
            byte[] v = data.getValue((Integer) tag);
            if (v != null) {
                p.append((Integer) tag, v);
            }
        }
        return p;
    }
}
