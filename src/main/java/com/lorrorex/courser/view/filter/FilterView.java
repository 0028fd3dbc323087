/*
 * Hosts a side filter panel: a dimmed background plus a content area that slides in horizontally.
 * The content holds a sectioned list backed by FilterSectionAdapter, OK and cancel buttons, and an
 * error view. Data arrives through setData, and row taps go through FilterItemClickListener to the
 * adapter. OK reports the adapter's filter query and selected names to OnFilterListener. Opening
 * with an empty adapter shows Loading and calls onRequestData. The hiding flag, set by hide and
 * cleared by show, keeps isShowing false and stops repeat hides during the closing animation.
 */
package com.lorrorex.courser.view.filter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.main.FilterSectionAdapter;
import com.lorrorex.courser.model.contact.FilterSection;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;

import java.util.List;

/**
 * Filter 的顶层容器
 */
public class FilterView extends RelativeLayout {
    public PopupWindow popupWindow;
    RelativeLayout filterContainer;
    private View contentContainer;
    private ListView listView;
    FilterSectionAdapter adapter;
    private View okButtonContainer;
    private View cancelButtonContainer;
    private View backgroundView;
    private DefaultErrorView errorView;

    private List<FilterSection> sections;

    /**
     * Package-visible so FilterClickListener can notify it. It may be null, and every call in this
     * class checks it first.
     */
    OnFilterListener listener;

    /**
     * True from the start of the hide animation until the next show, while the container is still
     * VISIBLE.
     */
    boolean hiding;

    /**
     * One listener instance serves the OK button, the cancel button and the background, and
     * branches on view id.
     */
    private OnClickListener clickListener = new FilterClickListener(this);

    public FilterView(Context context) {
        super(context);
        initViews();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 设置 onFilterListener
     */
    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    /**
     * 设置 filter 对象
     */
    public void setData(List<FilterSection> sections) {
        // Replaces the section list and re-renders. Unlike CoffeeFilterView, nothing is selected
        // automatically.
        this.sections = sections;

        showSections();
    }

    public void updateErrorView(){
        // A null or empty list is shown as NetworkNotAvailable, whereas showSections shows NoData
        // for the same input.
        if (this.sections == null || this.sections.size() == 0) {
            errorView.setVisibility(VISIBLE);
            errorView.setErrorType(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            errorView.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Child views are bound in the constructor, so nothing is added after inflation.
        super.onFinishInflate();
    }

    private void initViews() {
        // Inflates into this view itself, so every findViewById below finds the new children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_shared_filterview, this);

        filterContainer = (RelativeLayout) findViewById(R.id.filterview_filter_container);
        backgroundView = findViewById(R.id.filterview_filter_background);
        contentContainer = findViewById(R.id.filterview_filter_content_container);
        listView = (ListView) findViewById(R.id.filterview_filter_listview);
        adapter = new FilterSectionAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FilterItemClickListener(this));

        okButtonContainer = findViewById(R.id.filter_headbar_ok_btn_container);
        cancelButtonContainer = findViewById(R.id.filter_headbar_cancel_btn_container);

        errorView = (DefaultErrorView) findViewById(R.id.filter_container_error_view);
        errorView.setErrorListener(new FilterErrorListener(this));

        okButtonContainer.setOnClickListener(clickListener);
        cancelButtonContainer.setOnClickListener(clickListener);
        backgroundView.setOnClickListener(clickListener);
    }

    /**
     * 调用 adapter 方法进行过滤器制定项选择
     */
    public void setElementChecked(int type) {
        if (this.adapter != null) {
            // The int is turned into a string id, so 3 becomes "3". The listener is told only when
            // selectById returns true.
            if (this.adapter.selectById("" + type)) {
                if (listener != null) {
                    listener.onFilterChanged(this.adapter.getFilterQuery(), this.adapter.getSelectedNames());
                }
            }
        }
    }

    /**
     * 重新设置adapter 的内容区域
     */
    public void refreshAdapter() {
        if (this.sections != null && this.sections.size() >= 1) {
            if (adapter != null) {
                // Passes only the first section to the adapter, and skips a null or empty list.
                adapter.selectFirst(this.sections.get(0));
            }
        }
    }

    private void showSections() {
        if (this.sections == null || this.sections.size() == 0) {
            errorView.setVisibility(VISIBLE);
            errorView.setErrorType(BaseErrorView.ErrorViewState.NoData);
        } else {
            errorView.setVisibility(GONE);
            adapter.setSections(sections);
        }
    }

    /**
     * 判断当前是否是显示的状态
     */
    public boolean isShowing() {
        // Returns false during the closing animation, even though the container is still visible.
        return filterContainer.getVisibility() == VISIBLE && !hiding;
    }

    /**
     * 显示弹出窗口
     */
    public void show() {
        // Calling show while the container is already visible does nothing, so the animation and
        // the data request are not repeated.
        if (filterContainer.getVisibility() != VISIBLE) {
            hiding = false;
            filterContainer.setVisibility(VISIBLE);

            AnimatorSet animatorSet = new AnimatorSet();
            // The background fades from transparent to opaque while the content slides in.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 1).setDuration(300);
            // The content starts offset by the screen width minus the left-margin dimension and
            // moves to 0 in 300 ms. For example, 1080 - 180 = 900 px to the right.
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(contentContainer, "translationX",
                    CourserApplication.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.filter_view_margin_left), 0).setDuration(300);

            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.setTarget(contentContainer);
            animatorSet.playTogether(alphaAnimator, translateAnimator);
            animatorSet.start();

            // Lets the adapter gather its current selection each time the panel opens.
            adapter.collectSelected();

            // An empty adapter switches the error view to Loading and asks the listener for data.
            if (adapter.getCount() <= 0) {
                showLoading();
            }
        }
    }

    /**
     * 取消当前 filter 选择的滤镜
     */
    public void reset() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    final void showLoading() {
        errorView.setVisibility(VISIBLE);
        errorView.setErrorType(BaseErrorView.ErrorViewState.Loading);

        if (listener != null) {
            listener.onRequestData();
        }
    }

    /**
     * 隐藏弹出窗口
     */
    public void hide() {
        // Because of the hiding check, a second hide during the animation does not start another
        // one.
        if (!hiding && filterContainer.getVisibility() == VISIBLE) {
            hiding = true;

            AnimatorSet animatorSet = new AnimatorSet();
            // Reverses show: the background fades out and the content slides back out to the same
            // offset.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 1, 0).setDuration(300);
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(contentContainer, "translationX",
                    0, CourserApplication.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.filter_view_margin_left)).setDuration(300);

            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.setTarget(contentContainer);
            // Only the closing animation has a listener. hide never sets the container invisible
            // itself, so show stays blocked until that happens.
            animatorSet.addListener(new FilterAnimatorListener(this));
            animatorSet.playTogether(alphaAnimator, translateAnimator);
            animatorSet.start();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes the panel, but the event still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hide();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * value receives the adapter's filter query and text its selected names. onRequestData is
     * called when the panel opens with an empty adapter.
     */
    public interface OnFilterListener {
        /**
         * 选择过滤器之后的效果。调用外部方法
         *
         * @param value 过滤条件
         * @param text 选中项的名称
         */
        void onFilterChanged(String value, String text);

        /**
         * 请求数据。
         */
        void onRequestData();
    }
}
