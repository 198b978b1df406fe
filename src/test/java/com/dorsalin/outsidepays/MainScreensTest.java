/*
 * Drives the app's main screens under Robolectric against the test server set up by AppTest, each
 * test logging a member in first with login(...) and often binding a reader with bindTerminal(...)
 * and adding cards with addCard(...). Screens are either reached by clicking and checking the
 * Intent from nextStarted(), or opened directly with open(...) and the extras the test supplies.
 * Asynchronous replies are awaited through waitFor, which idles the main looper until a list
 * count, a dialog state or a toast count matches. The private helpers at the end drive the pay
 * keypad, read text from list rows and find a fragment of the main screen.
 */
package com.dorsalin.outsidepays;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dorsalin.outsidepays.fragment.Fragment_one;
import com.dorsalin.outsidepays.login.UserUpdateLoginPswdActivity;
import com.dorsalin.outsidepays.main.AddBindBankCardActivity;
import com.dorsalin.outsidepays.main.BankCardListQuickWithdrawActivity;
import com.dorsalin.outsidepays.main.OutsidePayActivity;
import com.dorsalin.outsidepays.main.TripPlannerActivity;
import com.dorsalin.outsidepays.main.WithdrawBindBankCardActivity;
import com.dorsalin.outsidepays.pos.CardBindActivity;
import com.dorsalin.outsidepays.pos.SwipCardByCommonActivity;
import com.dorsalin.outsidepays.user.AboutActivity;
import com.dorsalin.outsidepays.user.HistoryBillActivity;
import com.dorsalin.outsidepays.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import antistatic.spinnerwheel.AbstractWheel;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screens: tabs, account tab, about, destinations, trip planner, amount, card list, add card, bills. */
public class MainScreensTest extends AppTest {
    /**
     * Phone of the member most tests log in; bindTerminal stores it as key_bind_account.
     */
    static final String PHONE = "13800138000";
    /**
     * Reader id handed to bindTerminal, which stores it as key_device_ksn.
     */
    static final String POS = "SIM001122334455";
    /**
     * Card number whose last four digits, 7890, show in the card list row, and which the tests
     * expect to be reported as the bank 工商银行 and as a credit card.
     */
    static final String CREDIT = "6222021234567890";

