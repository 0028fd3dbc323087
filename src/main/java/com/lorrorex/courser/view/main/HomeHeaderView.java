/*
 * Builds the home header from a banner pager, a four-slot entry view and a grid of entries, and
 * controls the banner's auto-scroll. onFinishInflate finds the children, sizes the banner frame to
 * 40% of the display width and hides the four-slot view, so after inflation the grid is the
 * visible one, although setEntryItems feeds both. setBanners swaps in a new adapter only when the
 * list differs from the one held. The start, stop and reset methods act only while more than one
 * banner is held, matching the rule that a single banner never auto-scrolls.
 */
package com.lorrorex.courser.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.imageadapter.BannerPagerAdapter;
import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.view.widget.autoscrollviewpager.AutoScrollViewPager;
import com.lorrorex.courser.view.widget.viewpagerindicator.IconPageIndicator;

import java.util.List;

/**
 * 首页Header控件，包括轮播图和首页入口
 */
public class HomeHeaderView extends LinearLayout {

    private BannerPagerAdapter bannerAdapter;
    private AutoScrollViewPager viewPager;
    private FrameLayout bannerFrame;
    private IconPageIndicator indicator;
    private RelativeLayout bannerContainer;
    private ImageView defaultBackground;
    /**
     * The last applied list. Null means no banners have been applied or the default background is
     * showing, and it gates the scroll methods.
     */
    private List<Banner> banners;

    private HomeEntryView entryView;

    private HomeSchemeView schemeView;

    public HomeHeaderView(Context context) {
        super(context);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBanners(List<Banner> banners) {
        applyBanners(banners);
    }

    /**
     * 显示轮播背景
     */
    public void showDefaultBackground() {
        if (defaultBackground != null) {
            // Clearing the list turns the scroll methods into no-ops until banners arrive, and
            // makes the next setBanners treat any list as new.
            banners = null;
            bannerContainer.setVisibility(INVISIBLE);
            defaultBackground.setVisibility(VISIBLE);
        }
    }

    public void setEntryItems(List<EntryItem> entryItems) {
        entryView.setEntryItems(entryItems);
        schemeView.setEntryItems(entryItems);
    }

    public void startAutoScroll() {
        if (banners != null && banners.size() > 1) {
            // Uses the same 2500 value that applyBanners passes when it first starts scrolling.
            viewPager.startAutoScroll(2500);
        }
    }

    public void stopAutoScroll() {
        if (banners != null && banners.size() > 1) {
            viewPager.stopAutoScroll();
        }
    }

    public void resetBannerPosition() {
        if (banners != null && banners.size() > 1) {
            viewPager.stopAutoScroll();
            // Jumps to the first page without animation; auto-scroll stays stopped until
            // startAutoScroll is called.
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Created with the field initializers during construction, so it exists when bindViews
     * attaches it to the default background.
     */
    private View.OnClickListener clickListener = new HomeHeaderClickListener(this);

    /**
     * 初始化
     */
    private void bindViews() {
        bannerFrame = (FrameLayout) findViewById(R.id.home_banner_container);
        ViewGroup.LayoutParams layoutParams = bannerFrame.getLayoutParams();
        // The height follows the screen width: a 1080 px wide display gives a 432 px banner frame.
        layoutParams.height = (int) (DisplayUtils.getDisplayPixelWidth(getContext()) * 0.4f);
        bannerFrame.setLayoutParams(layoutParams);
        viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
        indicator = (IconPageIndicator) findViewById(R.id.indicator);
        bannerContainer = (RelativeLayout) findViewById(R.id.homefragment_banner_pager_container);
        defaultBackground = (ImageView) findViewById(R.id.top_default_bannerbar_bg);
        defaultBackground.setOnClickListener(clickListener);

        entryView = (HomeEntryView) findViewById(R.id.homefragment_entry_view);
        entryView.setVisibility(View.GONE);

        schemeView = (HomeSchemeView) findViewById(R.id.homefragment_entry_grid_view);
    }

    /**
     * 更新轮播图
     */
    private void applyBanners(List<Banner> banners) {
        // A null list is ignored, and the very same list object is skipped by reference. A
        // different object with equal content is caught by the comparison below.
        if (banners != null && this.banners != banners) {
            if (banners != null && banners.size() > 0) {
                // 隐藏背景
                defaultBackground.setVisibility(GONE);
            }
            boolean update = false;
            // With no current list, any non-null list counts as an update.
            if (this.banners == null) {
                this.banners = banners;
                update = true;
            } else {
                // When AppUtils.compare reports the two lists as equal, the adapter, indicator and
                // scroll state are left untouched.
                update = !AppUtils.compare(this.banners, banners);
            }
            if (update) {
                if (banners != null && banners.size() > 0) {
                    bannerContainer.setVisibility(View.VISIBLE);
                    bannerAdapter = new BannerPagerAdapter(getContext(), banners);
                    // A single banner gets no looping, no indicator and no auto-scroll, which
                    // matches the more-than-one checks in the scroll methods.
                    if (banners.size() <= 1) {
                        viewPager.setAdapter(bannerAdapter);
                        indicator.setVisibility(View.GONE);
                    } else {
                        bannerAdapter.setLooping(true);
                        viewPager.setAdapter(bannerAdapter);
                        indicator.setVisibility(View.VISIBLE);
                        indicator.setViewPager(viewPager);
                        viewPager.setAutoScrollDurationFactor(4);
                        viewPager.startAutoScroll(2500);
                    }
                } else {
                    // An empty list hides the pager, and the default background is not touched,
                    // since it is hidden above only for a non-empty list.
                    bannerContainer.setVisibility(View.INVISIBLE);
                }
                this.banners = banners;
            }
        }
    }


    /**
     * guide 顶部位置
     *
     * @return
     */
    public int getmGuideTop() {
        // The guide's top is the pager height plus the grid's stored offset, which stays 0 until
        // setGuidePosition is called.
        return viewPager.getHeight() + schemeView.getGuideTop();
    }

    /**
     * guide 左侧位置
     *
     * @return
     */
    public int getmGuideLeft() {
        return schemeView.getGuideLeft();
    }
}
