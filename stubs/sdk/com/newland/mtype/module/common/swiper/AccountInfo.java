/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.swiper;

public class AccountInfo {
    private final String acctNo;

    public AccountInfo(String acctNo) {
        this.acctNo = acctNo;
    }

    public String getAcctNo() {
        return acctNo;
    }
}
