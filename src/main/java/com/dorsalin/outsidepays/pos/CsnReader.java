/*
 * Reads the connected device's CSN on a background task. It sends the CSN to the EventChannel with
 * code 111, or sends code 9 on any exception.
 */
package com.dorsalin.outsidepays.pos;

import com.newland.controller.DeviceController;
import com.newland.mtype.DeviceInfo;
import com.dorsalin.android.ymcommon.event.EventChannel;
import com.dorsalin.outsidepays.utils.Logger;

public class CsnReader {
    private String tag = CsnReader.class.getName();
    ControllerProvider deviceProvider;
    EventChannel resultCallback;
    CardBindActivity activity;
    public CsnReader(ControllerProvider provider, CardBindActivity activity, EventChannel callback) {
        this.deviceProvider = provider;
        this.resultCallback = callback;
        this.activity = activity;
    }

    public void readCsn() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // lockPboc is paired with unlockPboc in finally, so the unlock runs whether
                    // the read succeeds or fails.
                    activity.lockPboc();
                    // A null controller from the provider shows up as a NullPointerException and
                    // therefore as code 9.
                    DeviceController controller = deviceProvider.getController();
                    DeviceInfo deviceInfo = controller.getDeviceInfo();
                    String csn = deviceInfo.getCSN();
                    resultCallback.send(111, csn);
                    // The KSN is only logged, and only after the CSN has already been sent.
                    Logger.d("ksn_num>>>>" + deviceInfo.getKSN());
                } catch (Exception e) {
                    resultCallback.send(9, null);
                } finally {
                    activity.unlockPboc();
                }
            }
        });
    }
}
