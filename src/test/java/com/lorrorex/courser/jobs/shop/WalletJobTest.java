/*
 * Robolectric screen tests for the study-coin wealth page, the diamond wallet and the live-ticket
 * list, run against a stub server. Each test signs in a phone number of its own, opens a page with
 * PageNavigator from a host activity, and follows the activity that was started. It then checks
 * the page's texts and the intents its buttons start. Account contents come from the stub server's
 * stub/wallet call, which sets the balance or ticket count for a session before a page is opened.
 */
package com.lorrorex.courser.jobs.shop;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.mylexue.MyTaskActivity;
import com.lorrorex.courser.activity.mylexue.MyTicketListActivity;
import com.lorrorex.courser.activity.mylexue.MyWealthActivity;
import com.lorrorex.courser.activity.pay.PayActivity;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The wealth (study coins) and wallet (diamonds) pages, and the ticket list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletJobTest extends AppTestBase {

    @Test
    public void wealthAndWalletShowTheAccountsAndLeadOn() {
        signIn("13800005301");
        serverGet("stub/wallet?sid=" + PayJobTest.sid() + "&diamond_balance=260");
        // The session is signed in again after the stub call has set the diamond balance, and only
        // then is the host taken, so the wallet that opens starts from an account that already
        // holds the 260 diamonds.
        signIn("13800005301");
        Activity host = host();

        PageNavigator.openMyWealth(host);
        Activity wealth = follow(host);
        assertTrue(wealth instanceof MyWealthActivity);
        show(wealth, "wallet-1-wealth");
        // Only diamonds were set, so the study-coin count stays at its starting value of 0.
        assertEquals("0", ((android.widget.TextView) wealth.findViewById(R.id.mywealth_wealth_num)).getText().toString());
        wealth.findViewById(R.id.mywealth_wealth_get_wealth_btn).performClick();
        assertEquals(MyTaskActivity.class.getName(), shadowOf(wealth).getNextStartedActivity().getComponent().getClassName());

        PageNavigator.openMyWalletLogin(host);
        Activity wallet = follow(host);
        // The wallet loads its data after it opens, so the test polls for up to 10000 ms until the
        // rate line has been drawn and only then reads the page.
        assertTrue(runUntil(() -> textsOf(wallet).contains("1 元 = 1 钻石"), 10000));
        show(wallet, "wallet-2-wallet");
        assertTrue(textsOf(wallet), textsOf(wallet).startsWith("我的钱包 | 260 | 充值 | 充值记录"));
        wallet.findViewById(R.id.recharge_money_btn).performClick();
        Intent recharge = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), recharge.getComponent().getClassName());
        wallet.findViewById(R.id.recharge_money_history_btn).performClick();
        // getIntExtra falls back to 0 when the extra is missing, so a history intent without
        // typeKey fails here just as a wrong type would.
        assertEquals(21, shadowOf(wallet).getNextStartedActivity().getIntExtra("typeKey", 0));
    }

    @Test
    public void ticketListShowsTheLiveTicketsHeld() {
        signIn("13800005302");
        Activity host = host();
        PageNavigator.openMyTicketList(host);
        Activity empty = follow(host);
        assertTrue(empty instanceof MyTicketListActivity);
        // This phone was never given tickets, so the list settles on its empty-state text.
        assertTrue(runUntil(() -> textsOf(empty).contains("暂无内容"), 10000));
        show(empty, "wallet-3-no-tickets");

        // The list that is already open has loaded its empty data, so the test sets two tickets
        // and opens a fresh list to see them.
        serverGet("stub/wallet?sid=" + PayJobTest.sid() + "&ticket_count=2");
        PageNavigator.openMyTicketList(host);
        Activity tickets = follow(host);
        assertTrue(runUntil(() -> textsOf(tickets).contains("直播门票"), 10000));
        show(tickets, "wallet-4-tickets");
        assertTrue(textsOf(tickets), textsOf(tickets).startsWith("我的直播券 | 直播门票 | 2张 | 可用于报名直播课"));
    }
}
