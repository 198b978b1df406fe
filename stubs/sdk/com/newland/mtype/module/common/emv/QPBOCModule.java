/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.Module;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public interface QPBOCModule extends Module {
    /** Runs the contactless (qPBOC) flow on the tapped card. */
    EmvTransInfo startQPBOC(int transType, int flag, BigDecimal amount, long timeout, TimeUnit unit,
            boolean forceOnline);
}
