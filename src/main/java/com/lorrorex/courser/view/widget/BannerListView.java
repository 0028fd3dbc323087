/*
 * A ListView that keeps its own scroll listener installed and stores any listener a caller passes
 * in separately. At construction it adds a footer holding a load-more text and a spacer. The
 * footer text switches between a loading tip and a no-more tip taken from string resources, which
 * setLoadTips can replace. Load-more and banner-scroll listeners and a section top margin sit in
 * package-visible fields, and the internal scroll listener is built with a reference to this view.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

public class BannerListView extends ListView {

    protected int               sectionMarginTop;
    AbsListView.OnScrollListener userScrollListener;
    LoadMoreListener            loadMoreListener;
    BannerScrollListener        bannerScrollListener;
    private View                footerView;
    private TextView            loadMoreText;
    private View                spaceView;
    private String              noInfoTip;
    private String              loadingTip;
    int                         scrollOffset;

    /**
     * Set by a field initializer, so it exists before the constructor body calls init and hands it
     * to setOnScrollListener.
     */
    private final AbsListView.OnScrollListener internalScrollListener             = new BannerListOnScrollListener(this);

    public BannerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnScrollListener(internalScrollListener);
        initFooter();
    }

    /**
     * Only the internal listener reaches ListView; any other listener, including null, is kept in
     * userScrollListener, so a caller cannot displace the internal one.
     */
    @Override
    public void setOnScrollListener(final AbsListView.OnScrollListener listener) {
        if (listener == internalScrollListener) {
            super.setOnScrollListener(listener);
        } else {
            userScrollListener = listener;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The footer is added at construction; its text stays empty until setLoadMoreTip is first
     * called.
     */
    private void initFooter() {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.banner_listview_footer, null);
        loadMoreText = (TextView) footerView.findViewById(R.id.banner_listview_footer_more);
        spaceView = footerView.findViewById(R.id.banner_listview_footer_space);
        loadMoreText.setText("");

        noInfoTip = getContext().getString(R.string.home_no_info);
        loadingTip = getContext().getString(R.string.loading);
        addFooterView(footerView);
    }

    public void removeFooter() {
        removeFooterView(footerView);
    }

    /**
     * true shows the loading tip, false the no-more tip.
     */
    protected void setLoadMoreTip(boolean hasMore) {
        loadMoreText.setText(hasMore ? loadingTip : noInfoTip);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Only replaces the stored strings; the shown text changes at the next setLoadMoreTip.
     */
    public void setLoadTips(String noMore, String loading) {
        this.noInfoTip = noMore;
        this.loadingTip = loading;
    }

    public void setOnBannerScrollListener(BannerScrollListener listener) {
        this.bannerScrollListener = listener;
    }

    public void setSectionMarginTop(int top) {
        this.sectionMarginTop = top;
    }

    /**
     * The spacer height never drops below common_footer_view_height: if that were 48px, 30 would
     * give 48 and 100 would stay 100. The spacer's parent must be a RelativeLayout, because its
     * params are cast to that type.
     */
    public void setLoadMoreHeight(final int viewHeight) {
        final RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) spaceView.getLayoutParams();
        final int defaultHeight = getContext().getResources().getDimensionPixelSize(R.dimen.common_footer_view_height);
        lparams.height = viewHeight <= defaultHeight ? defaultHeight : viewHeight;
        spaceView.setLayoutParams(lparams);
    }

    public interface BannerScrollListener {
        public void onBannerScrolledOut(View v, boolean topOrBottom);

        public void onBannerScrolledIn(View v, boolean topOrBottom);
    }

    public interface LoadMoreListener {
        public boolean canLoadMore();

        public void onLoadMore();
    }
}
