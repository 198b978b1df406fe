/* Stand-in for the card reader SDK (com.newland.mtype): written from what the app calls. */
package com.newland.mtype.module.external.me11;

import com.newland.mtype.DeviceInfo;
import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwiperReadModel;

import java.util.concurrent.TimeUnit;

public interface ME11External extends Module {
    DeviceInfo getDeviceInfo();

    /**
     * Waits (blocking) for a swiped or inserted card and reads its tracks like Swiper.readEncryptResult;
     * result type NO_CARD after the timeout. flag, random, amount and extInfo are not used by the simulation.
     */
    ME11SwipResult openCardReader(ModuleType[] types, long time, TimeUnit unit, SwiperReadModel[] models,
            byte flag, String procFlag, WorkingKey workingKey, byte[] random, String amount, String extInfo);
}
