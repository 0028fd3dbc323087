/*
 * Extends ListView with a pull-down refresh header and an optional load-more footer, both added
 * during construction according to XML attributes. onTouchEvent measures the drag from the first
 * MOVE seen at the top of the list and moves an int state through pull, release and refreshing.
 * updateHeaderState turns each state into header padding, progress and tip text. The list is its
 * own scroll listener: when it stops at the last row it asks the LoadMoreListener for more, and it
 * passes scroll callbacks on to an optional delegate. Callers end a refresh with onRefreshComplete
 * and switch pulling on or off with setCanRefreshMore, setOnRefreshListener or setLoadMoreState.
 */
package com.lorrorex.courser.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.AppStyleables;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.util.TextUtils;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    private static final String TAG = "CustomListView";

    protected static final int STATE_RELEASE = 0; // 松开刷新
    protected static final int STATE_PULL = 1; // 下拉刷新
    /**
     * STATE_DONE and STATE_NORMAL share the value 3, so they are one state. The initial normal
     * state can enter a pull directly, and setting STATE_NORMAL then calling updateHeaderState
     * takes the STATE_DONE branch and posts the header reset.
     */
    protected static final int STATE_DONE = 3; // 更新完毕
    protected static final int STATE_REFRESHING = 2; // 正在刷新
    protected static final int STATE_NORMAL = 3; // 常态
    protected static final int STATE_LOADING = 4; // 载入中
    protected static final int STATE_FINISHED = 5; // 结束状态

    protected LayoutInflater inflater;

    protected View footerView; // footer view
    protected RelativeLayout footerBgView; // footer背景view
    protected TextView footerText; // 查看更多文案
    protected ProgressBar footerProgress; // 加载footer笆斗子
    protected ProgressBar headProgressBar;

    protected View headBgProgress;
    /**
     * Gets a percent while dragging, capped at 0.9, and startLoading once a refresh begins.
     */
    ImageProgressBar headProgress;
    protected TextView headTipView;
    protected LinearLayout headerView; // header view

    /**
     * Holds the y of the first MOVE seen while position 0 is visible, not the y of the DOWN event;
     * every drag distance is measured from it.
     */
    protected int startY; // 手指落位置
    protected int state; // 当前状态
    protected boolean isPulling; // 是否正在下拉
    /**
     * Set when a drag crosses into STATE_RELEASE and cleared on UP or CANCEL.
     */
    protected boolean releaseTriggered; // 是否已经出发释放事件
    /**
     * Measured once in initAttributes; headHeight is both the hidden offset of the header and one
     * third of the drag needed to reach release.
     */
    protected int headWidth, headHeight; // header view的宽高

    /**
     * When false, onTouchEvent skips all pull handling and only the base ListView sees the event.
     * It starts false; setOnRefreshListener, setCanRefreshMore or setLoadMoreState turn it on.
     */
    protected boolean canRefresh;

    protected RefreshListener refreshListener;
    protected LoadMoreListener loadMoreListener;
    protected ImageLoader imageLoader;
    /**
     * Receives onScroll and onScrollStateChanged after this list has handled them, because the
     * list registers itself as its own OnScrollListener.
     */
    private AbsListView.OnScrollListener delegateListener;
    private boolean headerEnabled = true; // 是否启用header
    private boolean footerEnabled = false; // 是否启用footer

    private String footerMoreText;
    private String pullText;
    private String refreshText;

    private boolean showLoadingTip = true;
    /**
     * Becomes true once a MOVE strays threshold pixels from startY; until then moves go straight
     * to the base list without changing state.
     */
    private boolean moved = false;

    /**
     * 16dp converted to pixels for the current screen density.
     */
    private int threshold;

    /**
     * Extra top padding from the attributes, added to the header content container in initHeader.
     */
    private int headPaddingTop;

    public CustomListView(Context context) {
        super(context);
        // With no AttributeSet, initView falls back to the field defaults: header on, footer off.
        initView(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public void setPullAndRefreshTexts(String pullText, String refreshText) {
        this.pullText = pullText;
        this.refreshText = refreshText;
    }

    public void setShowLoadingTip(boolean showLoadingTip) {
        this.showLoadingTip = showLoadingTip;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Given no height bound, as inside the product detail's ScrollView, the list takes the
        // height of all its rows instead of one row's.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
            // MeasureSpec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void initView(Context context) {
        initAttributes(context, null);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The values are read by position in this styleable array, so its order must stay
            // header flag, footer flag, footer text, header padding.
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    AppStyleables.PageTitleBarStyleables.CustomListView);
            headerEnabled = ta.getBoolean(0, true);
            footerEnabled = ta.getBoolean(1, false);
            footerMoreText = ta.getString(2);
            headPaddingTop = ta.getDimensionPixelSize(3, 0);
            ta.recycle();
        }
        inflater = LayoutInflater.from(context);
        if (headerEnabled) {
            initHeader(inflater);
            // The header is measured before it is attached so its natural height is known; a top
            // padding of minus that height then hides it fully above the first row.
            measureView(headerView);
            headHeight = headerView.getMeasuredHeight();
            headWidth = headerView.getMeasuredWidth();
            headerView.setPadding(0, -1 * headHeight, 0, 0);
            headerView.invalidate();
            // Passing false keeps the header row from being selectable in the list.
            addHeaderView(headerView, null, false);
        }
        if (footerEnabled) {
            footerView = LayoutInflater.from(context).inflate(
                    R.layout.pull_footer, null);
            footerText = (TextView) footerView.findViewById(R.id.footer_more);
            // footerMoreText can only come from the attributes, and the footer is only built when
            // the attributes enable it.
            footerText.setText(footerMoreText);
            footerBgView = (RelativeLayout) footerView.findViewById(R.id.relativeLayout1);
            footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
            addFooterView(footerView);
        }
        if (headerEnabled || footerEnabled) {
            // The list listens to its own scroll events only when a header or footer is present;
            // otherwise load-more never fires and a delegate set later receives nothing.
            setOnScrollListener(this);
        }
        state = STATE_NORMAL;
        canRefresh = false;

        threshold = DisplayUtils.dpToPx(getContext(), 16);
    }

    protected void initHeader(LayoutInflater inflater) {
        headerView = (LinearLayout) inflater.inflate(
                R.layout.pull_head_listview, null);
        headProgressBar = (ProgressBar) headerView
                .findViewById(R.id.head_progressBar);
        headTipView = (TextView) headerView
                .findViewById(R.id.head_tipsTextView);

        headBgProgress = headerView.findViewById(R.id.head_bg_progress);
        headProgress = (ImageProgressBar) headerView.findViewById(R.id.head_progress);

        // Only a positive value pads the content container, and it is added on top of the
        // container's own top padding.
        if(headPaddingTop > 0) {
            View contentLayout = headerView.findViewById(R.id.head_content_container);
            int offset = headPaddingTop;
            contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop() + offset,
                    contentLayout.getPaddingRight(), contentLayout.getPaddingBottom());
        }

    }

    // 在onTouch时记录手指的位置
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent;
        if (!headerEnabled) {
            onTouchEvent = super.onTouchEvent(event);
        } else {
            if (this.canRefresh) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        moved = false;
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        int y = (int) event.getY();
                        // Pulling starts on the first MOVE seen while row 0 is visible, and that
                        // MOVE's y becomes the origin, so a drag begun further down counts only
                        // from when the top comes into view.
                        if (!isPulling && getFirstVisiblePosition() == 0) {
                            isPulling = true;
                            startY = y;
                        }
                        // Until some move in this gesture has gone threshold pixels from the
                        // origin, moves return early to the base list, so small jitters scroll
                        // normally and leave the state alone.
                        if (!moved && Math.abs(startY - y) < threshold) {
                            return super.onTouchEvent(event);
                        }

                        moved = true;

                        // 拖动时不lay out listview
                        if (state != STATE_REFRESHING && isPulling && state != STATE_LOADING) {
                            // From release, dragging back under three times headHeight drops to
                            // pull, and dragging above the origin ends the pull.
                            if (state == STATE_RELEASE) {
                                setSelection(0);
                                // With headHeight 120, a drag of 300 px gives 300 / 3 = 100, below
                                // 120, so the header goes back to pull.
                                if (((y - startY) / 3 < headHeight)
                                        && (y - startY) > 0) {
                                    state = STATE_PULL;
                                    updateHeaderState();
                                } else if (y - startY <= 0) {
                                    state = STATE_DONE;
                                    updateHeaderState();
                                }
                            }
                            if (state == STATE_PULL) {
                                setSelection(0);
                                // Release needs a drag of at least three times headHeight. With
                                // headHeight 120, 360 px gives 120 and switches, while 359 px
                                // gives 119 by integer division and stays in pull.
                                if ((y - startY) / 3 >= headHeight) {
                                    state = STATE_RELEASE;
                                    releaseTriggered = true;
                                    updateHeaderState();
                                } else if (y - startY <= 0) {
                                    state = STATE_DONE;
                                    updateHeaderState();
                                }
                            }
                            // 由done状态进入下拉状态
                            if (state == STATE_DONE && (y - startY > 0)) {
                                state = STATE_PULL;
                                updateHeaderState();
                            }
                            if (state == STATE_PULL) {
                                // The header slides down at a third of the finger's speed. With
                                // headHeight 120 and a 180 px drag, pt is -120 + 60 = -60, so half
                                // the header shows. The bottom padding of 10 replaces the 0 set at
                                // construction.
                                int pt = (-1 * headHeight) + ((y - startY) / 3);
                                headerView.setPadding(0, pt, 0, 10);

                                if (headHeight > 0) {
                                    // percent is 0 when the header is half shown. With height 120,
                                    // pt -60 gives (-60 + 60) / 120 = 0, and pt 0 gives 0.5.
                                    // Earlier in a drag pt is below -headHeight / 2 and percent is
                                    // negative.
                                    float percent = (float) (pt + (headHeight / 2)) / (float) headHeight;
                                    if (percent > 0.9f) {
                                        percent = 0.9f;
                                    }
                                    headProgress.setPercent(percent);

                                }
                            }
                            if (state == STATE_RELEASE) {
                                // This is the same offset as in pull. At 480 px with height 120,
                                // pt is 40 and percent is (40 + 60) / 120 ≈ 0.83; at 600 px it
                                // would be 1.17 and is capped to 0.9.
                                int pt = (y - startY) / 3;
                                pt += -headHeight;
                                headerView.setPadding(0, pt, 0, 10);

                                if (headHeight > 0) {
                                    float percent = (float) (pt + (headHeight / 2)) / (float) headHeight;
                                    if (percent > 0.9f) {
                                        percent = 0.9f;
                                    }
                                    headProgress.setPercent(percent);
                                }
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        // 松开手指时更具最终状态更新listview
                        if (state != STATE_REFRESHING && state != STATE_LOADING) {
                            if (state == STATE_DONE) {
                                // 什么都不做
                            }
                            // Letting go before the release point sets the normal state, which
                            // equals STATE_DONE, so updateHeaderState posts the header reset.
                            if (state == STATE_PULL) {
                                state = STATE_NORMAL;
                                updateHeaderState();
                            }
                            // Letting go past the release point sets the header padding and
                            // animation, then calls the RefreshListener. The list stays in
                            // STATE_REFRESHING, ignoring drags, until onRefreshComplete or
                            // setLoadMoreState changes the state.
                            if (state == STATE_RELEASE) {
                                state = STATE_REFRESHING;
                                updateHeaderState();
                                notifyRefresh();
                            }
                        }
                        // The gesture flags reset on every UP, so the next gesture starts a new
                        // pull with a new origin.
                        isPulling = false;
                        releaseTriggered = false;
                        moved = false;
                        break;
                    }

                    // Handled the same way as ACTION_UP.
                    case MotionEvent.ACTION_CANCEL: {
                        if (state != STATE_REFRESHING && state != STATE_LOADING) {
                            if (state == STATE_DONE) {
                                // 什么都不做
                            }
                            if (state == STATE_PULL) {
                                state = STATE_NORMAL;
                                updateHeaderState();
                            }
                            if (state == STATE_RELEASE) {
                                state = STATE_REFRESHING;
                                updateHeaderState();
                                notifyRefresh();
                            }
                        }
                        isPulling = false;
                        releaseTriggered = false;
                        moved = false;
                        break;
                    }
                }
            }
            // Every path hands the event to the base ListView as well, including the early return
            // for small moves, so the list can scroll while the header is pulled.
            onTouchEvent = super.onTouchEvent(event);
        }
        return onTouchEvent;
    }

    /**
     * Every tip shown here uses pullText, or the built-in text when pullText is null or empty;
     * refreshText is only used by setRefresh.
     */
    protected void updateHeaderState() {
        if (headerEnabled) {
            switch (state) {
                case STATE_PULL:
                    showTip(TextUtils.isEmpty(pullText) ? "我找找新视频哈~" : pullText);
                    break;
                case STATE_RELEASE:
                    showTip(TextUtils.isEmpty(pullText) ? "我找找新视频哈~" : pullText);
                    break;
                case STATE_REFRESHING:
                    // Padding of 15 above and below keeps the header fully shown while loading, in
                    // place of the drag offset.
                    headerView.setPadding(0, 15, 0, 15);
                    headProgress.startLoading();
                    showTip(TextUtils.isEmpty(pullText) ? "我找找新视频哈~" : pullText);
                    break;
                case STATE_DONE:
                    if (headerView != null) {
                        // Even with zero delay, the reset runs as a later message on the main
                        // handler rather than inline.
                        CourserApplication.getMainHandler().postDelayed(new ResetHeaderRunnable(this), 0L);
                    }
                    break;
                case STATE_FINISHED:
                    // In the finished state the header stays shown with 15 px of top padding, and
                    // its content container is set back to wrap its content.
                    headerView.setPadding(0, 15, 0, 0);

                    View contentView = headerView.findViewById(R.id.head_content_container);
                    contentView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    contentView.requestLayout();

                    showTip(TextUtils.isEmpty(pullText) ? "我找找新视频哈~" : pullText);
                    break;
            }
        }
    }

    /**
     * Status 0 shows the header with refreshing padding and refreshText. Any other status only
     * shows the footer spinner. Neither changes state.
     */
    public void setRefresh(int status) {
        if (status == 0) {
            if (headerEnabled) {
                // Stacking always ends from the top. If it was already from the top, it is first
                // switched to bottom so that the final call is a real change.
                if (!isStackFromBottom()) {
                    setStackFromBottom(true);
                }
                setStackFromBottom(false);
                headerView.setPadding(0, 15, 0, 15);
                showTip(TextUtils.isEmpty(refreshText) ? "正在刷新..." : refreshText);
            }

        } else {
            if (footerEnabled) {
                footerProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With showLoadingTip false, the tip view keeps its old text and visibility.
     */
    private void showTip(String tip) {
        if (showLoadingTip) {
            headTipView.setText(tip);
            headTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否显示查看更多
     */
    public void setHas(int status) {

        // Status 0 restores the footer text from the attributes and hides the spinner; any other
        // value shows the load-more string. onScrollStateChanged calls this with 0 once the
        // LoadMoreListener has no more.
        if (!footerEnabled || footerText == null) {
            return;
        }

        switch (status) {
            case 0: {
                footerText.setText(footerMoreText);
                footerProgress.setVisibility(View.GONE);
            }
            break;
            default: {
                footerText.setText(R.string.pull_to_refresh_more);
                footerText.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * 设置是否可刷新
     */
    public void setCanRefreshMore(boolean canRefresh) {
        // Only gates pull handling in onTouchEvent; load-more at the bottom does not read it.
        this.canRefresh = canRefresh;
    }

    /**
     * Turning refresh on restores pullText and shows the header progress; a finished list moves to
     * normal, which posts a header reset because normal equals STATE_DONE. Turning it off stores
     * releaseText as the tip and marks the list finished, so onRefreshComplete then only stops the
     * animations. It also runs the adapter-change hook and leaves the header shown. canRefresh is
     * set even when the header is disabled.
     */
    public void setLoadMoreState(boolean canRefreshMore, String pullText, String releaseText) {
        this.canRefresh = canRefreshMore;
        if (headerEnabled) {
            if (this.canRefresh) {
                this.pullText = pullText;
                headProgress.setVisibility(View.VISIBLE);
                if (this.state == STATE_FINISHED) {
                    this.state = STATE_NORMAL;
                    updateHeaderState();
                }
                showLoadMoreHint();
            } else {
                this.pullText = releaseText;
                headProgress.setVisibility(View.GONE);
                this.state = STATE_FINISHED;
                prepareAdapterChange();
                updateHeaderState();
            }
        }
    }

    /**
     * 获取底部view textview
     */
    public TextView getFooterView() {
        return footerText;
    }

    public View getFooterBgView() {
        return footerBgView;
    }

    private int getSdkInt() {
        // Defaults to 4 when reading SDK_INT throws.
        int sdk_int = 4;
        try {
            sdk_int = Build.VERSION.SDK_INT;
        } catch (Exception e) {
        }
        return sdk_int;
    }

    public View getFooterLayoutView() {
        return footerView;
    }

    /**
     * 清除footer背景
     */
    @SuppressLint("NewApi")
    public void clearFooterBackground() {
        if (footerBgView == null) {
            return;
        }
        try {
            // setBackgroundDrawable is used below API 16 and setBackground from 16 on; if either
            // throws, clearing the background resource id is the fallback.
            if (getSdkInt() < Build.VERSION_CODES.JELLY_BEAN) {
                footerBgView.setBackgroundDrawable(null);
            } else {
                footerBgView.setBackground(null);
            }
        } catch (Exception e) {
            footerBgView.setBackgroundResource(0);
        }
    }

    /**
     * 绑定刷新接口，启用刷新功能
     *
     * @param l 刷新回调函数
     */
    public void setOnRefreshListener(RefreshListener l) {
        // Registering a listener also enables pulling, so setCanRefreshMore(false) has to come
        // after this call to keep pulls off.
        this.refreshListener = l;
        this.canRefresh = true;
    }

    public void showLoadMoreHint() {
        stopLoadingAnimation();

        if (footerText != null) {
            footerText.setText(R.string.pull_to_refresh_more);
        }
    }

    protected void stopLoadingAnimation() {
        // The StopLoadingRunnable is posted with zero delay, so it runs on a later pass of the
        // main looper, while the footer spinner below is hidden at once.
        CourserApplication.getMainHandler().postDelayed(new StopLoadingRunnable(this), 0l);

        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 设置更多值
     */
    public void setFooterText(int resId) {
        stopLoadingAnimation();

        if (footerText != null) {
            footerText.setText(resId);
        }
    }

    /**
     * 设置更多值
     */
    public void setFooterText(String text) {
        stopLoadingAnimation();

        if (footerText != null) {
            footerText.setText(text);
        }
    }

    /**
     * 刷新结束：收起头部并停止加载动画
     */
    public void onRefreshComplete() {
        // A finished list keeps its finished header; only the animations stop.
        if (state == STATE_FINISHED) {
            stopLoadingAnimation();
            return;
        }
        // STATE_DONE posts the header reset and lets the next downward drag begin a new pull.
        state = STATE_DONE;
        updateHeaderState();
        stopLoadingAnimation();
    }

    protected void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * The height spec is EXACTLY for a fixed positive height and UNSPECIFIED otherwise, so a
     * wrap-content header reports the full height it wants. Without layout params, the view is
     * measured as match-parent wide and wrap-content high.
     */
    protected void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void setAdapter(BaseAdapter adapter) {
        // This overload takes a BaseAdapter, so calls typed as ListAdapter reach
        // ListView.setAdapter directly and skip prepareAdapterChange.
        prepareAdapterChange();

        super.setAdapter(adapter);
    }

    /**
     * Empty here; it is a hook for subclasses, and setLoadMoreState also runs it when the list
     * becomes finished.
     */
    protected void prepareAdapterChange() {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (delegateListener != null) {
            delegateListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Image loading pauses while the list moves and resumes when it stops.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE: {
                if (imageLoader != null) {
                    imageLoader.resume();
                }

                // On every idle, the footer text goes back to the attribute text once the listener
                // reports no more.
                if (loadMoreListener != null) {
                    if (!loadMoreListener.hasMore()) {
                        setHas(0);
                    }
                }
                break;
            }
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (imageLoader != null) {
                    imageLoader.pause();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:

                if (imageLoader != null) {
                    imageLoader.pause();
                }
                break;
        }
        // 滑动到最后，加载更多
        if (state != CustomListView.STATE_PULL) {
            // Load-more fires only when scrolling goes idle with the last position showing, and
            // never during a pull. getCount includes header and footer rows, so with a footer
            // present the footer has to be in view.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)
                    && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                if (loadMoreListener != null && loadMoreListener.hasMore()) {
                    loadMoreListener.onLoadMore();
                    showLoadingFooter();
                }
            }
        }
        // The delegate gets the state change last, after image loading and load-more are handled.
        if (delegateListener != null) {
            delegateListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void setImageLoadder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public interface LoadMoreListener {
        void onLoadMore();

        boolean hasMore();
    }

    public interface RefreshListener {
        void onRefresh(CustomListView listView);
    }

    public void setLoadMoreListener(LoadMoreListener l) {
        this.loadMoreListener = l;
    }

    public void setFooterVisible(boolean visible) {
        if (this.footerView != null) {
            if (visible) {
                this.footerView.setVisibility(View.VISIBLE);
            } else {
                this.footerView.setVisibility(View.GONE);
            }
        }
    }

    public void showLoadingFooter() {
        if (this.footerView != null) {
            this.footerView.setVisibility(View.VISIBLE);
            this.footerText.setText(R.string.loading);
        }
    }

    @Override
    public void addHeaderView(View v) {
        // Exceptions from the base call are printed and dropped, so the caller gets no error. The
        // header added in initAttributes uses the three-argument overload and does not pass
        // through here.
        try {
            super.addHeaderView(v);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setDelegateOnScrollListener(AbsListView.OnScrollListener l) {
        this.delegateListener = l;
    }

}
