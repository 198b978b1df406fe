/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.external.me11;

import com.newland.mtype.module.common.swiper.SwipResult;

public class ME11SwipResult extends SwipResult {
    public ME11SwipResult(SwipResult r) {
        super(r.getRsltType(), r.getSecondTrackData(), r.getThirdTrackData(), r.getAccount(), r.getValidDate());
    }
}
