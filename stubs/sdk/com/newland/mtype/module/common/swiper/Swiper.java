/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.common.swiper;

import com.newland.mtype.Module;
import com.newland.mtype.module.common.pin.WorkingKey;

public interface Swiper extends Module {
    /** Track data encrypted with the working key; procFlag "BY_UNIONPAY_MODEL" (or "BY_PLAIN_MODEL" for clear text). */
    SwipResult readEncryptResult(SwiperReadModel[] models, WorkingKey workingKey, String procFlag);

    /** Track data in clear text. */
    SwipResult readPlainResult(SwiperReadModel[] models);
}
