/*
 * Robolectric tests cover the deposit screen, its refund dialog and the SMS purchase screen,
 * checking shown texts, toasts and the orders and refunds arrays read through state(). open()
 * signs in, builds the screen and stores it in act, which tap(), text() and toastOf() all use, so
 * open() or cash() must come first in each test. cash() also waits until the deposit line reads
 * the expected text, since it is filled after a reply. assertOrder() checks the kind, price and
 * payment code of one stored order, and the tests show the Alipay container stores code 2 and the
 * WeChat container code 1.
 */
package com.example.lishan.counterfeit;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lishan.counterfeit.dialog.Dlg_ExitMoney;
import com.example.lishan.counterfeit.ui.center.cash.MineCashActivity;
import com.example.lishan.counterfeit.ui.center.member.BuyMemberActivity;
import com.example.lishan.counterfeit.ui.center.member.KeyWordAct;
import com.example.lishan.counterfeit.ui.center.wallet.MineWalletActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTest extends AppTestBase {

    /**
     * The screen last opened by open(); the tap and text helpers read views from it and throw if
     * no screen has been opened yet.
     */
    private Activity act;

    private <T extends Activity> T open(Class<T> cls, String token) {
        signIn(token);
        T a = Robolectric.buildActivity(cls).setup().get();
        act = a;
        return a;
    }

    private void tap(int id) {
        act.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The toast a tap leads to (replies and payment answers come later). */
    private String toastOf(int id) {
        // The reset comes before the tap, so a toast from an earlier tap is never returned.
        ShadowToast.reset();
        tap(id);
        return waitForToast();
    }

    private JsonArray orders() {
        return state().getAsJsonArray("orders");
    }

    private void assertOrder(int index, String kind, double price, int payType) {
        JsonObject order = orders().get(index).getAsJsonObject();
        assertEquals(kind, order.get("kind").getAsString());
        // A delta of 0 makes the price match exactly, for example 300 for the 300 tile.
        assertEquals(price, order.get("price").getAsDouble(), 0);
        assertEquals(payType, order.get("pay_type").getAsInt());
    }

    private MineCashActivity cash(String token, String shown) {
        MineCashActivity a = open(MineCashActivity.class, token);
        // Waits for the exact text, for example "我的押金：500.0元" for user 1.
        waitFor(() -> text(R.id.deposit_tv).equals(shown));
        return a;
    }

    /** The deposit shows; recharge needs an amount and a method; a fixed amount orders and pays; a refusal shows. */
    @Test
    public void depositRecharge() {
        cash("token-user-1", "我的押金：500.0元");
        assertEquals("请选择要充值的金额！", toastOf(R.id.Recharge_cash_mine));
        tap(R.id.r_300);
        assertEquals("请选择支付方式！", toastOf(R.id.Recharge_cash_mine));
        // Both refusals above happen before any order is made.
        assertEquals(0, orders().size());
        tap(R.id.zfb_container);
        // With an amount and a method chosen an order is stored, and the payment itself then
        // fails; the order records the 300 tile and code 2 for the Alipay container.
        assertEquals("支付失败", toastOf(R.id.Recharge_cash_mine));
        assertEquals(1, orders().size());
        assertOrder(0, "deposit", 300, 2);

        // the session ended elsewhere: the refused order's message shows, for either method
        endSession();
        assertEquals("请重新登录", toastOf(R.id.Recharge_cash_mine));
        // Switching to WeChat still gets the server's refusal of the order.
        tap(R.id.wx_container);
        assertEquals("请重新登录", toastOf(R.id.Recharge_cash_mine));
    }

    /** Refund records the request and opens the dialog; switch text, close, then the wallet. */
    @Test
    public void depositRefundDialog() {
        MineCashActivity a = cash("token-user-1", "我的押金：500.0元");
        tap(R.id.exit_cash_mine);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dlg_ExitMoney);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        // The refund request is recorded as soon as the row is tapped, before any choice in the
        // dialog.
        assertEquals(1, state().getAsJsonArray("refunds").size());
        assertEquals("可退押金：500.0元", ((TextView) dlg.findViewById(R.id.dlg_exit_deposit)).getText().toString());
        TextView des = dlg.findViewById(R.id.dlg_exit_des);
        String first = des.getText().toString();
        dlg.findViewById(R.id.dlg_exit_switch).performClick();
        assertTrue(des.getText().toString().startsWith("退押金说明"));
        dlg.findViewById(R.id.dlg_exit_switch).performClick();
        // The switch toggles between two texts, so a second tap restores the first.
        assertEquals(first, des.getText().toString());
        dlg.findViewById(R.id.dlg_exit_cancel).performClick();
        assertFalse(dlg.isShowing());
        // Cancelling closes only the dialog and leaves the deposit screen open.
        assertFalse(a.isFinishing());

        tap(R.id.exit_cash_mine);
        // The wait needs a new dialog instance, so the closed dialog from before cannot satisfy
        // it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof Dlg_ExitMoney && ShadowDialog.getLatestDialog() != dlg);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.dlg_exit_wallet).performClick();
        assertEquals(MineWalletActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(again.isShowing());
        // The wallet button starts the wallet, closes the dialog and finishes the deposit screen.
        assertTrue(a.isFinishing());
    }

    /** Rules: one tile selected at a time with its price; typing after a tile; an emptied or too long box is 0 and refused. */
    @Test
    public void amountChoice() {
        cash("token-user-1", "我的押金：500.0元");
        tap(R.id.r_300);
        tap(R.id.r_500);
        assertTrue(act.findViewById(R.id.r_500).isSelected());
        // Tapping 500 after 300 moves the selection, so only one tile is selected at a time.
        assertFalse(act.findViewById(R.id.r_300).isSelected());
        // a selected tile's text reads white on the main colour, an unselected one stays dark
        assertEquals(Color.WHITE, ((TextView) act.findViewById(R.id.r_500)).getCurrentTextColor());
        assertEquals(0xDE000000, ((TextView) act.findViewById(R.id.r_300)).getCurrentTextColor());
        assertEquals("支付金额：500元", text(R.id.pay));

        // The 1000 tile is an editable box that takes a typed amount.
        EditText box = act.findViewById(R.id.r_1000);
        tap(R.id.r_1000);
        box.setText("250");
        assertEquals("支付金额：250元", text(R.id.pay));
        tap(R.id.wx_container);
        tap(R.id.Recharge_cash_mine);
        waitFor(() -> orders().size() == 1);
        // The typed 250 and the WeChat container give an order of 250 with code 1.
        assertOrder(0, "deposit", 250, 1);

        box.setText("");
        assertEquals("支付金额：0元", text(R.id.pay));
        assertEquals("请选择要充值的金额！", toastOf(R.id.Recharge_cash_mine));
        // 12345678901 is larger than 2147483647, the largest int, so it cannot be read as an
        // amount and counts as 0 like an empty box.
        box.setText("12345678901"); // past int range
        assertEquals("支付金额：0元", text(R.id.pay));

        box.setText("40");
        tap(R.id.r_200);
        // Tapping a fixed tile after typing empties the box, so the pay line shows the tile's 200
        // and not 40.
        assertEquals("", box.getText().toString());
        assertEquals("支付金额：200元", text(R.id.pay));
        assertFalse(box.isFocusable());
    }

    /** The server's refusal of a refund without a deposit is what the user reads; no dialog. */
    @Test
    public void refundWithoutDepositRefused() {
        // User 2 has a deposit of 0.0.
        cash("token-user-2", "我的押金：0.0元");
        assertEquals("没有可退的押金", toastOf(R.id.exit_cash_mine));
        // The refused refund leaves no record in the refunds array.
        assertEquals(0, state().getAsJsonArray("refunds").size());
        assertFalse(ShadowDialog.getLatestDialog() instanceof Dlg_ExitMoney);
    }

    /** Count and price show; commit before selecting is refused; selected, buySms orders and pays. */
    @Test
    public void smsPurchase() {
        BuyMemberActivity a = open(BuyMemberActivity.class, "token-user-1");
        // Both texts come from replies, so the wait lasts until the count of 12 and the price of
        // 30 are shown.
        waitFor(() -> text(R.id.sms_info).equals("当前剩余短信12条") && text(R.id.period).equals("支付金额：30元"));
        // Committing before the SMS option is tapped is refused with a toast.
        assertEquals("请点击购买短信提醒", toastOf(R.id.commit));
        tap(R.id.pay_message);
        ShadowToast.reset();
        tap(R.id.commit);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, orders().size());
        // The SMS order stores price 30 and code 2, with no payment method tapped on this screen.
        assertOrder(0, "sms", 30, 2);
        tap(R.id.key_word);
        assertEquals(KeyWordAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
