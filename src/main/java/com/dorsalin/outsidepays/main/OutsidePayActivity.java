/*
 * Takes a reward amount from an on-screen keypad, checks it against per-destination limits,
 * creates a purchase order and moves on to card selection. onCreate picks the limits and summary
 * from the destination, blocks the soft keyboard and routes every keypad key to onClick. onClick
 * edits the amount text: digit keys strip grouping commas, append and reformat through
 * formatAmount, the point key adds one decimal point, and the delete key drops the last character.
 * The confirm key validates the amount, checks the terminal binding with isCardBound and posts the
 * order. On success the trade number and amount go to BankCardListQuickWithdrawActivity and this
 * screen finishes.
 */
package com.dorsalin.outsidepays.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.MyApplication;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.PurchaseOrderCreateRequest;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.http.JsonResponseCallback;
import com.dorsalin.outsidepays.pos.CardBindActivity;
import com.dorsalin.outsidepays.utils.DialogHelper;
import com.dorsalin.outsidepays.utils.Logger;
import com.dorsalin.outsidepays.utils.PreferenceUtil;

import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import okhttp3.Call;

public class OutsidePayActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Decimal strings that are parsed on each confirm; both stay null when the destination matches
     * no case in onCreate.
     */
    String upperLimit, lowerLimit;
    Dialog loadingDialog;
    EditText moneyInput;
    /**
     * Holds the amount text without commas while a key press is handled.
     */
    String currentInput;
    private GridLayout keypadLayout;
    /**
     * Sent as the order's "summary" field.
     */
    private String currencySummary;

    /**
     * Recurses on the text after each match, adding one per match. It returns 0 as soon as the
     * needle is absent.
     */
    public static int countOccurrences(String haystack, String needle) {
        if ((haystack.indexOf(needle) == -1) || (haystack.indexOf(needle) == -1)) {
            return 0;
        } else {
            return countOccurrences(haystack.substring(haystack.indexOf(needle) + needle.length()), needle) + 1;
        }
    }

    /**
     * Formats with up to `point` fraction digits, keeping those typed, zeros included. For example,
     * "1234" with point 4 uses pattern "###,###.####" and gives "1,234", and "12.0" stays "12.0". A
     * trailing point is dropped, so "12." becomes "12". Null or empty input returns "" without
     * parsing.
     */
    public static String formatAmount(String data, int point) {
        if (data == null || data.length() < 1) {
            return "";
        }
        NumberFormat nf;
        double num = Double.parseDouble(data);
        if (point == 0) {
            nf = new DecimalFormat("###,###");
        } else {
            StringBuffer format = new StringBuffer();
            format.append("###,###.");
            for (int i = 0; i < point; i++) {
                format.append("#");
            }
            nf = new DecimalFormat(format.toString());
            if (data.indexOf('.') >= 0)
                nf.setMinimumFractionDigits(data.length() - data.indexOf('.') - 1);
        }

        return nf.format(num);
    }

    /**
     * Undoes formatAmount's grouping so the text can be appended to or parsed, e.g. "1,234.5"
     * becomes "1234.5".
     */
    public static String removeCommas(String amount) {
        return amount.replace(",", "");
    }

    /**
     * Checks in order: a missing terminal binding, then an account mismatch, which also shows a
     * toast. Either failure opens the bind screen and returns false, and only when both checks
     * pass is true returned.
     */
    private boolean isCardBound() {
        if (!MyApplication.instance2.hasTerminalBinding()) {
            goToCardBind();
            return false;
        } else {
            if (!MyApplication.instance2.isBindAccountMatched()) {
                showToast("已绑定卡头和登录账号不一致，请重新绑定");
                goToCardBind();
                return false;
            }
            return true;
        }
    }

    private void goToCardBind() {
        Intent intent = new Intent(getApplicationContext(), CardBindActivity.class);
        intent.putExtra(CardBindActivity.extraKey, 1);
        startActivity(intent);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_0:
                // Digit keys all follow this path, e.g. "1,234" becomes "1234", then "12345", then
                // "12,345". Passing the string's length as point always allows at least as many
                // fraction digits as were typed, so "12." plus "5" gives "12.5" and "12." plus "0"
                // stays "12.0". Leading zeros vanish in parsing: "0" plus "5" gives "5".
                currentInput = moneyInput.getText().toString().trim();
                currentInput = removeCommas(currentInput);
                currentInput = currentInput + "0";
                moneyInput.setText(formatAmount(currentInput, currentInput.length()));
                moneyInput.setSelection(moneyInput.getText().length());
                break;
            case R.id.btn_1:
                currentInput = moneyInput.getText().toString().trim();
                currentInput = removeCommas(currentInput);
                currentInput = currentInput + "1";
                moneyInput.setText(formatAmount(currentInput, currentInput.length()));
                moneyInput.setSelection(moneyInput.getText().length());
                break;
            case R.id.btn_2:
                currentInput = moneyInput.getText().toString().trim();
                currentInput = removeCommas(currentInput);
                currentInput = currentInput + "2";
                moneyInput.setText(formatAmount(currentInput, currentInput.length()));
                moneyInput.setSelection(moneyInput.getText().length());
                break;
            case R.id.btn_3:
                currentInput = moneyInput.getText().toString().trim();
                currentInput = removeCommas(currentInput);
                currentInput = currentInput + "3";
                moneyInput.setText(formatAmount(currentInput, currentInput.length()));
                moneyInput.setSelection(moneyInput.getText().length());
                break;
            case R.id.btn_4:
                currentInput = moneyInput.getText().toString().trim();
                currentInput = removeCommas(currentInput);
                currentInput = currentInput + "4";
                moneyInput.setText(formatAmount(currentInput, currentInput.length()));
                moneyInput.setSelection(moneyInput.getText().length());
                break;
            case R.id.btn_5:
                currentInput = moneyInput.getText().toString().trim();
                currentInput = removeCommas(currentInput);
                currentInput = currentInput + "5";
                moneyInput.setText(formatAmount(currentInput, currentInput.length()));
                moneyInput.setSelection(moneyInput.getText().length());
                break;
            case R.id.btn_6:
                currentInput = moneyInput.getText().toString().trim();
                currentInput = removeCommas(currentInput);
                currentInput = currentInput + "6";
                moneyInput.setText(formatAmount(currentInput, currentInput.length()));
                moneyInput.setSelection(moneyInput.getText().length());
                break;
            case R.id.btn_7:
                currentInput = moneyInput.getText().toString().trim();
                currentInput = removeCommas(currentInput);
                currentInput = currentInput + "7";
                moneyInput.setText(formatAmount(currentInput, currentInput.length()));
                moneyInput.setSelection(moneyInput.getText().length());
                break;
            case R.id.btn_8:
                currentInput = moneyInput.getText().toString().trim();
                currentInput = removeCommas(currentInput);
                currentInput = currentInput + "8";
                moneyInput.setText(formatAmount(currentInput, currentInput.length()));
                moneyInput.setSelection(moneyInput.getText().length());
                break;
            case R.id.btn_9:
                currentInput = moneyInput.getText().toString().trim();
                currentInput = removeCommas(currentInput);
                currentInput = currentInput + "9";
                moneyInput.setText(formatAmount(currentInput, currentInput.length()));
                moneyInput.setSelection(moneyInput.getText().length());
                break;
            // Appends two zeros through the same path as the single digits, e.g. "12" becomes
            // "1,200".
            case R.id.btn_00:
                currentInput = moneyInput.getText().toString().trim();
                currentInput = removeCommas(currentInput);
                currentInput = currentInput + "00";
                moneyInput.setText(formatAmount(currentInput, currentInput.length()));
                moneyInput.setSelection(moneyInput.getText().length());
                break;
            // Does nothing on an empty field or when a point is already present.
            case R.id.point:
                currentInput = moneyInput.getText().toString().trim();
                if (currentInput.equals("")) {
                break;
            }
            Logger.d("======" + countOccurrences(currentInput, "."));
            if (countOccurrences(currentInput, ".") == 0) {
                // Sets the text without formatAmount, because formatting would drop the trailing
                // point; e.g. "1,234" becomes "1234.", and the next digit regroups it to
                // "1,234.5".
                currentInput = removeCommas(currentInput);
                currentInput = currentInput + ".";
                moneyInput.setText(currentInput);
                moneyInput.setSelection(moneyInput.getText().length());
            }
            break;
            case R.id.declect:
                // Removes the last raw character and reformats, e.g. "1,234" becomes "123" and
                // "12.5" becomes "12." and then "12". Deleting the only character leaves "", for
                // which formatAmount returns "".
                if (moneyInput.getText().toString().trim().length() > 0) {
                currentInput = moneyInput.getText().toString().trim();
                currentInput = removeCommas(currentInput);
                currentInput = currentInput.substring(0, currentInput.length() - 1);
                moneyInput.setText(formatAmount(currentInput, currentInput.length()));
                moneyInput.setSelection(moneyInput.getText().length());
            }
            break;
            // Checks run in order: empty, above the upper limit, below the lower limit, then
            // binding. Amounts are compared as doubles after removing commas, and both limits are
            // inclusive: for destination "U", 105 is rejected and 110 or 500 is accepted.
            case R.id.multiply:

                if (moneyInput.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "金额不能为空", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(removeCommas(moneyInput.getText().toString())) > Double.parseDouble(upperLimit)) {
                    Toast.makeText(this, "打赏金额大于上限:" + Double.parseDouble(upperLimit) + "元,请重新输入金额", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(removeCommas(moneyInput.getText().toString())) < Double.parseDouble(lowerLimit)) {
                    Toast.makeText(this, "打赏金额小于下限:" + Double.parseDouble(lowerLimit) + "元,请重新输入金额", Toast.LENGTH_SHORT).show();
                } else if (isCardBound()) {
                    // Shown before the request; every callback below dismisses it.
                    loadingDialog.show();
                    // Builds the order detail as single-quoted text. The launching intent must
                    // carry an "email" extra, or the toString call throws.
                    StringBuilder orderDetailJson = new StringBuilder();
                    orderDetailJson.append("{")
                            .append("'raidersId':'1'")
                            .append(",'raidersName':'欧洲三日游'")
                            .append(",'email':'" + getIntent().getStringExtra("email").toString() + "'")
                            .append("}");
                    // Amounts are sent as displayed; any value that passed a matched case's 500
                    // upper limit has fewer than four integer digits, so it carries no grouping
                    // comma. Terminal id and MAC come from saved preferences.
                    HttpClient.newBuilder(new PurchaseOrderCreateRequest(new String[][] {
							{"biz_code", "10001"},
							{"order_detail_json", orderDetailJson.toString()},
							{"original_amount", moneyInput.getText().toString().trim()},
							{"amount", moneyInput.getText().toString().trim()},
							{"summary", currencySummary},
							{"term_id", PreferenceUtil.getPreference("key_term_id")},
							{"term_mac", PreferenceUtil.getPreference("key_term_mac")}
						}))
							.tag(this)
							.build().enqueue(new JsonResponseCallback<Map>(this) {

                        @Override
                        public void onServerError(String code, String errMsg) {
                            super.onServerError(code, errMsg);
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Map order, int id) {
                            // Expects an "order" map holding "trade_no". Finishing here means
                            // going back from the card list does not return to this screen.
                            Map entity = (Map) order.get("order");
                            String tradeno = (String) entity.get("trade_no");
                            Intent intent = new Intent(OutsidePayActivity.this, BankCardListQuickWithdrawActivity.class);
                            intent.putExtra("trade_no",tradeno);
                            intent.putExtra("amount", moneyInput.getText().toString().trim());
                            startActivity(intent);
                            finish();
                            loadingDialog.dismiss();
                        }
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only an exact SocketTimeoutException shows the toast; any failure
                            // closes the loading dialog.
                            if (SocketTimeoutException.class.equals(e.getClass())) {
                                Toast.makeText(getApplicationContext(), "连接超时！", Toast.LENGTH_SHORT).show();
                            }
                            loadingDialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outsidepay);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("攻略打赏");
        keypadLayout = (GridLayout) findViewById(R.id.gridlayout);
        moneyInput = (EditText) findViewById(R.id.money);
        // Runs before any typing so the on-screen keypad is the only way to input.
        disableSoftInput();
        loadingDialog = DialogHelper.createLoadingDialog(this);

        // A switch on a null destination throws. Any other unmatched value leaves both limits and
        // currencySummary null.
        switch (MyApplication.instance2.getDestination()) {
            case "A":
                upperLimit = "500";
                lowerLimit = "100";
                currencySummary = "美国";
                break;
            case "U":
                upperLimit = "500";
                lowerLimit = "110";
                currencySummary = "英国";
                break;
            case "F":
                upperLimit = "500";
                lowerLimit = "120";
                currencySummary = "法国";
                break;
        }

        TextView prompt = (TextView) findViewById(R.id.text);
        // The upper figure is fixed text that matches the 500 set in every case above; the lower
        // figure comes from the switch.
        prompt.setText("打赏金额上限为500元，下限为" + lowerLimit + "元");
        // Every keypad key shares the single onClick, which branches on the view id.
        findViewById(R.id.btn_0).setOnClickListener(this);
        findViewById(R.id.btn_1).setOnClickListener(this);
        findViewById(R.id.btn_2).setOnClickListener(this);
        findViewById(R.id.btn_3).setOnClickListener(this);
        findViewById(R.id.btn_4).setOnClickListener(this);
        findViewById(R.id.btn_5).setOnClickListener(this);
        findViewById(R.id.btn_6).setOnClickListener(this);
        findViewById(R.id.btn_7).setOnClickListener(this);
        findViewById(R.id.btn_8).setOnClickListener(this);
        findViewById(R.id.btn_9).setOnClickListener(this);
        findViewById(R.id.btn_00).setOnClickListener(this);
        findViewById(R.id.point).setOnClickListener(this);
        findViewById(R.id.declect).setOnClickListener(this);
        findViewById(R.id.multiply).setOnClickListener(this);
    }

    /**
     * On API 10 and below the field's input type is cleared. On later versions the two hiding
     * methods are looked up by reflection and each call is wrapped in its own try, so a failed
     * lookup for one name still lets the other run. If both fail, the keyboard can still appear on
     * focus.
     */
    public void disableSoftInput() {
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            moneyInput.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(moneyInput, false);
            } catch (Exception e) {

            }
            try {
                Method setSoftInputShownOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(moneyInput, false);
            } catch (Exception e) {

            }
        }
    }
}
