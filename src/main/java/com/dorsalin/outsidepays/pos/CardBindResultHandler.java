/*
 * Finishes a card-bind request. For each message it disconnects the Bluetooth controller,
 * dismisses the progress dialog and re-enables the save button, then passes a success map to
 * onBindSuccess or shows and logs the failure.
 */
package com.dorsalin.outsidepays.pos;

import android.os.Message;

import com.dorsalin.android.ymcommon.event.ToastHandler;
import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.utils.Logger;

import java.util.Map;

class CardBindResultHandler extends ToastHandler {
    final CardBindActivity activity;

    CardBindResultHandler(CardBindActivity context) {
        super();
        activity = context;

        ids = new int[] {0x10001c00, 0x10001c01};
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        // This cleanup runs before the switch for any code, so the save button is clickable again
        // whatever the outcome.
        activity.bluetoothHelper.disconnectController();
        activity.progressDialog.dismiss();
        activity.saveButton.setClickable(true);

        switch(message.what) {
            case 0x10001c00:
                activity.onBindSuccess((Map) message.obj);
                break;
            case 0x10001c01:
                BaseActivity.showMessage(message);
                Logger.e("" + message);
                break;
        }
    }
}
