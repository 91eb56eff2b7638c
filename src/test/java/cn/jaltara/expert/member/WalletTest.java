/*
 * Robolectric tests for the wallet screens against the fake server `s`: earnings, the card bag in
 * "look" and "select" modes, adding a card with a bank picked on another screen, withdrawing to a
 * chosen card, and withdrawal history. Each test signs in first and keeps the returned cook
 * record. Server-side changes such as deleted cards, new accounts, balance and cash_list show up
 * in that record, so the tests check both the screen and the server's data. Screens chosen for a
 * result are imitated by feeding their result codes back directly: 102 from the bank list and 122
 * from the card bag.
 */
package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;

import cn.jaltara.expert.member.activity.me.AddCardActivity;
import cn.jaltara.expert.member.activity.me.CardBagActivity;
import cn.jaltara.expert.member.activity.me.EarningsActivity;
import cn.jaltara.expert.member.activity.me.SelectBankActivity;
import cn.jaltara.expert.member.activity.me.WithdrawActivity;
import cn.jaltara.expert.member.activity.me.WithdrawDetailsActivity;
import cn.jaltara.expert.member.util.DefaultShared;

/** Issue 9: earnings, card bag, adding a card, choosing a bank, withdrawing, withdrawal history. */
public class WalletTest extends AppTestBase {
    /** The data file gives this cook 466.00 of income, one withdrawal of 100.00 and one card. */
    private JSONObject cook;

    /**
     * Later assertions read cash_accs, balance and cash_list from this record after requests have
     * changed them, so it reflects the fake server's live data for the signed-in cook.
     */
    @Before
    public void signIn() throws Exception {
        cook = s.loginAs(app, "13800000000");
    }

    private static View row(Activity a, int listId, int i) {
        return row((RecyclerView) a.findViewById(listId), i);
    }

