/*
 * Each test drives a pay screen the way a user would and then reads the result back from the test
 * server. Screens are opened from a host activity through PageNavigator and entered with follow.
 * Server state is seeded through stub/wallet and pay/buy, and results are read back through
 * pay/recharge_history, pay/balance and pay/order_list. The platforms offered depend on which pay
 * packages install has registered; with none, the tests expect Alipay. The helpers share the
 * signed-in session through sid, so signIn must run before any of them.
 */
package com.lorrorex.courser.jobs.shop;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.mylexue.MyOrderConfirmActivity;
import com.lorrorex.courser.activity.mylexue.MyOrderListActivity;
import com.lorrorex.courser.activity.pay.PayActivity;
import com.lorrorex.courser.activity.pay.PayFinishActivity;
import com.lorrorex.courser.activity.pay.ProductPayActivity;
import com.lorrorex.courser.activity.pay.qqpay.QQPayCallbackActivity;
import com.lorrorex.courser.jobs.user.TaskStudyTest;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.MyLessons;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Recharge diamonds (WeChat and QQ wallet, both unpaid here), pay for a product with the
 * balance, and the pay finish screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayJobTest extends AppTestBase {

    @Test
    public void wechatRechargeIsReportedUnpaid() {
        signIn("13800005101");
        // Registering the WeChat package makes its platform the one offered, so the recharge below
        // goes through WeChat.
        install("com.tencent.mm");
        Activity pay = openRecharge();
        show(pay, "pay-1-recharge");
        // textsOf is passed as the message, so a failing check prints the whole screen text; the
        // first tier shows 300 diamonds plus a gift of 20 for ¥60.00.
        assertTrue(textsOf(pay), textsOf(pay).startsWith("充值 | ") && textsOf(pay).contains("300钻石 | 送20钻石") && textsOf(pay).contains("应付：¥60.00"));

        // a custom count under the lower bound is not sent: it is raised to the bound
        LinearLayout amounts = pay.findViewById(R.id.recharge_money_amount_list_container);
        // The custom amount row is the last child of the amount list, after the fixed tiers.
        View custom = amounts.getChildAt(amounts.getChildCount() - 1);
        custom.findViewById(R.id.recharge_money_amount_root_container).performClick();
        EditText input = custom.findViewById(R.id.recharge_money_amount_input);
        // Entering 3 and confirming leaves 6 in the field, and the recharge history total stays 0:
        // the raised value replaces the input instead of being sent.
        input.setText("3");
        pay.findViewById(R.id.recharge_money_confirm_btn).performClick();
        runFor(300);
        assertEquals("6", input.getText().toString());
        assertEquals(0, serverGet("pay/recharge_history?sid=" + sid()).get("total_count").getAsInt());

        // Child 1 is the tier priced ¥300.00, as the next assertion checks.
        amounts.getChildAt(1).findViewById(R.id.recharge_money_amount_root_container).performClick();
        // the bar names what is to pay, not the (empty) balance
        assertTrue(textsOf(pay), textsOf(pay).contains("应付：¥300.00") && !textsOf(pay).contains("余额"));
        pay.findViewById(R.id.recharge_money_confirm_btn).performClick();
        // recharge() returns null until a record exists, so the null check has to come before
        // reading recharge_status; each call queries the server again, and the wait gives up after
        // the 10000 limit.
        assertTrue(runUntil(() -> recharge() != null && recharge().get("recharge_status").getAsInt() == 3, 10000));
        runFor(500);
        show(pay, "pay-2-recharge-unpaid");
        JsonObject record = recharge();
        assertEquals(300, record.get("price").getAsInt());
        assertEquals(3, record.get("recharge_status").getAsInt());
        // The recharge ends unpaid, so the diamond balance stays at 0.
        assertEquals(0, serverGet("pay/balance?sid=" + sid()).get("diamond_balance").getAsInt());
        // The confirm button is enabled again once the attempt has ended.
        assertTrue(pay.findViewById(R.id.recharge_money_confirm_btn).isEnabled());
    }

    @Test
    public void qqWalletRechargeComesBackThroughItsCallbackUnpaidAndIsRecordedSo() {
        signIn("13800005103");
        // With only the QQ package registered, the QQ wallet is the platform used.
        install("com.tencent.mobileqq");
        Activity pay = openRecharge();
        LinearLayout amounts = pay.findViewById(R.id.recharge_money_amount_list_container);
        // Child 2 is the 980-diamond tier, the one whose gift of 100 shows up in the history
        // below.
        amounts.getChildAt(2).findViewById(R.id.recharge_money_amount_root_container).performClick();
        pay.findViewById(R.id.recharge_money_confirm_btn).performClick();
        // peekNextStartedActivity only looks at the started activity; follow then enters it.
        assertTrue(runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000));
        Activity callback = follow(pay);
        assertTrue(callback instanceof QQPayCallbackActivity);
        runFor(300);
        // Within 300 the callback screen has finished itself and handed control back to the
        // recharge screen.
        assertTrue(callback.isFinishing());
        assertTrue(pay.findViewById(R.id.recharge_money_confirm_btn).isEnabled());
        assertEquals(0, serverGet("pay/balance?sid=" + sid()).get("diamond_balance").getAsInt());

        // the wallet's recharge history: 980 with its tier's gift of 100, not a success while unpaid
        Activity host = host();
        // The wallet is reached from the host, and its history button opens the recharge history.
        PageNavigator.openMyWalletLogin(host);
        Activity wallet = follow(host);
        assertTrue(runUntil(() -> textsOf(wallet).contains("充值记录"), 10000));
        wallet.findViewById(R.id.recharge_money_history_btn).performClick();
        Activity history = follow(wallet);
        assertTrue(runUntil(() -> textsOf(history).contains("钻石（"), 10000));
        show(history, "pay-7-recharge-history");
        // 980 bought plus the gift of 100 gives the 1080 shown, and the record reads as a failed
        // recharge ("充值失败") while it is unpaid.
        assertTrue(textsOf(history), textsOf(history).contains("1080钻石（含赠送100钻石）") && textsOf(history).contains("充值失败"));
    }

    @Test
    public void rechargeWithoutWechatOrQqGoesThroughAlipay() {
        // No package is installed here, so neither WeChat nor QQ is offered.
        signIn("13800005106");
        Activity pay = openRecharge();
        show(pay, "pay-8-platforms");
        assertTrue(textsOf(pay), textsOf(pay).contains("支付宝"));
        pay.findViewById(R.id.recharge_money_confirm_btn).performClick();
        assertTrue(runUntil(() -> recharge() != null && recharge().get("recharge_status").getAsInt() == 3, 10000));
        runFor(300);
        // The type is compared as a string; "1" is the type this Alipay-only path records.
        assertEquals("1", recharge().get("type").getAsString());
        assertTrue(pay.findViewById(R.id.recharge_money_confirm_btn).isEnabled());
    }

    @Test
    public void productIsPaidWithTheBalanceOnceTheWalletHoldsEnough() {
        signIn("13800005102");
        // confirmOf supplies the order confirm screen for product 502, which the next line checks.
        Activity confirm = OrdersJobTest.confirmOf(502);
        assertTrue(confirm instanceof MyOrderConfirmActivity);
        // the user's voucher (20 off from 100) takes 120 down to 100
        assertTrue(runUntil(() -> textsOf(confirm).contains("满100减20"), 10000));
        show(confirm, "pay-3-confirm");
        // The product costs 120, and the voucher takes 20 off, so the confirm screen shows ¥100.
        assertTrue(textsOf(confirm), textsOf(confirm).contains("¥100"));
        confirm.findViewById(R.id.order_buy_confirm_container).performClick();
        Activity pay = follow(confirm);
        assertTrue(pay instanceof ProductPayActivity);
        assertTrue(runUntil(() -> textsOf(pay).contains("余额：0钻石"), 10000));
        show(pay, "pay-4-product-empty-wallet");
        assertTrue(textsOf(pay), textsOf(pay).contains("满100减20"));
        // amount reads the figure from pay_money_amount_text, which here matches the discounted
        // 100.
        assertEquals("100", amount(pay));
        // the total and the remainder to pay by a platform each say what they are
        assertTrue(textsOf(pay), textsOf(pay).contains("应付：¥ | 100 | 余额：0钻石") && textsOf(pay).contains("还需支付：¥ | 100"));

        // an empty wallet and no pay app but Alipay, which answers unpaid: the order stays unpaid
        pay.findViewById(R.id.recharge_money_confirm_btn).performClick();
        // A recharge record plus a re-enabled button together mean the Alipay attempt has ended.
        assertTrue(runUntil(() -> recharge() != null && pay.findViewById(R.id.recharge_money_confirm_btn).isEnabled(), 10000));
        assertEquals("1", recharge().get("type").getAsString());
        JsonObject order = serverGet("pay/order_list?sid=" + sid()).getAsJsonArray("orders").get(0).getAsJsonObject();
        // The attempt was not paid, so the order keeps status 1.
        assertEquals(1, order.get("order_status").getAsInt());

        // The stub puts 500 diamonds on the server. The first pay screen is closed and a new one
        // is opened from the confirm screen, so the new screen loads the new balance.
        serverGet("stub/wallet?sid=" + sid() + "&diamond_balance=500");
        pay.finish();
        confirm.findViewById(R.id.order_buy_confirm_container).performClick();
        Activity pay2 = follow(confirm);
        assertTrue(runUntil(() -> textsOf(pay2).contains("余额：500钻石"), 10000));
        // 500 covers the 100 due, so confirming goes straight to the finish screen without a
        // platform.
        pay2.findViewById(R.id.recharge_money_confirm_btn).performClick();
        assertTrue(runUntil(() -> shadowOf(pay2).peekNextStartedActivity() != null, 10000));
        Activity finish = follow(pay2);
        assertTrue(finish instanceof PayFinishActivity);
        // runFor(1000) gives the countdown time to start before its text is checked.
        runFor(1000);
        show(finish, "pay-5-finish");
        // the result with its countdown to the bought courses, and the button to the orders
        assertTrue(textsOf(finish), textsOf(finish).contains("秒后前往我的课程（支付成功）"));
        assertTrue(runUntil(() -> shadowOf(finish).peekNextStartedActivity() != null, 5000));
        // The countdown starts its next screen with typeKey 28.
        assertEquals(28, shadowOf(finish).peekNextStartedActivity().getIntExtra("typeKey", 0));
        // 我的课程 lists the 4 bought lessons under 未完成, though none is watched yet, each once:
        // the lessons suggested under them leave out the bought ones
        Activity lessons = follow(finish);
        assertTrue(runUntil(() -> textsOf(lessons).contains("函数与导数（总览）"), 10000));
        show(lessons, "pay-10-my-lessons");
        assertTrue(textsOf(lessons), textsOf(lessons).startsWith("未完成 | 已完成 | "));
        ListView mine = TaskStudyTest.lessonList(lessons, true);
        java.util.Set<Integer> listed = new java.util.HashSet<>();
        for (int i = 0; i < mine.getAdapter().getCount(); i++) {
            Object item = mine.getAdapter().getItem(i);
            // Only MyLessons items are checked. Set.add returns false for a video_id already seen,
            // so a lesson listed twice fails the assertion.
            assertTrue(!(item instanceof MyLessons) || listed.add(((MyLessons) item).video_id));
        }
        // The 4 bought lessons, 101 to 104, plus 2 suggested ones give 6 distinct ids.
        assertTrue(String.valueOf(listed), listed.containsAll(java.util.List.of(101, 102, 103, 104)) && listed.size() == 6);
        finish.findViewById(R.id.btMyOrderList).performClick();
        // getNextStartedActivity takes the orders screen off the started queue, unlike the peek
        // used earlier.
        assertEquals(MyOrderListActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
        // 500 less the 100 paid leaves 400.
        assertEquals(400, serverGet("pay/balance?sid=" + sid()).get("diamond_balance").getAsInt());
        JsonObject paid = serverGet("pay/order_list?sid=" + sid()).getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(order.get("order_id"), paid.get("order_id"));
        // It is the same order as before, now moved from status 1 to 4.
        assertEquals(4, paid.get("order_status").getAsInt());
    }

    @Test
    public void balanceShortOfThePriceSendsTheRestToThePayPlatform() {
        signIn("13800005104");
        install("com.tencent.mm");
        // A balance of 50 is below the 100 due, so the rest has to go through a platform.
        serverGet("stub/wallet?sid=" + sid() + "&diamond_balance=50");
        Activity host = host();
        PageNavigator.openGoodsProductPay(host, "502", "数学全程班（含 4 节课）", 1, null, 0, null);
        Activity pay = follow(host);
        assertTrue(runUntil(() -> textsOf(pay).contains("余额：50钻石"), 10000));
        // 120 less the voucher's 20: the balance is ticked and WeChat pays the other 50
        assertEquals("100", amount(pay));
        // 100 due less the 50 balance leaves 50 for WeChat in pay_money_other.
        assertEquals("50", ((TextView) pay.findViewById(R.id.pay_money_other)).getText().toString());
        show(pay, "pay-9-balance-and-wechat");
        pay.findViewById(R.id.recharge_money_confirm_btn).performClick();
        assertTrue(runUntil(() -> recharge() != null && pay.findViewById(R.id.recharge_money_confirm_btn).isEnabled(), 10000));
        // Only the remainder is sent as a recharge, priced 50, with type "2" for the WeChat path.
        assertEquals(50, recharge().get("price").getAsInt());
        assertEquals("2", recharge().get("type").getAsString());
        // The unpaid attempt leaves the pay screen open and the order at status 1.
        assertTrue(!pay.isFinishing());
        JsonObject order = serverGet("pay/order_list?sid=" + sid()).getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(1, order.get("order_status").getAsInt());
        // The balance is not spent while the platform's part is unpaid, so it stays at 50.
        assertEquals(50, serverGet("pay/balance?sid=" + sid()).get("diamond_balance").getAsInt());
    }

    @Test
    public void liveTicketPaysAnOrderThatAcceptsIt() {
        signIn("13800005105");
        // The stub gives the user two live tickets and no diamonds.
        serverGet("stub/wallet?sid=" + sid() + "&ticket_count=2");
        // pay/buy returns the id of the order for product 504, which the order pay screen is then
        // opened with.
        String orderId = serverGet("pay/buy?sid=" + sid() + "&product_id=504").get("exist_order_id").getAsString();
        Activity host = host();
        PageNavigator.openOrderPayLive(host, orderId, "英语作文提分直播", null, "productLive", 1, "直播门票", 1);
        Activity pay = follow(host);
        assertTrue(runUntil(() -> textsOf(pay).contains("直播门票"), 10000));
        show(pay, "pay-6-ticket");
        pay.findViewById(R.id.recharge_money_confirm_btn).performClick();
        assertTrue(runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000));
        assertTrue(follow(pay) instanceof PayFinishActivity);
        // Paying by ticket uses one of the two and leaves the diamond balance at 0.
        assertEquals(1, serverGet("stub/wallet?sid=" + sid()).get("ticket_count").getAsInt());
        assertEquals(0, serverGet("pay/balance?sid=" + sid()).get("diamond_balance").getAsInt());
    }

    /**
     * Waits for the 980 tier to appear, so callers find the amount rows already filled.
     */
    private static Activity openRecharge() {
        Activity host = host();
        PageNavigator.openRechargePay(host);
        Activity pay = follow(host);
        assertTrue(pay instanceof PayActivity);
        assertTrue(runUntil(() -> textsOf(pay).contains("980钻石"), 10000));
        return pay;
    }

    /** The amount that the product pay screen asks for. */
    static String amount(Activity pay) {
        return ((TextView) pay.findViewById(R.id.pay_money_amount_text)).getText().toString();
    }

    /** The latest recharge on the server, or null before there is one. */
    private static JsonObject recharge() {
        com.google.gson.JsonArray records = serverGet("pay/recharge_history?sid=" + sid()).getAsJsonArray("history_records");
        // Element 0 of history_records is taken as the latest record; an empty array gives null.
        return records.size() == 0 ? null : records.get(0).getAsJsonObject();
    }

    /** A pay app on the device, so that its pay platform is offered. */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Robolectric's package manager registers the package with any signature given.
        info.signatures = new Signature[]{new Signature("0123")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static String sid() {
        // The session comes from the signed-in user, so this is only meaningful after signIn.
        return SignInUser.getInstance().getSessionId();
    }
}
