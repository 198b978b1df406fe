/*
 * Routes messages for the card-binding screen. super.handleMessage runs first for every message,
 * then the what code picks an action on CardBindActivity: read the card's CSN over Bluetooth, list
 * devices, re-enable search after none were found, or start the bind with a String payload.
 */
package com.dorsalin.outsidepays.pos;

import android.os.Message;

import com.dorsalin.android.ymcommon.event.ToastHandler;

class CardBindHandler extends ToastHandler {
    private CsnReader csnReader;
    final CardBindActivity activity;

    CardBindHandler(CardBindActivity activity) {
        super();
        this.activity = activity;

        // Codes 4, 9 and 10 are in ids but reach no case below, so they get only the base-class
        // handling.
        ids = new int[] {4, 5, 9, 111, 2, 10, 11};
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            case 5:
                // A fresh reader replaces any earlier one on each 5 message. unlockPboc runs
                // before readCsn.
                this.csnReader = new CsnReader(activity.bluetoothHelper, activity, this.channel);
                if (activity.isPbocLocked()) {
                    activity.unlockPboc();
                }
                this.csnReader.readCsn();

                break;
            case 2:
                activity.showDevices();
                break;
            case 11:
                activity.searchText.setClickable(true);
                activity.searchText.setText("未搜索到重新点击按钮");
                break;
            case 111:
                // message.obj must be a String here, or the cast throws ClassCastException.
                activity.startBindCard((String) message.obj);
        }
    }
}
