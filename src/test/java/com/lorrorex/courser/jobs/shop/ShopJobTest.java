/*
 * Each test opens a shop screen from a host activity through PageNavigator, waits with runUntil
 * for server content, and asserts on the screen text joined by textsOf. Server state is set up
 * first with serverGet: stub/wallet gives a balance, and pay/buy followed by pay/finish records a
 * sale. The helper tap finds a view by its text and clicks its nearest clickable ancestor, and
 * findBanner searches the view tree for the banner.
 */
package com.lorrorex.courser.jobs.shop;

import com.lorrorex.courser.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.course.CourseMainActivity;
import com.lorrorex.courser.activity.mylexue.MyOrderListActivity;
import com.lorrorex.courser.activity.shop.ProductDetailActivity;
import com.lorrorex.courser.activity.shop.ShopActivity;
import com.lorrorex.courser.activity.shop.SubjectListViewActivity;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.banner.BannerView;
import com.lorrorex.courser.view.shop.GoodsItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The shop's products, a product's detail and its video, and a subject's product list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopJobTest extends AppTestBase {

    @Test
    public void shopListsProductsWhoseDetailPlaysItsVideo() {
        String sid = signIn("13800005001").session_id;
        // two copies of the book are sold: the list and the detail both count them
        serverGet("stub/wallet?sid=" + sid + "&diamond_balance=500");
        // The trade number returned by pay/buy is passed to pay/finish. num=2 makes the sale count
        // 2, which both the list and the detail show.
        String trade = serverGet("pay/buy?sid=" + sid + "&product_id=501&num=2").get("server_trade_no").getAsString();
        serverGet("pay/finish?sid=" + sid + "&server_trade_no=" + trade);
        Activity host = host();
        PageNavigator.openMall(host);
        Activity shop = follow(host);
        assertTrue(shop instanceof ShopActivity);
        assertTrue(runUntil(() -> textsOf(shop).contains("数学全程班"), 10000));
        show(shop, "shop-1-list");
        // The book's row shows its price of 80 and "已售：2", the two sold above.
        assertTrue(textsOf(shop), textsOf(shop).contains("高考数学真题精编（纸质书） | 80 | 已售：2"));

        ListView list = shop.findViewById(R.id.shopactivity_listview);
        GoodsItemView row = null;
        // The loop keeps the last GoodsItemView among the laid-out children; if none is laid out,
        // row stays null and the click below fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof GoodsItemView) {
                row = (GoodsItemView) list.getChildAt(i);
            }
        }
        // goodsitemview_item_one is the first product of that row.
        row.findViewById(R.id.goodsitemview_item_one).performClick();
        Activity detail = follow(shop);
        assertTrue(detail instanceof ProductDetailActivity);
        assertTrue(runUntil(() -> textsOf(detail).contains("立即购买"), 10000));
        show(detail, "shop-2-detail");
        String shown = textsOf(detail);
        assertTrue(shown, shown.contains("原价：100 | 运费：10元 | 已售:2 | 详情 | 老师"));
        assertTrue(shown, shown.contains("王建国"));

        // The banner is searched for from the decor view down, so any depth is found.
        BannerView banner = findBanner(detail.getWindow().getDecorView());
        banner.performClick();
        Dialog nonWifi = ShadowDialog.getLatestDialog();
        // Playing may raise a dialog about a network that is not Wi-Fi; its OK button is clicked
        // only if the latest dialog is showing.
        if (nonWifi != null && nonWifi.isShowing()) {
            nonWifi.findViewById(R.id.customer_dialog_ok).performClick();
        }
        runFor(300);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_view_close).getVisibility());
        detail.findViewById(R.id.video_view_close).performClick();
        // The close button hides the video view entirely (GONE), not just makes it invisible.
        assertEquals(View.GONE, detail.findViewById(R.id.video_view).getVisibility());

        // the shop's own entry to the orders
        shop.findViewById(R.id.myorder_list_container).performClick();
        // getNextStartedActivity reads the screen that the orders entry started from the shop.
        assertEquals(MyOrderListActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCourseProductsTabsListItsCoursesAndTeachers() {
        signIn("13800005003");
        Activity host = host();
        PageNavigator.openProductDetail(host, 502, null);
        Activity detail = follow(host);
        assertTrue(runUntil(() -> textsOf(detail).contains("详情 | 课程 | 老师"), 10000));
        // Tabs are chosen by their label inside the ptb_product bar.
        tap(detail.findViewById(R.id.ptb_product), "课程");
        ListView courses = detail.findViewById(R.id.product_course_video_listview);
        assertTrue(runUntil(() -> textsOf(courses).contains("数第三章 压轴题精讲"), 10000));
        show(detail, "shop-2-detail-courses");
        String shown = textsOf(courses);
        assertTrue(shown, shown.contains("数函数与导数（总览）") && shown.contains("数第一章 函数的单调性"));
        // a course's row opens the course
        tap(courses, "数第一章 函数的单调性");
        // Tapping a course row starts CourseMainActivity.
        assertEquals(CourseMainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        tap(detail.findViewById(R.id.ptb_product), "老师");
        ListView teachers = detail.findViewById(R.id.goods_teacherfragmen_listview);
        assertTrue(runUntil(() -> textsOf(teachers).contains("王建国"), 10000));
        show(detail, "shop-2-detail-teachers");
        // each figure under its word
        assertTrue(textsOf(teachers), textsOf(teachers).contains("王建国 | 播放 | 3400 | 粉丝 | "));
    }

    /** Taps the view that takes a finger on the shown word: sized, and within the root. */
    private static void tap(View root, String word) {
        // With View.FIND_VIEWS_WITH_TEXT, findViewsWithText collects views whose text contains the
        // word, ignoring case.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // If nothing matches, tapped starts at root, the loop is skipped, and the assertion fails.
        View tapped = found.isEmpty() ? root : found.get(0);
        while (!tapped.isClickable() && tapped != root) {
            tapped = (View) tapped.getParent();
        }
        // The view must be shown and have a size, so a tap on a hidden or unmeasured view is
        // caught rather than clicked.
        assertTrue(word, tapped != root && tapped.isShown() && tapped.getWidth() > 0 && tapped.getHeight() > 0);
        tapped.performClick();
    }

    @Test
    public void subjectListShowsTheSubjectsProducts() {
        signIn("13800005002");
        Activity host = host();
        PageNavigator.openSubjectList(host, 1);
        Activity subjects = follow(host);
        assertTrue(subjects instanceof SubjectListViewActivity);
        assertTrue(runUntil(() -> textsOf(subjects).contains("数学全程班"), 10000));
        show(subjects, "shop-3-subject");
        String shown = textsOf(subjects);
        // each row headed by its subject's name
        assertTrue(shown, shown.contains("数学 | 高考数学真题精编") && !shown.contains("英语作文提分直播"));

        // the English live in the shop is on sale: its detail offers to buy it
        PageNavigator.openProductDetail(host, 504, null);
        Activity detail = follow(host);
        assertTrue(detail instanceof ProductDetailActivity);
        assertTrue(runUntil(() -> textsOf(detail).contains("英语作文提分直播"), 10000));
        show(detail, "shop-4-live-detail");
        assertTrue(textsOf(detail), textsOf(detail).contains("立即购买"));
        // The buy button is enabled as well as labelled, so the live course can be bought.
        assertTrue(detail.findViewById(R.id.productdetailactivity_start_buy).isEnabled());
    }

    @Test
    public void anOpenDetailKeepsItsProductWhenAnotherIsBought() {
        String sid = signIn("13800005004").session_id;
        serverGet("stub/wallet?sid=" + sid + "&diamond_balance=500");
        Activity host = host();
        PageNavigator.openProductDetail(host, 504, null);
        Activity detail = follow(host);
        assertTrue(runUntil(() -> textsOf(detail).contains("立即购买"), 10000));
        // the math course is paid for with the balance while the live's detail stays open
        PageNavigator.openGoodsProductPay(host, "502", "数学全程班（含 4 节课）", 1, null, 0, null);
        Activity pay = follow(host);
        assertTrue(runUntil(() -> textsOf(pay).contains("余额：500钻石"), 10000));
        pay.findViewById(R.id.recharge_money_confirm_btn).performClick();
        assertTrue(runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000));
        runFor(1000);
        show(detail, "shop-5-detail-after-other-bought");
        // After the purchase the open detail still shows the live course and never the math
        // course.
        assertTrue(textsOf(detail), textsOf(detail).contains("英语作文提分直播") && !textsOf(detail).contains("数学全程班"));
    }

    /**
     * Depth-first search in child order; it returns the first BannerView found, or null if there
     * is none.
     */
    private static BannerView findBanner(View v) {
        if (v instanceof BannerView) {
            return (BannerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                BannerView found = findBanner(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
