/*
 * Holds product lists of several kinds, but only goods is paged. addMore appends another page's
 * goods and adopts its total_count, getCurrentSize counts goods, and clear empties goods. coins,
 * gifts, teachers and tickets keep whatever the first response set.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo extends ContractBase {
    public List<GoodsData> coins;
    public List<GiftData> gifts;
    public List<GoodsData> goods;
    public List<Teacher> teachers;
    public List<GoodsData> tickets;
    public int total_count;

    public List<GiftData> getGifts() {
        return gifts;
    }

    public List<GoodsData> getGoods() {
        return goods;
    }

    public int getCurrentSize() {
        return goods == null ? 0 : goods.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    public void addMore(ProductInfo more) {
        // A page whose goods is null is skipped entirely, even if it carries other lists.
        if (more == null || more.goods == null) {
            return;
        }
        if (goods == null) {
            goods = new ArrayList<GoodsData>();
        }
        goods.addAll(more.goods);
        total_count = more.total_count;
    }

    public void clear() {
        if (goods != null) {
            goods.clear();
        }
    }
}