    /**
     * Counts adapter items, not attached child views, so rows scrolled off screen still count.
     */
    private static int count(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void earningsShowTotalsAndTheLogColouredByDirection() throws Exception {
        EarningsActivity e = start(EarningsActivity.class, null);
        // 466.00 is the total income from the data file. Today's figure is ¥0.00, so none of that
        // income falls on the current day.
        assertEquals("466.00", text(e, R.id.earnings_tv_price));
        assertEquals("¥0.00", text(e, R.id.earnings_tv_today_price));
        // Three log entries: row 0 is the 100.00 withdrawal, shown as "-100.00" in btn_red, and
        // row 1 is income, shown as "+198.00" in colorStaus. The sign and the colour both follow
        // the direction of the money.
        assertEquals(3, count(e, R.id.earnings_recycleview));
        TextView payout = (TextView) row(e, R.id.earnings_recycleview, 0).findViewById(R.id.earnings_item_tv_price);
        TextView income = (TextView) row(e, R.id.earnings_recycleview, 1).findViewById(R.id.earnings_item_tv_price);
        assertEquals("提现", text(row(e, R.id.earnings_recycleview, 0), R.id.earnings_item_tv_name));
        assertEquals("-100.00", payout.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.btn_red), payout.getCurrentTextColor());
        assertEquals("+198.00", income.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.colorStaus), income.getCurrentTextColor());
    }

    @Test
    public void earningsLogErrorOffersRetry() throws Exception {
        // Removing the session makes the server refuse the log request, so the screen shows its
        // error toast and retry view. Restoring the same session before the tap proves the retry
        // issues a fresh request that now succeeds.
        String session = DefaultShared.getStringValue(app, "userSession", "");
        s.sessions.remove(session);
        EarningsActivity e = start(EarningsActivity.class, null);
        assertEquals("失败了", toast());
        View retry = e.findViewById(R.id.loading_state_retry);
        assertTrue(retry.isShown());
        s.sessions.put(session, cook.getString("id"));
        click(retry);
        s.settle();
        assertEquals(3, count(e, R.id.earnings_recycleview));
        assertTrue(e.findViewById(R.id.earnings_recycleview).isShown());
    }

    /** A load-more that fails, then retry: the first page shows once, not again after the rows shown. */
    @Test
    public void retryAfterAFailedLoadMoreShowsTheFirstPageOnce() throws Exception {
        // The counts after the retry equal the full data sets, three log rows and one withdrawal,
        // so the first page is not appended twice.
        EarningsActivity e = retryAfterAFailedLoadMore(EarningsActivity.class, "CookerMoney/money_log");
        assertEquals(3, count(e, R.id.earnings_recycleview));
        WithdrawDetailsActivity h = retryAfterAFailedLoadMore(WithdrawDetailsActivity.class, "CookerMoney/cash_list");
        assertEquals(1, count(h, R.id.recycleview_line_item_recycleview));
    }

    private CardBagActivity cardBag(String type) throws Exception {
        // The "TYPE" extra chooses the mode. "look" shows the add button and delete icons, while
        // "select" hides both and returns the tapped card.
        return start(CardBagActivity.class, new Intent(app, CardBagActivity.class).putExtra("TYPE", type));
    }

    @Test
    public void cardBagListsCardsDeletesAfterConfirmAndOpensAddCard() throws Exception {
        CardBagActivity bag = cardBag("look");
        assertEquals(1, count(bag, R.id.rcy_recycleview));
        View card = row(bag, R.id.rcy_recycleview, 0);
        assertEquals("中国工商银行", text(card, R.id.cardbag_item_tv_card_name));
        assertEquals("持卡人：张师傅", text(card, R.id.cardbag_item_tv_name));

        click(bag, R.id.title_right_image);
        opened(AddCardActivity.class);

        // Deleting asks for confirmation first. Only after it is accepted is the card removed both
        // from the list and from the cook's cash_accs on the server.
        click(card.findViewById(R.id.cardbg_item_icon_del));
        confirm(R.id.dialog_tv_content, "确定要删除这张银行卡？");
        s.settle();
        assertEquals(0, count(bag, R.id.rcy_recycleview));
        assertEquals(0, cook.getJSONArray("cash_accs").length());
    }

    /** Coming back empties the list for the reload; a scroll before the answer binds no card that is gone. */
    @Test
    public void cardBagReloadOnReturnTellsTheListAtOnce() throws Exception {
        // The controller is kept so the test can pause and resume the screen, which reloads the
        // card list each time.
        ActivityController<CardBagActivity> c = Robolectric.buildActivity(CardBagActivity.class,
                new Intent(app, CardBagActivity.class).putExtra("TYPE", "look")).setup();
        s.settle();
        JSONArray cards = cook.getJSONArray("cash_accs");
        // Nine copies of the first card, each with a new id, give ten cards, as the reload on the
        // next resume shows.
        for (int i = 0; i < 9; i++) {
            cards.put(new JSONObject(cards.getJSONObject(0).toString()).put("id", s.newId()));
        }
        c.pause().resume();
        s.settle();
        RecyclerView list = (RecyclerView) c.get().findViewById(R.id.rcy_recycleview);
        assertEquals(10, list.getAdapter().getItemCount());
        // Holds the next list request until the latch opens, then answers it with no cards.
        // Scrolling by 5000 pixels while the request is held forces the list to bind rows beyond
        // the first screen. The final count of zero shows the empty answer replaced the ten cards.
        CountDownLatch gate = hold("CookerMoney/cash_acc_list", req -> new JSONArray());
        c.pause().resume();
        list.scrollBy(0, 5000);
        gate.countDown();
        s.settle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void cardBagInSelectModeReturnsTheTappedCard() throws Exception {
        CardBagActivity bag = cardBag("select");
        assertEquals(View.GONE, bag.findViewById(R.id.title_right_image).getVisibility());
        View card = row(bag, R.id.rcy_recycleview, 0);
        assertEquals(View.GONE, card.findViewById(R.id.cardbg_item_icon_del).getVisibility());
        click(card);
        // 122 is the result code the withdraw screen's chooseCard feeds back. The extras carry the
        // card's id, bank name, full card number and the icon as a full server URL.
        assertEquals(122, shadowOf(bag).getResultCode());
        Intent result = shadowOf(bag).getResultIntent();
        assertEquals(cook.getJSONArray("cash_accs").getJSONObject(0).getString("id"), result.getStringExtra("bank_id"));
        assertEquals("中国工商银行", result.getStringExtra("bank_name"));
        assertEquals("6222020200001234567", result.getStringExtra("bank_card"));
        assertEquals(s.url("files/bank_1.png"), result.getStringExtra("bank_icon"));
        assertTrue(bag.isFinishing());
    }

    @Test
    public void selectBankListsTheBanksAndReturnsTheTappedOne() throws Exception {
        SelectBankActivity banks = start(SelectBankActivity.class, null);
        // Row 1 is the second bank, whose id the result returns as "2", with result code 102.
        assertEquals(4, count(banks, R.id.rcy_recycleview));
        View bank = row(banks, R.id.rcy_recycleview, 1);
        assertEquals("中国建设银行", text(bank, R.id.bank_item_tv));
        click(bank);
        assertEquals(102, shadowOf(banks).getResultCode());
        assertEquals("2", shadowOf(banks).getResultIntent().getStringExtra("bank_id"));
        assertEquals("中国建设银行", shadowOf(banks).getResultIntent().getStringExtra("bank_name"));
        assertTrue(banks.isFinishing());
    }

    /** Name, then number, then bank are checked; the card goes up without spaces and shows in the card bag. */
    @Test
    public void addCardChecksInOrderThenSendsTheCardWithoutSpaces() throws Exception {
        AddCardActivity add = start(AddCardActivity.class, null);
        EditText name = (EditText) add.findViewById(R.id.add_card_et_name);
        EditText number = (EditText) add.findViewById(R.id.add_card_et_number);
        click(add, R.id.add_card_tv_add);
        // The number field has no error yet, so checking stops at the first empty field.
        assertEquals("姓名不能为空", String.valueOf(name.getError()));
        assertNull(number.getError());
        name.setText("李师傅");
        click(add, R.id.add_card_tv_add);
        assertEquals("账号不能为空", String.valueOf(number.getError()));
        number.setText("6227 0000 1111 2222");
        click(add, R.id.add_card_tv_add);
        // With no bank chosen, a snackbar appears and nothing is sent: the screen stays open and
        // the server still holds one card.
        assertTrue(snackbar(add, "请选择银行卡"));
        s.settle();
        assertFalse(add.isFinishing());
        assertEquals(1, count(cardBag("look"), R.id.rcy_recycleview));

        click(add, R.id.add_card_tv_bank);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(SelectBankActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Feeds back what SelectBankActivity returns for its second row, using the same code and
        // extras checked in the bank-list test.
        shadowOf(add).receiveResult(pick.intent, 102, new Intent().putExtra("bank_id", "2").putExtra("bank_name", "中国建设银行"));
        assertEquals("中国建设银行", text(add, R.id.add_card_tv_bank));
        click(add, R.id.add_card_tv_add);
        s.settle();
        assertTrue(add.isFinishing());
        // The new card is appended after the existing one, at index 1. Its number "6227 0000 1111
        // 2222" arrives as "6227000011112222".
        JSONObject acc = cook.getJSONArray("cash_accs").getJSONObject(1);
        assertEquals("6227000011112222", acc.getString("card"));
        assertEquals("2", acc.getString("bank_id"));
        CardBagActivity bag = cardBag("look");
        assertEquals(2, count(bag, R.id.rcy_recycleview));
        assertEquals("持卡人：李师傅", text(row(bag, R.id.rcy_recycleview, 1), R.id.cardbag_item_tv_name));
    }

    /** Chooses the data file's card through the card bag in select mode. */
    private void chooseCard(WithdrawActivity w) throws Exception {
        // Tapping the bank row must open the card bag in "select" mode. The result fed back
        // mirrors the extras the card bag returns in select mode.
        click(w, R.id.withdraw_rl_bank);
        ShadowActivity.IntentForResult pick = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(CardBagActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("select", pick.intent.getStringExtra("TYPE"));
        JSONObject acc = cook.getJSONArray("cash_accs").getJSONObject(0);
        shadowOf(w).receiveResult(pick.intent, 122, new Intent().putExtra("bank_id", acc.getString("id"))
                .putExtra("bank_name", "中国工商银行").putExtra("bank_card", acc.getString("card"))
                .putExtra("bank_icon", s.url("files/bank_1.png")));
    }

    @Test
    public void withdrawAllOfTheBalanceToTheChosenCard() throws Exception {
        WithdrawActivity w = start(WithdrawActivity.class, null);
        chooseCard(w);
        // 366.00 is the 466.00 of income minus the 100.00 already withdrawn.
        assertEquals("366.00", text(w, R.id.withdraw_tv_price));
        assertEquals(View.VISIBLE, w.findViewById(R.id.withdraw_ll_bank_info).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.withdraw_tv_select).getVisibility());
        assertEquals("中国工商银行", text(w, R.id.withdraw_tv_name));
        // This tap fills the amount field with the whole balance.
        click(w, R.id.withdraw_tv_withdraw);
        assertEquals("366.00", text(w, R.id.withdraw_et_price));
        click(w, R.id.withdraw_tv_ok);
        s.settle();
        assertEquals("提现信息已提交", toast());
        assertTrue(w.isFinishing());
        // Withdrawing all 366.00 leaves 0.00. The newest cash_list entry starts in the "审核中" step.
        assertEquals("0.00", cook.getString("balance"));
        JSONArray cash = cook.getJSONArray("cash_list");
        assertEquals("审核中", cash.getJSONObject(cash.length() - 1).getJSONObject("step").getString("name"));
    }

    /** An amount, then a card are needed; an amount above the balance is refused by the server. */
    @Test
    public void withdrawNeedsAnAmountAndACardAndNoMoreThanTheBalance() throws Exception {
        WithdrawActivity w = start(WithdrawActivity.class, null);
        EditText price = (EditText) w.findViewById(R.id.withdraw_et_price);
        click(w, R.id.withdraw_tv_ok);
        // The amount is checked before the card.
        assertEquals("请输入金额", String.valueOf(price.getError()));
        // 366.01 is 0.01 above the 366.00 balance. Once a card is chosen the request is sent, but
        // the screen stays open and the balance and single cash_list entry are unchanged.
        price.setText("366.01");
        click(w, R.id.withdraw_tv_ok);
        assertTrue(snackbar(w, "请选择银行卡"));

        chooseCard(w);
        click(w, R.id.withdraw_tv_ok);
        s.settle();
        assertFalse(w.isFinishing());
        assertEquals("366.00", cook.getString("balance"));
        assertEquals(1, cook.getJSONArray("cash_list").length());
    }

    @Test
    public void withdrawalHistoryShowsEachWithdrawal() throws Exception {
        WithdrawDetailsActivity h = start(WithdrawDetailsActivity.class, null);
        // The single row is the 100.00 withdrawal from the data file. It shows the card's bank,
        // number and holder, the status "已到账" and a non-empty time.
        assertEquals(1, count(h, R.id.recycleview_line_item_recycleview));
        View row = row(h, R.id.recycleview_line_item_recycleview, 0);
        assertEquals("中国工商银行", text(row, R.id.withdraw_detils_item_tv_bank_name));
        assertEquals("6222020200001234567", text(row, R.id.withdraw_detils_item_tv_bank_number));
        assertEquals("张师傅", text(row, R.id.withdraw_detils_item_tv_name));
        assertEquals("100.00", text(row, R.id.withdraw_detils_item_tv_money));
        assertEquals("已到账", text(row, R.id.withdraw_detils_item_tv_stauts));
        assertFalse(text(row, R.id.withdraw_detils_item_tv_time).isEmpty());
    }
}
