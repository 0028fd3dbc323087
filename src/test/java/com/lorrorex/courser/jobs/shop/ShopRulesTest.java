/*
 * Checks the shop's rules without the server: ShopActivity.pairGoodsIntoRows splits goods into
 * rows of two, and GoodsAdapter.recordSale applies a sale to the rows it holds. ShopActivity is
 * built with buildActivity().get(), which does not run its lifecycle, so only the pairing method
 * is used on it. A further test sets a live course in its replay state on a detail card and checks
 * where a click leads.
 */
package com.lorrorex.courser.jobs.shop;

import com.lorrorex.courser.AppTestBase;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.course.CourseMainActivity;
import com.lorrorex.courser.activity.shop.ShopActivity;
import com.lorrorex.courser.adapter.listing.GoodsAdapter;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.GoodsData;
import com.lorrorex.courser.view.shop.ProductDetailLiveCourseNoImageItemCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shop list's rules: goods paired two a row, and a sale counted on the first match only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopRulesTest extends AppTestBase {

    @Test
    public void goodsArePairedIntoRowsAndASaleCountsOnce() {
        ShopActivity shop = org.robolectric.Robolectric.buildActivity(ShopActivity.class).get();
        // a and c share product id 1, which the sale check below depends on.
        GoodsData a = goods(1, 5), b = goods(2, 5), c = goods(1, 5);
        List<GoodsData[]> rows = shop.pairGoodsIntoRows(Arrays.asList(a, b, c));
        // Three goods make 2 rows, [a, b] and [c, null]; the odd one leaves the second slot null.
        assertEquals(2, rows.size());
        assertSame(b, rows.get(0)[1]);
        assertSame(c, rows.get(1)[0]);
        assertNull(rows.get(1)[1]);
        // An empty list gives no rows.
        assertEquals(0, shop.pairGoodsIntoRows(new ArrayList<>()).size());

        GoodsAdapter adapter = new GoodsAdapter(host());
        adapter.setRows(rows);
        // recordSale(1) changes only a, the first goods with id 1: stock goes from 5 to 4 and
        // sales from 0 to 1, while c, also id 1, keeps 5.
        adapter.recordSale(1);
        assertEquals(4, a.stock);
        assertEquals(1, a.salesVolume);
        assertEquals(5, c.stock);
    }

    @Test
    public void aProductsLiveCourseInReplayOpensAsACourse() {
        Activity host = host();
        ProductDetailLiveCourseNoImageItemCard card = new ProductDetailLiveCourseNoImageItemCard(host);
        Course replay = new Course();
        replay.video_id = 301;
        // In the replay state, clicking the card starts CourseMainActivity.
        replay.live_status = ProductDetailLiveCourseNoImageItemCard.STATE_REPLAY;
        card.setData(replay);
        card.findViewById(R.id.view_course_coursecard_content_container).performClick();
        assertEquals(CourseMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    private static GoodsData goods(int id, int stock) {
        GoodsData g = new GoodsData();
        g.product_id = id;
        g.stock = stock;
        return g;
    }
}
