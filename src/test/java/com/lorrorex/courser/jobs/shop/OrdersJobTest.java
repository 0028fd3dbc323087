/*
 * Covers the shop's order pages against the server, seeding state with serverGet calls (a wallet
 * balance, a paid and an unpaid purchase, an address) and reading the results back from the same
 * endpoints. The first test goes from the order list to the address management, the evaluation of
 * the paid product and the cancelling of the unpaid order. The second goes from a posted product's
 * confirm screen through the address form and region picker to the pay screen, checking freight
 * and totals on the way. Screens are opened through PageNavigator on host() and followed with
 * follow; the helpers at the end find list positions and order rows.
 */
package com.lorrorex.courser.jobs.shop;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.mylexue.MyOrderDetailActivity;
import com.lorrorex.courser.activity.mylexue.MyOrderListActivity;
import com.lorrorex.courser.activity.mylexue.OrderEvaluateActivity;
import com.lorrorex.courser.activity.pay.ProductPayActivity;
import com.lorrorex.courser.model.contact.MyAddressInfo;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.mylexue.MyOrderListItemView;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The order list, an order's detail, the order confirm and the evaluation of a bought product. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersJobTest extends AppTestBase {

    @Test
    public void orderListLeadsToEvaluationAndToCancellingAnUnpaidOrder() {
        signIn("13800005201");
        // The session id lets the server calls below act for the user signed in above.
        String sid = PayJobTest.sid();
        serverGet("stub/wallet?sid=" + sid + "&diamond_balance=500");
        // Product 502 is bought and then finished, so it becomes a paid order; product 501 is
        // bought but not finished and stays unpaid.
        String paid = serverGet("pay/buy?sid=" + sid + "&product_id=502").get("server_trade_no").getAsString();
        serverGet("pay/finish?sid=" + sid + "&server_trade_no=" + paid);
        String unpaid = serverGet("pay/buy?sid=" + sid + "&product_id=501").get("server_trade_no").getAsString();

        Activity host = host();
        PageNavigator.openMyOrderList(host);
        Activity list = follow(host);
        assertTrue(list instanceof MyOrderListActivity);
        assertTrue(runUntil(() -> textsOf(list).contains("待付款"), 10000));
        show(list, "orders-1-list");
        String shown = textsOf(list);
        // Each row's texts are joined with bars: the unpaid order shows its time left and the paid
        // one its 评价 button.
        assertTrue(shown, shown.contains("高考数学真题精编（纸质书） | ¥90 | 待付款 | 剩余00:30:00")
                && shown.contains("数学全程班（含 4 节课） | ¥120 | 已收货 | 评价"));

        // 收货地址 opens the address management: a row with its 默认 mark and no box to tick
        serverGet("pay/order_add_address?sid=" + sid + "&name=李四&mobile=13800005209&parent_mobile=13800005210&province=北京市&area=海淀区&address=中关村1号");
        list.findViewById(R.id.header_manage_address_btn).performClick();
        Activity addresses = follow(list);
        assertTrue(runUntil(() -> textsOf(addresses).contains("中关村1号"), 10000));
        show(addresses, "orders-addresses-one");
        assertShown(addresses.findViewById(R.id.order_address_is_default));
        assertTrue(textsOf(addresses), textsOf(addresses).contains("李四 | 默认"));
        // The tick box used for choosing an address must not be shown on the management screen.
        assertEquals(View.GONE, addresses.findViewById(R.id.order_address_is_default_cb).getVisibility());
        // 删除 → 确定 in its edit form takes it off the server and off the list
        ListView rows = addresses.findViewById(R.id.order_myaddress_listview);
        // position skips any list item that is not a MyAddressInfo, so the click lands on the
        // address row.
        rows.performItemClick(null, position(rows, row -> row instanceof MyAddressInfo), 0);
        Activity edit = follow(addresses);
        runFor(300);
        edit.findViewById(R.id.header_del_address_btn).performClick();
        // The delete asks for confirmation; its OK button finishes the edit form.
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_dialog_ok).performClick();
        assertTrue(runUntil(edit::isFinishing, 10000));
        // The server must hold no address after the delete, not only the list on screen.
        assertEquals(0, serverGet("pay/order_address_list?sid=" + sid).getAsJsonArray("addresses").size());
        assertTrue(runUntil(() -> textsOf(addresses).contains("还没有收货地址"), 10000));
        show(addresses, "orders-addresses");
        assertTrue(textsOf(addresses), !textsOf(addresses).contains("中关村1号"));
        assertShown(addresses.findViewById(R.id.header_title));
        assertEquals("收货地址管理", ((TextView) addresses.findViewById(R.id.header_title)).getText().toString());
        assertShown(addresses.findViewById(R.id.btAddAdress));
        assertEquals("添加收货地址", ((Button) addresses.findViewById(R.id.btAddAdress)).getText().toString());
        // The address screen is closed so the steps below work on the order list again.
        addresses.finish();

        // row finds the order's row by part of its title and clicks its evaluation button.
        row(list, "数学全程班").findViewById(R.id.order_comment_start_comment).performClick();
        Activity evaluate = follow(list);
        assertTrue(evaluate instanceof OrderEvaluateActivity);
        runFor(300);
        show(evaluate, "orders-2-evaluate");
        // one star needs a reason of some length
        evaluate.findViewById(R.id.starview_icon_first).performClick();
        EditText input = evaluate.findViewById(R.id.publish_content_input);
        input.setText("太差");
        evaluate.findViewById(R.id.header_publish_btn_container).performClick();
        Dialog tooShort = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(), tooShort != null && dialogText().contains("至少需要15个字"));
        tooShort.dismiss();
        // three stars need no words
        evaluate.findViewById(R.id.starview_icon_third).performClick();
        input.setText("");
        evaluate.findViewById(R.id.header_publish_btn_container).performClick();
        assertTrue(runUntil(evaluate::isFinishing, 10000));
        assertEquals("评价发布成功", toast());
        JsonObject comment = serverGet("pay/comment_list?sid=" + sid + "&product_id=502").getAsJsonArray("comments").get(0).getAsJsonObject();
        // The server keeps the three stars given on screen as the comment's grade.
        assertEquals(3, comment.get("grade").getAsInt());
        // Back on the list, the paid order's row now shows 已评价.
        assertTrue(runUntil(() -> textsOf(list).contains("已评价"), 10000));

        row(list, "纸质书").findViewById(R.id.product_content_container).performClick();
        Activity detail = follow(list);
        assertTrue(detail instanceof MyOrderDetailActivity);
        // the buttons are there before the order loads: wait for its status
        assertTrue(runUntil(() -> textsOf(detail).contains("待付款"), 10000));
        show(detail, "orders-3-detail");
        assertTrue(textsOf(detail), textsOf(detail).contains("合计 | 90") && textsOf(detail).contains("去支付"));
        // Cancelling the unpaid order finishes the detail screen with a toast.
        detail.findViewById(R.id.btCancelOrder).performClick();
        assertTrue(runUntil(detail::isFinishing, 10000));
        assertEquals("取消订单成功", toast());
        JsonObject cancelled = serverGet("pay/order_detail?sid=" + sid + "&oid=" + unpaid).getAsJsonObject("order_detail");
        // The cancelled order reads back with status 5.
        assertEquals(5, cancelled.get("order_status").getAsInt());
    }

    @Test
    public void confirmAsksForAnAddressBeforeAPostedProductIsPaidWithItsFreight() {
        signIn("13800005202");
        // Product 501 is the posted book, which needs an address before it can be bought.
        Activity confirm = confirmOf(501);
        confirm.findViewById(R.id.order_buy_confirm_container).performClick();
        assertEquals("该商品包含快递邮寄物品，请填写收货地址以完成下单", toast());
        // Without an address no screen may open: only the toast is shown.
        assertTrue(shadowOf(confirm).peekNextStartedActivity() == null);

        // 添加收货地址 lists the addresses to choose from; its add button opens the form
        confirm.findViewById(R.id.add_buyer_address_layout_container).performClick();
        Activity choose = follow(confirm);
        assertTrue(runUntil(() -> textsOf(choose).contains("还没有收货地址"), 10000));
        show(choose, "orders-address-choose");
        assertTrue(textsOf(choose), textsOf(choose).contains("选择收货地址 | 地址管理"));
        assertShown(choose.findViewById(R.id.header_add_address_btn));
        Button addAddress = choose.findViewById(R.id.btAddAdress);
        assertShown(addAddress);
        assertEquals("添加收货地址", addAddress.getText().toString());
        addAddress.performClick();
        Activity form = follow(choose);
        runFor(300);
        show(form, "orders-address-form");
        // The hints, ids and values line up by index: each field is checked for its hint and then
        // filled.
        String[] hints = {"收货人姓名", "个人手机号", "家长手机号", "详细地址（街道、门牌号）"};
        int[] fields = {R.id.order_address_name, R.id.order_address_mobile, R.id.order_address_parent_mobile, R.id.order_address_detail};
        String[] values = {"张三", "13800005202", "13800005203", "学院路1号"};
        for (int i = 0; i < fields.length; i++) {
            EditText field = form.findViewById(fields[i]);
            assertShown(field);
            assertEquals(hints[i], field.getHint().toString());
            field.setText(values[i]);
        }
        assertTrue(textsOf(form), textsOf(form).contains("所在地区 | 请选择省、市、区"));
        // the region comes from the picker, one level a page
        form.findViewById(R.id.address_detail_city_item_parent).performClick();
        Activity from = form;
        // Each region level opens a new picker from the previous screen; every step waits for the
        // place to appear in the list and then clicks it.
        for (String place : new String[] {"河北省", "石家庄市", "长安区"}) {
            Activity picker = follow(from);
            ListView places = picker.findViewById(R.id.selectschoolfragment_listview);
            assertTrue(runUntil(() -> position(places, place::equals) >= 0, 10000));
            places.performItemClick(null, position(places, place::equals), 0);
            from = picker;
        }
        assertTrue(runUntil(() -> textsOf(form).contains("所在地区 | 河北省 | 石家庄市 | 长安区"), 10000));
        assertShown(form.findViewById(R.id.rl_order_address_is_default));
        View save = form.findViewById(R.id.order_address_confirm);
        assertShown(save);
        save.performClick();
        assertTrue(runUntil(form::isFinishing, 10000));
        // The saved address is read back from the server to get its id and to check the chosen
        // district.
        JsonObject address = serverGet("pay/order_address_list?sid=" + PayJobTest.sid()).getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertEquals("长安区", address.get("area").getAsString());
        // the new address is in the list; choosing it fills the confirm screen
        assertTrue(runUntil(() -> textsOf(choose).contains("学院路1号"), 10000));
        show(choose, "orders-address-listed");
        ListView rows = choose.findViewById(R.id.order_myaddress_listview);
        int id = address.get("address_id").getAsInt();
        // The list row is picked by the address id the server returned, not by its position.
        rows.performItemClick(null, position(rows, row -> row instanceof MyAddressInfo && ((MyAddressInfo) row).address_id == id), 0);
        // Choosing an address closes the chooser at once.
        assertTrue(choose.isFinishing());
        Activity again = confirm;
        assertTrue(runUntil(() -> textsOf(again).contains("学院路1号"), 10000));
        show(again, "orders-4-confirm-address");
        // The confirm screen shows 10 freight with a total of ¥90, the book's 80 plus that
        // freight.
        assertTrue(textsOf(again), textsOf(again).contains("运费 | 10 | 元 | 合计 | ¥90"));
        // a second copy adds its price; back to one
        View add = again.findViewById(R.id.order_buy_number_adjust_add);
        assertTrue(add.isShown() && add.getWidth() > 0 && add.getHeight() > 0);
        add.performClick();
        // Two copies give a subtotal of ¥160; the freight of 10 is added once, making ¥170.
        assertTrue(textsOf(again), textsOf(again).contains("购买数量 | - | 2 | + | 小计 | ¥160") && textsOf(again).contains("合计 | ¥170"));
        again.findViewById(R.id.order_buy_number_adjust_minus).performClick();
        assertTrue(textsOf(again), textsOf(again).contains("合计 | ¥90"));
        // two copies, with no voucher offered for the product (80 is under its 100): ¥170 it is
        add.performClick();
        again.findViewById(R.id.order_buy_confirm_container).performClick();
        Intent payIntent = shadowOf(again).peekNextStartedActivity();
        assertNotNull(payIntent);
        // The pay intent carries the id of the address chosen above.
        assertEquals(address.get("address_id").getAsInt(), payIntent.getIntExtra("addressID", -1));

        // the pay screen asks for the price and the freight, as the confirm screen showed
        Activity pay = follow(again);
        assertTrue(pay instanceof ProductPayActivity);
        assertTrue(runUntil(() -> !PayJobTest.amount(pay).isEmpty(), 10000));
        show(pay, "orders-5-pay-with-freight");
        // The pay screen asks for 170, the 160 for two copies plus the freight of 10.
        assertEquals("170", PayJobTest.amount(pay));
    }

    /** The order confirm screen, opened from the product's detail by its buy button. */
    static Activity confirmOf(int productId) {
        // Opens the product's detail from host(), clicks its buy button once the button's text is
        // there, and returns the started confirm screen after a short wait for it to load.
        Activity host = host();
        PageNavigator.openProductDetail(host, productId, null);
        Activity detail = follow(host);
        assertTrue(runUntil(() -> textsOf(detail).contains("立即购买"), 10000));
        detail.findViewById(R.id.productdetailactivity_start_buy).performClick();
        assertTrue(runUntil(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000));
        Activity confirm = follow(detail);
        runFor(500);
        return confirm;
    }

    /** The position of the list's first item that passes the test, or -1. */
    private static int position(ListView list, Predicate<Object> test) {
        // A list without an adapter gives -1, which lets the region-picker wait above keep polling
        // until the list is filled.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (test.test(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    private static void assertShown(View v) {
        // A view counts as shown only if it is visible in the window and has a size.
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
    }

    /** The list row that shows the text, once the list has laid it out. */
    private static MyOrderListItemView row(Activity list, String text) {
        // The one-element array carries the row out of the lambda, which cannot assign a local
        // variable; if the wait runs out, null is returned.
        MyOrderListItemView[] found = new MyOrderListItemView[1];
        runUntil(() -> (found[0] = find(list.getWindow().getDecorView(), text)) != null, 10000);
        return found[0];
    }

    /**
     * Returns the first MyOrderListItemView, depth-first, whose joined texts contain the given
     * text as a substring.
     */
    private static MyOrderListItemView find(View v, String text) {
        if (v instanceof MyOrderListItemView && texts(v).contains(text)) {
            return (MyOrderListItemView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MyOrderListItemView row = find(((ViewGroup) v).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Joins the texts of a view tree with a bar after each text view, without looking inside text
     * views; for example a row with "¥90" and "待付款" gives "¥90|待付款|".
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
