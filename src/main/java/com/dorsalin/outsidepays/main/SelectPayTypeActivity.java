/*
 * Lets the user pick a payment method; only swipe-card is wired up. A tap first checks terminal
 * binding through MyApplication.instance2. If the terminal is unbound or bound to a different
 * account, the user is sent to CardBindActivity. Otherwise SwipCardByCommonActivity opens with all
 * of this screen's incoming extras.
 */
package com.dorsalin.outsidepays.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.MyApplication;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.pos.CardBindActivity;
import com.dorsalin.outsidepays.pos.SwipCardByCommonActivity;

public class SelectPayTypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_type);
        setupToolbar();
        setupSwipCardButton();
    }

    private void setupToolbar() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = (TextView) findViewById(R.id.tv_toolbar_title);
        textView.setText("选择支付方式");
    }

    private void setupSwipCardButton() {
        findViewById(R.id.btn_select_swip_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ensureCardBound()) {
                    goToSwipCard();
                }
            }
        });
    }

    /**
     * Returns true only when a terminal binding exists and its account matches the login. The
     * match is checked only after a binding is found, so an unbound terminal opens
     * CardBindActivity without the mismatch toast. In both failure cases CardBindActivity is
     * started and the swipe screen is not.
     */
    final boolean ensureCardBound() {
        boolean isCardBound = true;
        if (!MyApplication.instance2.hasTerminalBinding()) {
            goToCardBind();
            isCardBound = false;
        } else if (!MyApplication.instance2.isBindAccountMatched()) {
            showToast("已绑定卡头和登录账号不一致，请重新绑定");
            goToCardBind();
            isCardBound = false;
        }

        return isCardBound;
    }

    private void goToCardBind() {
        Intent intent = new Intent(getApplicationContext(), CardBindActivity.class);
        // CardBindActivity.extraKey is always set to 1 from this screen.
        intent.putExtra(CardBindActivity.extraKey, 1);
        startActivity(intent);
    }

    final void goToSwipCard() {
        Intent intent = new Intent(getApplicationContext(), SwipCardByCommonActivity.class);
        // Copies every extra of the Intent that started this screen, so whatever the caller passed
        // reaches the swipe screen unchanged.
        intent.putExtras(getIntent());
        startActivity(intent);
    }
}
