/*
 * Handles server replies during a card-swipe payment on SwipCardByCommonActivity. A sign-in
 * success stores the reply and loads working keys. A bank-info reply opens SignConfirmActivity2
 * with request code 11, and so does a failed acquirer-model reply. A successful acquirer-model
 * reply sets the merchant ID used in that intent. Transaction results show the outcome and finish
 * the activity.
 */
package com.dorsalin.outsidepays.pos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dorsalin.android.ymcommon.api.ApiRequest;
import com.dorsalin.android.ymcommon.event.ToastHandler;
import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.utils.Logger;

import java.util.Map;

public class SwipCardEventHandler extends ToastHandler {
    final SwipCardByCommonActivity activity;

    public SwipCardEventHandler(SwipCardByCommonActivity context) {
        super();
        activity = context;

        ids = new int[] {0x10002300, 0x10002301, 0x10002f01, 0x10002f00, 0x10003401, 0x10003400, 0x10002001, 0x10002000};
    }

    @Override
    public void handleMessage(Message message) {
        // This handler does not call super.handleMessage, and it dismisses the loading indicator
        // for every code, matched or not.
        activity.dismissLoading();

        Logger.d("handleMessage>>>>>>what = " + message.what);
        switch(message.what) {
            case 0x10002000: {
                // eventPending is cleared on both the bank-info success and the bank-info failure
                // codes.
                activity.eventPending = false;
                Map bankInfo = (Map) message.obj;
                // An empty map leaves bankName as it was, so the intent carries its earlier value,
                // which may be null.
                if (bankInfo.size() > 0) {
                    String bankCode = (String) bankInfo.get("bank_code");
                    activity.bankName = (String) bankInfo.get("bank_name");
                }

                Intent intent = new Intent(this.activity, SignConfirmActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putString("cardNO", activity.cardBean.getCardNumber());
                bundle.putString("amount", activity.amount);
                intent.putExtra("signBundle", bundle);
                intent.putExtra("image_path", "12345678.png");
                intent.putExtra("merchant_id", activity.posAcqMerid);
                intent.putExtra("bankname", activity.bankName);

                // The activity's onActivityResult matches the signing screen's result by request
                // code 11.
                this.activity.startActivityForResult(intent, 11);
                break;
            }
            case 0x10002001:
                BaseActivity.showMessage(message);

                activity.eventPending = false;
                break;
            case 0x10002300:
                Logger.d("交易成功!!!");
                activity.statusText.setText("交易成功！");
                activity.showResult(1, "");
                activity.finish();

                break;
            case 0x10002301: {
                activity.statusText.setText("交易失败！");
                activity.disconnectDevice();

                Logger.d("交易失败: " + message.obj);
                String errorMsg = null;

                // obj may be a plain String or a response Map. For any other type, errorMsg stays
                // null and showResult receives null.
                if (message.obj instanceof String) {
                    errorMsg = (String) message.obj;
                } else if (message.obj instanceof Map) {
                    errorMsg = ApiRequest.getResultMessage((Map) message.obj);
                }

                activity.showResult(2, errorMsg);
                activity.finish();
                break;
            }
            case 0x10002f00:
                Logger.e("" + message.obj);
                Logger.d("签到成功，开始装载密钥");
                // The reply is kept on the activity before the working keys are loaded from it.
                activity.signInReply = (Map) message.obj;
                activity.loadWorkingKeys(activity.signInReply);
                break;
            case 0x10002f01:
                Logger.d("设备签到失败!");

                activity.statusText.setText("设备签到失败!");
                activity.disconnectDevice();
                BaseActivity.showMessage(message);
                break;
            case 0x10003400: {
                // obj must be a Map whose pos_acq_model entry is itself a Map. Only merchant_id is
                // kept, in posAcqMerid. Each get(...).toString() throws NullPointerException if
                // its key is absent.
                Map acqModel = (Map) ((Map) message.obj).get("pos_acq_model");

                acqModel.get("merchant_name").toString();
                activity.posAcqMerid = acqModel.get("merchant_id").toString();
                acqModel.get("terminal_no").toString();
                acqModel.get("acq_no").toString();
                acqModel.get("batch_no").toString();
                acqModel.get("terminal_sn").toString();
                acqModel.get("card_org").toString();
                break;
            }
            case 0x10003401: {
                BaseActivity.showMessage(message);

                // This failure path still opens the signing screen, with empty strings for the
                // acquirer fields and the merchant ID left from any earlier reply.
                Intent intent = new Intent(this.activity, SignConfirmActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putString("cardNO", activity.cardBean.getCardNumber());
                bundle.putString("amount", activity.amount);
                intent.putExtra("signBundle", bundle);
                intent.putExtra("image_path", "12345678.png");
                intent.putExtra("merchant_name", "");
                intent.putExtra("merchant_id", activity.posAcqMerid);
                intent.putExtra("terminal_no", "");
                intent.putExtra("acq_no", "");
                intent.putExtra("batch_no", "");
                intent.putExtra("terminal_sn", "");
                intent.putExtra("card_org", "");
                intent.putExtra("bankname", activity.bankName);
                this.activity.startActivityForResult(intent, 11);
                break;
            }
        }
    }
}
