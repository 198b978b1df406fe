/*
 * Shows one result screen chosen by the Intent extras that onCreate reads before initViews.
 * pay_result 1 shows the success image and text, 2 shows another image with the failmsg extra, and
 * otherwise trade_type 8 sets only the text. Both the back arrow and the confirm button close
 * BankCardListQuickWithdrawActivity and TripPlannerActivity through ActivityStack before finishing
 * this screen.
 */
package com.dorsalin.outsidepays.pos;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.main.BankCardListQuickWithdrawActivity;
import com.dorsalin.outsidepays.main.TripPlannerActivity;
import com.dorsalin.outsidepays.utils.ActivityStack;

/**
 * 支付结果以及其他结果显示
 */
public class PayResultActivity extends BaseActivity {

    private ImageView resultImage;
    private TextView resultText;
    private Button sureButton;

    /**
     * Holds -1 when the extra is absent, and -1 matches no branch in initViews.
     */
    private int payResult;
    private int tradeType;
    private String tag;

    private void initToolbar() {
        findViewById(R.id.back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The two screens are closed first, so finishing here returns past them to
                        // whatever was below them in the stack.
                        ActivityStack.finishActivity(BankCardListQuickWithdrawActivity.class);
                        ActivityStack.finishActivity(TripPlannerActivity.class);
                        finish();
                    }
                }
        );
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("提示");
    }

    private void initViews() {
        resultImage = (ImageView) findViewById(R.id.iv_pay_result_image);
        resultText = (TextView) findViewById(R.id.tv_pay_result_text);
        sureButton = (Button) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ActivityStack.finishActivity(BankCardListQuickWithdrawActivity.class);
                ActivityStack.finishActivity(TripPlannerActivity.class);
                finish();
            }
        });

        // payResult is checked before tradeType, so trade_type 8 matters only when pay_result is
        // neither 1 nor 2. For example, pay_result -1 with trade_type 8 shows "支付"; with no match
        // at all, the layout's own image and text stay.
        if (payResult == 1) {
            resultImage.setImageResource(R.drawable.succes);
            resultText.setText(new StringBuilder().append("支付").append("成功").toString());

        } else if (payResult == 2) {
            resultImage.setImageResource(R.drawable.retangle_cash);
            // Text comes straight from the failmsg extra; if that extra is absent, setText gets
            // null.
            resultText.setText(getIntent().getStringExtra("failmsg"));

        } else if (tradeType == 8) {
            resultText.setText(new StringBuilder().append("支付").append("").toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // These values must be read before initViews, which branches on them.
        tag = getIntent().getStringExtra("tag");
        tradeType = getIntent().getIntExtra("trade_type", -1);
        payResult = getIntent().getIntExtra("pay_result", -1);
        initToolbar();
        initViews();
    }
}