    @Test
    public void mainShowsTwoTabsAndBackAsksBeforeExit() {
        // Logs in through the login screen and returns the MainActivity that it led to.
        MainActivity main = login(PHONE, "abc12345");
        RadioButton home = main.findViewById(R.id.radio_btn1);
        assertTrue(home.getCompoundDrawables()[1] instanceof StateListDrawable);
        assertEquals("gogo游", text(main, R.id.tv_title));
        click(main, R.id.radio_btn2);
        assertEquals("", text(main, R.id.tv_title));
        assertTrue(main.findViewById(R.id.phoneNumTextView).isShown());
        click(main, R.id.radio_btn1);
        assertEquals("gogo游", text(main, R.id.tv_title));

        // A full back press is sent as a down event followed by an up event.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定要退出这个应用吗？", ((android.widget.TextView) exit.findViewById(R.id.message)).getText().toString());
        // btn_n is the exit dialog's negative button: it closes the dialog and the main screen
        // stays open.
        exit.findViewById(R.id.btn_n).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void accountTabShowsPhoneAndOpensItsMenuScreens() {
        // An 11-digit phone, so the tab can be checked for the 3-4-4 grouping: 12345678901 shows
        // as 123-4567-8901.
        MainActivity main = login("12345678901", "abc12345");
        click(main, R.id.radio_btn2);
        assertEquals("123-4567-8901", text(main, R.id.phoneNumTextView));
        ViewGroup menu = main.findViewById(R.id.layout);
        // Menu rows are reached by their child index in R.id.layout; indexes 0, 4 and 6 open their
        // screens with no binding needed.
        menu.getChildAt(0).performClick();
        assertEquals(UserUpdateLoginPswdActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu.getChildAt(4).performClick();
        assertEquals(CardBindActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu.getChildAt(6).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());

        // history needs a reader bound to this account, else the bind screen opens
        menu.getChildAt(2).performClick();
        Intent bind = nextStarted();
        assertEquals(CardBindActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen is started with 1 under CardBindActivity.extraKey when it is opened from
        // the history row.
        assertEquals(1, bind.getIntExtra(CardBindActivity.extraKey, -1));
        // bindTerminal stores key_bind_account equal to the logged-in phone, so the same row now
        // opens the history screen.
        bindTerminal(POS, "00:11:22:33:44:55");
        menu.getChildAt(2).performClick();
        assertEquals(HistoryBillActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void historyNeedsTheBindingOfTheLoggedInAccount() {
        MainActivity main = login(PHONE, "abc12345");
        bindTerminal(POS, "00:11:22:33:44:55");
        // The terminal preferences stay in place; only the bound account differs from the
        // logged-in phone, and that alone sends the row to the bind screen.
        PreferenceUtil.putPreference("key_bind_account", "13900000000"); // bound by another account
        click(main, R.id.radio_btn2);
        ((ViewGroup) main.findViewById(R.id.layout)).getChildAt(2).performClick();
        assertEquals(CardBindActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAndBackCloses() {
        AboutActivity about = open(AboutActivity.class, null);
        // The version label has two spaces between its word and the number.
        assertEquals("版本  1.0.4", text(about, R.id.versions));
        assertEquals("关于我们", text(about, R.id.tv_toolbar_title));
        click(about, R.id.back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void destinationRowsSetCountryAndOpenTripPlanner() {
        MainActivity main = login(PHONE, "abc12345");
        // The root view of Fragment_one is the destination ListView; fragment(...) throws if the
        // main screen holds no such fragment.
        ListView list = (ListView) fragment(main, Fragment_one.class).getView();
        // Without populateItems the ListView has no child rows to read through getChildAt.
        shadowOf(list).populateItems();
        assertEquals(4, list.getCount());
        // The fourth row is the one with its bg_layer shown; clicking it starts nothing.
        View last = list.getChildAt(3);
        assertEquals("Sea Amoy", text(last, R.id.tv_contry_english));
        assertEquals(View.VISIBLE, last.findViewById(R.id.bg_layer).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.bg_layer).getVisibility());

        // Destination codes and flag drawables are paired by index with the first three rows, each
        // click also setting the application's destination.
        String[] destinations = {"U", "A", "F"};
        int[] flags = {R.drawable.united_kingdom, R.drawable.america, R.drawable.french};
        for (int i = 0; i < 3; i++) {
            list.performItemClick(list.getChildAt(i), i, 0);
            Intent trip = nextStarted();
            assertEquals(TripPlannerActivity.class.getName(), trip.getComponent().getClassName());
            assertEquals(flags[i], trip.getIntExtra("bg_image", 0));
            assertEquals(destinations[i], MyApplication.instance2.getDestination());
        }
        list.performItemClick(last, 3, 0);
        // null means the click on the fourth row started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tripPlannerShowsCountryTurnsDaysAndNeedsEmail() {
        login(PHONE, "abc12345");
        // The destination is set before the screen opens, and the top text is expected to be the
        // French trip text.
        MyApplication.instance2.setDestination("F");
        TripPlannerActivity trip = open(TripPlannerActivity.class, new Intent(app, TripPlannerActivity.class).putExtra("bg_image", R.drawable.french));
        assertEquals(app.getString(R.string.trip_planner_text_French), text(trip, R.id.tv_top_image));
        AbstractWheel days = trip.findViewById(R.id.mins);
        // The day wheel holds 8 items, indexes 0 to 7.
        assertEquals(8, days.getViewAdapter().getItemsCount());
        days.setCurrentItem(7);
        assertEquals(7, days.getCurrentItem());
        days.setCurrentItem(8); // cyclic: past 07 comes 00
        assertEquals(0, days.getCurrentItem());

        Button next = trip.findViewById(R.id.btn_next_step);
        // Next stays disabled until some text is typed into the email field; 12345678 is enough to
        // enable it.
        assertFalse(next.isEnabled());
        type(trip, R.id.et_email_input, "12345678");
        assertTrue(next.isEnabled());
        click(trip, R.id.btn_next_step);
        Intent pay = nextStarted();
        assertEquals(OutsidePayActivity.class.getName(), pay.getComponent().getClassName());
        // The typed text is handed on to the pay screen under the extra email.
        assertEquals("12345678", pay.getStringExtra("email"));
    }

    @Test
    public void amountCreatesOrderAndOpensCardList() throws Exception {
        login(PHONE, "abc12345");
        bindTerminal(POS, "00:11:22:33:44:55");
        MyApplication.instance2.setDestination("A");
        // Opened directly with an email extra; destination A gives the 500/100 limits shown in the
        // hint text.
        OutsidePayActivity pay = payScreen();
        assertEquals("打赏金额上限为500元，下限为100元", text(pay, R.id.text));
        // Keypad input 1, 2, 3, point, 5 builds 123.5 in the money field.
        press(pay, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.point, R.id.btn_5);
        assertEquals("123.5", text(pay, R.id.money));
        server.stop(); // no reply: the loading dialog closes, and a second try goes through
        // clickAndWaitForItsDialogToClose resets ShadowDialog first and asserts that the click
        // showed a dialog before waiting for it to close.
        clickAndWaitForItsDialogToClose(pay, R.id.multiply);
        server.start();
        click(pay, R.id.multiply);

        // nextStarted waits for the reply to the second click, which opens the card list.
        Intent list = nextStarted();
        assertEquals(BankCardListQuickWithdrawActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("123.5", list.getStringExtra("amount"));
        String tradeNo = list.getStringExtra("trade_no");
        assertEquals("WAIT_PAY", server.orderStatus(tradeNo));
        // The server keeps the amount with two decimals, 123.50, while the extra passed on holds
        // 123.5 as typed.
        assertEquals("123.50", server.orderAmount(tradeNo));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void keypadFormatsAndLimitsAreChecked() {
        login(PHONE, "abc12345");
        // Destination U: the asserted toasts below give a lower limit of 110 and an upper limit of
        // 500.
        MyApplication.instance2.setDestination("U");
        OutsidePayActivity pay = payScreen();
        // btn_00 appends two zeros, and whole numbers are grouped in thousands: 1234 then 00 gives
        // 123,400.
        press(pay, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_00);
        assertEquals("123,400", text(pay, R.id.money));
        // declect removes the last digit: 123,400 becomes 12,340.
        press(pay, R.id.declect);
        assertEquals("12,340", text(pay, R.id.money));
        // The second point is ignored, so point, point, 5 gives 12,340.5.
        press(pay, R.id.point, R.id.point, R.id.btn_5);
        assertEquals("12,340.5", text(pay, R.id.money));

        click(pay, R.id.multiply);
        assertEquals("打赏金额大于上限:500.0元,请重新输入金额", lastToast());
        // Clears the field directly instead of through the keypad.
        clear(pay);
        // 109 is below this destination's lower limit of 110.
        press(pay, R.id.btn_1, R.id.btn_0, R.id.btn_9);
        click(pay, R.id.multiply);
        assertEquals("打赏金额小于下限:110.0元,请重新输入金额", lastToast());
        clear(pay);
        press(pay, R.id.point);
        assertEquals("", text(pay, R.id.money)); // no point on an empty amount
        press(pay, R.id.btn_1, R.id.btn_2, R.id.point, R.id.btn_0, R.id.btn_5);
        assertEquals("12.05", text(pay, R.id.money)); // a zero after the point stays
        clear(pay);
        // Submitting an empty field only shows a toast.
        click(pay, R.id.multiply);
        assertEquals("金额不能为空", lastToast());
        // None of the refused amounts started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // a valid amount without a binding opens the bind screen instead of creating an order
        press(pay, R.id.btn_2, R.id.btn_0, R.id.btn_0);
        // 200 is within the limits, but this test bound no reader, so the bind screen opens with
        // the same extra value 1 as from the history row.
        click(pay, R.id.multiply);
        Intent bind = nextStarted();
        assertEquals(CardBindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra(CardBindActivity.extraKey, -1));
    }

    @Test
    public void cardListShowsCardsDeletesOnLongPressAndOpensPayment() {
        login(PHONE, "abc12345");
        bindTerminal(POS, "00:11:22:33:44:55");
        // Cards are added through the app's request before the list opens, so the list loads both
        // on start.
        addCard(CREDIT);
        addCard("6225751234567890");
        Intent intent = new Intent(app, BankCardListQuickWithdrawActivity.class).putExtra("amount", "150").putExtra("trade_no", "T1");
        BankCardListQuickWithdrawActivity cards = open(BankCardListQuickWithdrawActivity.class, intent);
        ListView list = cards.findViewById(R.id.mlistviews);
        // The list fills after the reply arrives, so its count is awaited.
        waitFor("two cards", () -> list.getCount() == 2);
        shadowOf(list).populateItems();
        View first = list.getChildAt(0);
        // Rows keep the order the cards were added in; the first row is CREDIT, shown by its last
        // four digits and card type.
        assertEquals("尾号7890   信用卡", text(first, R.id.bank_card_no0));
        assertEquals("工商银行", text(first, R.id.bankname));
        // Drawables are compared by the resource id they were created from, not by instance.
        assertEquals(shadowOf(app.getDrawable(R.drawable.p102)).getCreatedFromResId(),
                shadowOf(first.findViewById(R.id.bankpicture).getBackground()).getCreatedFromResId());

        // The click passes on the amount and trade_no this screen was opened with, together with
        // the clicked row's card number.
        list.performItemClick(first, 0, 0);
        Intent swipe = nextStarted();
        assertEquals(SwipCardByCommonActivity.class.getName(), swipe.getComponent().getClassName());
        assertEquals("150", swipe.getStringExtra("amount"));
        assertEquals("T1", swipe.getStringExtra("trade_no"));
        assertEquals(CREDIT, swipe.getStringExtra("card_no"));

        // The listener is called directly for the second row; its dialog's declect button deletes
        // that card and the list reloads to one row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.declect).performClick();
        waitFor("the list to reload", () -> list.getCount() == 1);
        assertFalse(dialog.isShowing());

        // button_TB_side opens the card-number screen for adding a card.
        click(cards, R.id.button_TB_side);
        assertEquals(WithdrawBindBankCardActivity.class.getName(), nextStarted().getComponent().getClassName());
        // This card is added through the request, not the screen, so the list reloads only when
        // the integer event 1048577 is posted on the default EventBus: one remaining card plus the
        // new one makes two.
        addCard("6225751234567891");
        EventBus.getDefault().post(1048577);
        waitFor("the list to reload on 1048577", () -> list.getCount() == 2);
    }

    @Test
    public void bankIconsFollowTheBankCode() {
        login(PHONE, "abc12345");
        BankCardListQuickWithdrawActivity cards = open(BankCardListQuickWithdrawActivity.class, null);
        ListView list = cards.findViewById(R.id.mlistviews);
        // Codes and icons are paired by index; 999, with no bank drawable of its own in this
        // table, is expected to show ellipse_wallet_whilte.
        String[] codes = {"102", "103", "104", "105", "301", "302", "303", "304", "305", "306", "307", "308", "309", "310", "403", "783", "999"};
        int[] icons = {R.drawable.p102, R.drawable.p103, R.drawable.p104, R.drawable.p105, R.drawable.p301, R.drawable.p302,
                R.drawable.p303, R.drawable.p304, R.drawable.p305, R.drawable.p306, R.drawable.p307, R.drawable.p308,
                R.drawable.p309, R.drawable.p310, R.drawable.p403, R.drawable.p783, R.drawable.ellipse_wallet_whilte};
        for (int i = 0; i < codes.length; i++) {
            Map<String, Object> card = new java.util.HashMap<>();
            card.put("bank_code", codes[i]);
            card.put("card_type", "CC");
            card.put("bank_name", "银行" + codes[i]);
            card.put("card_id", "C" + i);
            // Card numbers end in 10000 + i so the shown tail is predictable: for i = 3, 10003
            // gives 0003.
            card.put("card_no", "62220212345" + (10000 + i));
            Map<String, Object> reply = new java.util.HashMap<>();
            reply.put("cards", java.util.Collections.singletonList(card));
            // showCards is fed a built reply with no server call; each call replaces the list with
            // one card, so row 0 is always the card just built.
            cards.showCards(reply);
            shadowOf(list).populateItems();
            // codes[i] labels the failing case in the assertion message.
            assertEquals(codes[i], shadowOf(app.getDrawable(icons[i])).getCreatedFromResId(),
                    shadowOf(list.getChildAt(0).findViewById(R.id.bankpicture).getBackground()).getCreatedFromResId());
            assertEquals("尾号" + (10000 + i + "").substring(1) + "   信用卡", text(list.getChildAt(0), R.id.bank_card_no0));
        }
    }

    @Test
    public void addCreditCardByNumberShowsItInTheList() {
        login(PHONE, "abc12345");
        bindTerminal(POS, "00:11:22:33:44:55");
        // Opened before the card is added, to check that it reloads its list on its own once the
        // card is added.
        BankCardListQuickWithdrawActivity cards = open(BankCardListQuickWithdrawActivity.class, null);
        ListView list = cards.findViewById(R.id.mlistviews);

        WithdrawBindBankCardActivity number = open(WithdrawBindBankCardActivity.class, null);
        type(number, R.id.edit_bankCardNumber, CREDIT);
        // The card number field groups digits in fours as it is typed.
        assertEquals("6222 0212 3456 7890", text(number, R.id.edit_bankCardNumber));
        click(number, R.id.button_action);
        AddBindBankCardActivity holder = follow(AddBindBankCardActivity.class);
        // Moving on to the holder screen finishes the number screen.
        assertTrue(number.isFinishing());
        assertEquals(CREDIT, text(holder, R.id.text_usernum));
        assertEquals("工商银行  信用卡", text(holder, R.id.userbanktype));

        type(holder, R.id.edit_username, "张三");
        type(holder, R.id.edit_cardnumber, "11010519491231002X");
        // The ID field groups its 18 characters as 6, 8 and 4.
        assertEquals("110105 19491231 002X", text(holder, R.id.edit_cardnumber));
        type(holder, R.id.edit_phonenumber, "13912345678");
        click(holder, R.id.button_action);
        waitFor("the card to be added", holder::isFinishing);
        // The holder screen finishes with result code 101 once the card is added.
        assertEquals(101, shadowOf(holder).getResultCode());
        waitFor("the list to show it", () -> list.getCount() == 1);
    }

    @Test
    public void addCardRefusesDebitBadIdOrMobileAndStopsAfterTwoFailures() {
        login(PHONE, "abc12345");
        bindTerminal(POS, "00:11:22:33:44:55");
        WithdrawBindBankCardActivity number = open(WithdrawBindBankCardActivity.class, null);
        click(number, R.id.button_action);
        // The empty-number toast is shown within the click, with no reply to wait for.
        assertEquals("卡号不能为空,请输入银行卡卡号", lastToast());
        type(number, R.id.edit_bankCardNumber, "6228481234567890");
        // This refusal arrives later, so the toast count before the click is recorded and
        // waitForToast waits until it grows.
        int toasts = ShadowToast.shownToastCount();
        click(number, R.id.button_action);
        waitForToast(toasts);
        assertEquals("该卡不是信用卡，请重新添加信用卡卡号", lastToast());
        assertFalse(number.isFinishing());

        // Adding CREDIT first makes the later add on the holder screen a duplicate that the server
        // refuses.
        addCard(CREDIT);
        // The holder screen is opened directly with extras naming the card, its bank and its card
        // type.
        Intent intent = new Intent(app, AddBindBankCardActivity.class).putExtra("cardno", CREDIT)
                .putExtra("bank_code", "102").putExtra("bank_name", "工商银行").putExtra("card_type", "信用卡").putExtra("card_type2", "CC");
        AddBindBankCardActivity holder = open(AddBindBankCardActivity.class, intent);
        type(holder, R.id.edit_username, "张三");
        // A 14-character ID is refused before anything is sent.
        type(holder, R.id.edit_cardnumber, "11010519491231");
        type(holder, R.id.edit_phonenumber, "13912345678");
        click(holder, R.id.button_action);
        assertEquals("身份证格式不正确", lastToast());
        type(holder, R.id.edit_cardnumber, "11010519491231002X");
        // A 10-digit number starting with 2 is refused as a mobile number.
        type(holder, R.id.edit_phonenumber, "2391234567");
        click(holder, R.id.button_action);
        assertEquals("手机号格式不正确", lastToast());

        // the card is already bound: the server refuses twice, then the button stops sending
        type(holder, R.id.edit_phonenumber, "13912345678");
        for (int i = 0; i < 2; i++) {
            toasts = ShadowToast.shownToastCount();
            click(holder, R.id.button_action);
            waitForToast(toasts);
            assertEquals("该卡已绑定", lastToast());
        }
        // After two refusals a third click shows no toast at all: the count stays equal.
        toasts = ShadowToast.shownToastCount();
        click(holder, R.id.button_action);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(holder.isFinishing());
    }

    @Test
    public void historyPagesUntilThePaginatorCount() {
        login(PHONE, "abc12345");
        bindTerminal(POS, "00:11:22:33:44:55");
        // 45 orders with amounts 100 to 144, one more than two full pages of 20.
        for (int i = 0; i < 45; i++)
            createOrder(100 + i);
        HistoryBillActivity history = open(HistoryBillActivity.class, null);
        ListView list = history.findViewById(R.id.swipe_target);
        waitFor("page 1", () -> list.getCount() == 20);
        // The first row is the last order created, amount 144, shown with two decimals.
        assertEquals("144.00", text(list.getAdapter().getView(0, null, list), R.id.tv3)); // newest first

        list.setSelection(19); // the list reaches its end: load more
        waitFor("page 2", () -> list.getCount() == 40);
        list.setSelection(39);
        // The third page holds only the 5 remaining orders, giving 45.
        waitFor("page 3", () -> list.getCount() == 45);
        history.onLoadMore(); // nothing left to load
        // A supplier that is always true still idles the main looper once, so any reply to
        // onLoadMore is handled before the count is checked.
        waitFor("the reload", () -> true);
        assertEquals(45, list.getCount());

        history.onRefresh(); // pull to refresh: page 1 again
        waitFor("page 1 again", () -> list.getCount() == 20);
    }

    @Test
    public void historyServerErrorShowsTheEmptyLayout() {
        login(PHONE, "abc12345");
        bindTerminal(POS, "00:11:22:33:44:55");
        // Replacing the term_mac stored by bindTerminal makes the history request fail, which this
        // test expects to show the notloaded layout instead of the list.
        PreferenceUtil.putPreference("key_term_mac", "0000000000000000");
        HistoryBillActivity history = open(HistoryBillActivity.class, null);
        waitFor("the empty layout", () -> history.findViewById(R.id.notloaded).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.swipeToLoadLayout).getVisibility());
    }

    private OutsidePayActivity payScreen() {
        // The pay screen is opened with an email extra, as the trip planner starts it.
        return open(OutsidePayActivity.class, new Intent(app, OutsidePayActivity.class).putExtra("email", "traveller"));
    }

    /**
     * Unlike click, each key is pressed with performClick alone and the main looper is not idled.
     */
    private static void press(OutsidePayActivity pay, int... keys) {
        for (int key : keys)
            pay.findViewById(key).performClick();
    }

    /**
     * Empties the money field without touching the keypad.
     */
    private static void clear(OutsidePayActivity pay) {
        ((EditText) pay.findViewById(R.id.money)).setText("");
    }

    /**
     * Overload of AppTest.text for a list row view instead of an activity.
     */
    private static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(MainActivity main, Class<F> cls) {
        // Returns the first fragment of the main screen that is an instance of cls.
        for (Fragment f : main.getFragmentManager().getFragments())
            if (cls.isInstance(f))
                return (F) f;
        // No matching fragment fails the test with the class's simple name.
        throw new AssertionError(cls.getSimpleName());
    }
}
