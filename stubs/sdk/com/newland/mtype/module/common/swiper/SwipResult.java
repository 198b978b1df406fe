/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.swiper;

public class SwipResult {
    private final SwipResultType rsltType;
    private final byte[] secondTrackData;
    private final byte[] thirdTrackData;
    private final AccountInfo account;
    private final String validDate;

    public SwipResult(SwipResultType rsltType, byte[] secondTrackData, byte[] thirdTrackData,
            AccountInfo account, String validDate) {
        this.rsltType = rsltType;
        this.secondTrackData = secondTrackData;
        this.thirdTrackData = thirdTrackData;
        this.account = account;
        this.validDate = validDate;
    }

    public SwipResultType getRsltType() {
        return rsltType;
    }

    /** Track 2 as ASCII bytes (clear text, or upper-case hex of the cipher text). */
    public byte[] getSecondTrackData() {
        return secondTrackData;
    }

    /** Track 3 like track 2, or null when the card has none. */
    public byte[] getThirdTrackData() {
        return thirdTrackData;
    }

    public AccountInfo getAccount() {
        return account;
    }

    /** Expiry date YYMM. */
    public String getValidDate() {
        return validDate;
    }
}
