/*
 * Handles the reply messages for AddBindBankCardActivity. Every message first dismisses the
 * loading state. Id 268443136 posts an Integer event on the default EventBus and finishes the
 * activity with result 101. Id 268443137 counts a failure and re-sends its payload as 513. Id
 * 12545 shows a toast.
 */
package com.dorsalin.outsidepays.main;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.dorsalin.android.ymcommon.event.ToastHandler;

import de.greenrobot.event.EventBus;

public class AddBindBankCardHandler extends ToastHandler {
	final AddBindBankCardActivity activity;

	public AddBindBankCardHandler(AddBindBankCardActivity activity) {
		super();
		this.activity = activity;
		// 513 is listed beside the three switch ids because the 268443137 case re-sends to this
		// handler under 513, and the default branch then hands that message to ToastHandler.
		super.ids = (new int[] {
				268443137, 268443136, 513, 12545
		});
	}

	@Override
	public void handleMessage(Message message) {
		activity.dismissLoading();
		switch (message.what) {
			case 268443136:
				activity.loadingDialog.dismiss();

				EventBus.getDefault().post(Integer.parseInt("1048577"));

				Intent intent = new Intent();
				// The result is 101 with an empty Intent, so the caller gets only the code and no
				// extras.
				activity.setResult(101, intent);
				activity.finish();
				break;

			case 268443137:

				// Each failed reply increments failCount and clears eventPending.
				activity.failCount++;
				activity.eventPending = false;
				sendToSelf(513, message.obj);
				activity.loadingDialog.dismiss();

				break;

			case 12545:
				Toast.makeText(activity.getApplicationContext(), "任务已经提交，请耐心等待", Toast.LENGTH_SHORT).show();
				break;

			default:
				super.handleMessage(message);
				break;
		}
	}

}
