/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;

public interface EmvTransController {
    /** Runs the EMV flow on the inserted IC card, calling the listener on this thread. */
    void startEmv(BigDecimal amount, BigDecimal cashback, boolean forceOnline);

    void cancelEmv();
}
