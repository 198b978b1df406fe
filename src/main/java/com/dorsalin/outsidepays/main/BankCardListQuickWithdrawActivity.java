/*
 * Lists the user's cards from the server, lets the user tap one to go on to the card-swipe screen,
 * and lets them long-press one to delete it. onCreate finds the list view, sets up the toolbar,
 * starts loadCards, builds the bottom dialog and registers the list listeners. loadCards hands its
 * result to showCards, which turns each server card into a row map and installs a fresh adapter. A
 * long press stores the row's id in selectedAccountId, and the dialog's delete button passes it to
 * deleteCard, whose success closes the dialog and reloads the list. Both requests are tagged with
 * the activity so onDestroy can cancel them.
 */
package com.dorsalin.outsidepays.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.CardDeleteRequest;
import com.dorsalin.outsidepays.api.CreditCardQueryRequest;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.http.JsonResponseCallback;
import com.dorsalin.outsidepays.pos.SwipCardByCommonActivity;
import com.dorsalin.outsidepays.utils.Logger;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BankCardListQuickWithdrawActivity extends BaseActivity{
    /**
     * Row maps in list order, so a ListView position indexes straight into this list; showCards
     * replaces the whole list on each load.
     */
    List<Map<String, Object>> cardList;
    private BankCardListAdapter cardAdapter;
    /**
     * Working value for the row being built in showCards; after the loop it holds the last row's
     * icon.
     */
    int selectedBankIconRes;
    Dialog cardDialog;
    private ListView cardListView;

    /**
     * Filled by the long-press handler before it shows the dialog, then read by the dialog's
     * delete button.
     */
    String selectedAccountId;
    /**
     * Order matters: showCards maps bank codes to indices 0 through 15 in this order, and the last
     * entry, index 16, is the fallback for any code not matched.
     */
    private int[] bankIcons = {R.drawable.p102, R.drawable.p103, R.drawable.p104, R.drawable.p105,
            R.drawable.p301, R.drawable.p302, R.drawable.p303, R.drawable.p304, R.drawable.p305,
            R.drawable.p306, R.drawable.p307, R.drawable.p308, R.drawable.p309, R.drawable.p310,
            R.drawable.p403, R.drawable.p783, R.drawable.ellipse_wallet_whilte};

	private void initToolbar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
        // Clears the toolbar's default start and end insets so the custom title and buttons can
        // use the full width.
        mToolBar.setContentInsetsAbsolute(0, 0);
        TextView mToolbarTitle = (TextView) findViewById(R.id.TB_title);
        mToolbarTitle.setText("选择信用卡");
        findViewById(R.id.TB_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView addTB = (TextView) findViewById(R.id.button_TB_side);
        addTB.setText("添加");
        // Opens the bind screen without waiting for a result; this screen reloads only when
        // onEventMainThread receives its reload code.
        findViewById(R.id.button_TB_side).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BankCardListQuickWithdrawActivity.this, WithdrawBindBankCardActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the dialog once; its buttons read selectedAccountId and the dialog field, so it must
     * exist before any long press.
     */
    private void initCardDialog() {
        View dialog = getLayoutInflater().inflate(R.layout.bankcard_choose_dialog, null);
        cardDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        cardDialog.setContentView(dialog, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = cardDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height with full width pushes the window to the bottom edge, so
        // the dialog shows as a bottom sheet using the animation style set above.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited layout params to the dialog's window.
        cardDialog.onWindowAttributesChanged(wl);
        cardDialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.declect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stored id is the literal text "null", no request is sent and the dialog
                // stays open.
                if (!selectedAccountId.equals("null"))
                    deleteCard(selectedAccountId);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.dismiss();
            }
        });
    }

    /**
     * Expects a map with a "cards" list, each entry carrying bank_code, card_type, bank_name,
     * card_no and card_id. A missing bank_code, card_type or card_no throws on toString, and a
     * card number shorter than four characters makes the substring throw.
     */
    public void showCards(Object entity) {
        Map result = (Map) entity;
        List<Map> entityList = (List<Map>) result.get("cards");
        cardList = new ArrayList<>();
        for (Map entityMap : entityList) {
            Map<String, Object> map = new HashMap<>();
            // Picks the icon by code, e.g. "301" gives bankIcons[4] and an unknown "999" gives
            // bankIcons[16].
            switch (entityMap.get("bank_code").toString()) {
				case "102":
					selectedBankIconRes = bankIcons[0];
					break;
				case "103":
					selectedBankIconRes = bankIcons[1];
					break;
				case "104":
					selectedBankIconRes = bankIcons[2];
					break;
				case "105":
					selectedBankIconRes = bankIcons[3];
					break;
				case "301":
					selectedBankIconRes = bankIcons[4];
					break;
				case "302":
					selectedBankIconRes = bankIcons[5];
					break;
				case "303":
					selectedBankIconRes = bankIcons[6];
					break;
				case "304":
					selectedBankIconRes = bankIcons[7];
					break;
				case "305":
					selectedBankIconRes = bankIcons[8];
					break;
				case "306":
					selectedBankIconRes = bankIcons[9];
					break;
				case "307":
					selectedBankIconRes = bankIcons[10];
					break;
				case "308":
					selectedBankIconRes = bankIcons[11];
					break;
				case "309":
					selectedBankIconRes = bankIcons[12];
					break;
				case "310":
					selectedBankIconRes = bankIcons[13];
					break;
				case "403":
					selectedBankIconRes = bankIcons[14];
					break;
				case "783":
					selectedBankIconRes = bankIcons[15];
					break;
                default:
                    selectedBankIconRes = bankIcons[16];
                    break;
            }
            map.put("img", selectedBankIconRes);
            if (entityMap.get("card_type").toString().equals("DC")) {
            }
            map.put("tv1", entityMap.get("bank_name"));
            String accountNum = entityMap.get("card_no").toString();
            map.put("tv2", entityMap.get("card_id"));
            map.put("tv3", accountNum);
            // E.g. card_no "6222020012345678" gives a label that starts "尾号5678".
            map.put("tv4", "尾号" + accountNum.substring(accountNum.length() - 4, accountNum.length()) + "   信用卡");
            cardList.add(map);
        }

        // A new adapter on every load replaces whatever list was shown before.
        cardAdapter = new BankCardListAdapter(this, cardList);
        cardListView.setAdapter(cardAdapter);
    }

    /**
     * Success closes the dialog and reloads the list. On any failure the dialog stays open; server
     * errors go to the base callback.
     */
    public void deleteCard(String accountId) {
        HttpClient.newBuilder(new CardDeleteRequest(new String[][]{
				{"card_id", accountId}
			}))
				.tag(this)
				.build().enqueue(new JsonResponseCallback<Map>(this) {
            @Override
            public void onServerError(String code, String errMsg) {
                super.onServerError(code, errMsg);
            }

            @Override
            public void onSuccess(Map entity, int id) {
                cardDialog.dismiss();
                loadCards();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Compares exact classes, so a subclass of SocketTimeoutException shows no toast.
                if (SocketTimeoutException.class.equals(e.getClass()))
                    Toast.makeText(getApplicationContext(), "连接超时！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list_quick_withdraw);
        cardListView = (ListView) findViewById(R.id.mlistviews);

        initToolbar();
        // cardListView must already be set here, because showCards writes the adapter into it.
        loadCards();
        initCardDialog();
        cardListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the id from the row view rather than from cardList, so it depends on the
                // adapter writing card_id into this TextView.
                TextView bankAccountIds = (TextView) view.findViewById(R.id.bank_account_ids);
                selectedAccountId = bankAccountIds.getText().toString().trim();
                cardDialog.show();
                return true;
            }
        });
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                cardList.get(position);
                // The card number and id come from the tapped row's views; amount and trade_no are
                // passed on from the intent that started this screen.
                TextView cardNoView = (TextView) v.findViewById(R.id.bank_card_no);
                TextView bankAccountIds = (TextView) v.findViewById(R.id.bank_account_ids);
                Intent intent = new Intent();
                intent.putExtra("amount", getIntent().getStringExtra("amount"));
                intent.putExtra("card_no", cardNoView.getText().toString());
                intent.putExtra("trade_no",getIntent().getStringExtra("trade_no"));
                intent.putExtra("only_uniqe_no", bankAccountIds.getText().toString().trim());
                intent.setClass(BankCardListQuickWithdrawActivity.this, SwipCardByCommonActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity, which covers both loadCards and
        // deleteCard.
        HttpClient.getInstance().cancel(this);
        // A dialog still showing when the activity is destroyed would leak its window.
        cardDialog.dismiss();
    }

    @Override
    public void onEventMainThread(Integer code) {
        Logger.d("event" + code + "==============1048577");
        switch (code) {
            case 1048577:
                loadCards();
                break;
        }
    }

    /**
     * Sends empty code and member_id values. On success the raw map goes to showCards; on failure
     * the list keeps its earlier rows.
     */
    public void loadCards() {
        HttpClient.newBuilder(new CreditCardQueryRequest(new String[][] {
				{"code", ""}, {"member_id", ""}
			}))
				.tag(this)
				.build().enqueue(new JsonResponseCallback<Map> (this) {

            @Override
            public void onServerError(String code, String errMsg) {

                super.onServerError(code, errMsg);


            }

            @Override
            public void onSuccess(Map entity, int id) {
                showCards(entity);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                if (SocketTimeoutException.class.equals(e.getClass())) {
                    Toast.makeText(getApplicationContext(), "连接超时！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
