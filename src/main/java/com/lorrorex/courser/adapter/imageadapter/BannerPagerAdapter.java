/*
 * Supplies BannerView pages to a pager from a list of Banner items, reusing a recycled page when
 * one is passed in and binding each banner together with its index in the list. In looping mode
 * the very large virtual position is folded back onto the list with a modulo, while getRealCount
 * gives an indicator the true number of pages. The click listener is handed to each view only as
 * it is bound, so setting it changes just the pages bound after that call.
 */
package com.lorrorex.courser.adapter.imageadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.view.banner.BannerView;
import com.lorrorex.courser.view.widget.viewpagerindicator.IndicatorIconProvider;

import java.util.List;

/**
 * 封装一个banner的adapter
 */
public class BannerPagerAdapter extends RecyclingPagerAdapter implements IndicatorIconProvider {
    private Context context;
    public BannerView.OnBannerClickListener bannerClickListener;



    public BannerPagerAdapter(Context context, List<Banner> banners) {
        this.context = context;
        this.banners = banners;
        // Looping starts off; only setLooping turns it on.
        this.looping = false;
    }

    public void setBannerClickListener(BannerView.OnBannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    /**
     * While looping a non-empty list the count is Integer.MAX_VALUE, so paging never reaches an end.
     * getRealCount gives the actual banner count.
     */
    @Override
    public int getCount() {
        if (looping && banners != null && !banners.isEmpty()) {
            return Integer.MAX_VALUE;
        }
        return banners == null ? 0 : banners.size();
    }

    private int toRealPosition(int position) {
        if (looping) {
            // Falls back to 1 for a null or empty list so the modulo never divides by zero; for
            // example, with 3 banners, position 7 gives 7 % 3 = 1.
            int realCount = banners == null || banners.size() == 0 ? 1 : banners.size();
            return position % realCount;
        }
        return position;
    }

    private List<Banner> banners;
    private boolean looping;


    @Override
    public View getView(int position, View bannerView, ViewGroup viewGroup) {
        BannerView view;
        if (bannerView == null) {
            view = (BannerView) View.inflate(context, R.layout.view_banner_bannerview, null);
        } else {
            view = (BannerView) bannerView;
        }

        // The position must go through toRealPosition, because in looping mode it can be far past
        // the end of the list.
        Banner banner = banners.get(toRealPosition(position));
        // With no listener set, a recycled view keeps whatever listener it was given before.
        if (bannerClickListener != null) {
            view.setOnBannerClickListener(bannerClickListener);
        }
        // The view receives the index in the list, not the pager position, so in looping mode
        // every copy of a banner reports the same index.
        view.bind(banner, toRealPosition(position));
        return view;
    }


    public boolean isLooping() {
        return looping;
    }

    /**
     * 设置是否循环，返回自身
     */
    public BannerPagerAdapter setLooping(boolean looping) {
        // Only stores the flag and does not call notifyDataSetChanged, so a change made after the
        // adapter is attached is not announced to the pager.
        this.looping = looping;
        return this;
    }

    @Override
    public int getIconResId(int index) {
        // The index is ignored, so every indicator dot uses the same selector drawable.
        return R.drawable.home_icon_indicator_selector;
    }

    @Override
    public int getRealCount() {
        return banners == null ? 0 : banners.size();
    }
}
