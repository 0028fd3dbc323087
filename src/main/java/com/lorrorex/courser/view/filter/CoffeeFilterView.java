/*
 * Hosts a drop-down filter panel. It inflates its own layout, binds a list of FilterElement rows
 * to a FilterElementAdapter, and uses an error view for empty, loading and offline states. Callers
 * pass data in through setData. Results come back through OnCoffeeFilterListener, which receives
 * the chosen query and name from the click listener, and a data request when the panel opens with
 * an empty adapter. show and hide slide the container vertically. The shared hiding flag keeps
 * isShowing false and blocks a second hide while the closing animation runs.
 */
package com.lorrorex.courser.view.filter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.main.FilterElementAdapter;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.view.common.NoScrollListView;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;

import java.util.List;

/**
 * Filter 的顶层容器
 */
public class CoffeeFilterView extends RelativeLayout {
    public PopupWindow popupWindow;
    RelativeLayout filterContainer;
    private NoScrollListView listView;
    FilterElementAdapter adapter;
    private DefaultErrorView errorView;

    private List<FilterElement> elements;

    /**
     * Package-visible so the click listener in this package can call back through it. It may be
     * null, and both this class and the click listener check it before use.
     */
    OnCoffeeFilterListener listener;

    /**
     * Set when the hide animation starts and cleared by show. It lets isShowing report false, and
     * lets hide ignore repeat calls, while the container is still VISIBLE.
     */
    boolean hiding;

    /**
     * The field initializer runs before the constructor body, so this listener already exists when
     * initViews registers it.
     */
    private OnClickListener clickListener = new CoffeeFilterClickListener(this);

    public CoffeeFilterView(Context context) {
        super(context);
        initViews();
    }

    public CoffeeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CoffeeFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 设置 onFilterListener
     */
    public void setOnFilterListener(OnCoffeeFilterListener listener) {
        this.listener = listener;
    }

    /**
     * 获取 filter 对象 ，刷新页面
     */
    public void setData(List<FilterElement> elements) {
        // Replaces the element list and re-renders. A null or empty list shows the NoData error
        // state; otherwise the first element becomes selected.
        this.elements = elements;

        showElements();
    }

    public void updateErrorView(){
        // A null or empty list is reported as a network problem here, where showElements reports
        // NoData for the same input. A non-empty list just hides the error view.
        if (this.elements == null || this.elements.size() == 0) {
            errorView.setVisibility(VISIBLE);
            errorView.setErrorType(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            errorView.setVisibility(GONE);
        }
    }

    /**
     * Views are already bound in the constructor, so nothing more is needed after inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initViews() {
        // Inflates the layout into this view itself, so the findViewById calls below search the
        // children just added.
        LayoutInflater.from(getContext()).inflate(R.layout.view_coffee_filterview, this);

        // Focusable so the view can receive the back key in onKeyUp.
        setFocusable(true);

        filterContainer = (RelativeLayout) findViewById(R.id.filterview_filter_container);

        listView = (NoScrollListView) findViewById(R.id.filterview_filter_listview);
        adapter = new FilterElementAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CoffeeFilterItemClickListener(this));

        errorView = (DefaultErrorView) findViewById(R.id.filter_container_error_view);
        errorView.setErrorListener(new CoffeeFilterErrorListener(this));

        // Only the container gets the shared click listener here, so tapping it applies the
        // current selection and closes the panel.
        findViewById(R.id.filterview_filter_container).setOnClickListener(clickListener);
    }

    /**
     * 重新设置 view 的内容区域
     */
    public void refreshItems() {
        // Does nothing for a null or empty list, so the adapter keeps whatever it shows.
        if (this.elements != null && this.elements.size() >= 1) {
            if (adapter != null) {
                adapter.replaceElements(this.elements);
            }
        }
    }

    private void showElements() {
        if (this.elements == null || this.elements.size() == 0) {
            errorView.setVisibility(VISIBLE);
            errorView.setErrorType(BaseErrorView.ErrorViewState.NoData);
        } else {
            errorView.setVisibility(GONE);
            adapter.setElements(elements);
            // Selecting position 0 means every non-empty list starts with its first element
            // chosen.
            adapter.selectElement(elements.get(0), 0);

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
            // Slides the container down from one screen height above its place over 300 ms. On a
            // 1920 px tall screen it moves from -1920 to 0.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(filterContainer, "translationY", -CourserApplication.getScreenHeight(), 0).setDuration(300);

            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.setTarget(filterContainer);
            animatorSet.playTogether(alphaAnimator);
            animatorSet.start();

            // Lets the adapter work out its selected element each time the panel opens.
            adapter.findSelected();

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
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(filterContainer, "translationY", 0, -CourserApplication.getScreenHeight()).setDuration(300);

            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.setTarget(filterContainer);
            // Only hide attaches an animator listener. This method never sets the container
            // invisible itself, so show stays blocked until that happens.
            animatorSet.addListener(new CoffeeFilterAnimatorListener(this));
            animatorSet.playTogether(alphaAnimator);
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
     * Implemented by the owner of the panel. onFilterChanged receives the adapter's filter query
     * and selected name.
     */
    public interface OnCoffeeFilterListener {
        /**
         * 选择过滤器之后的效果。调用外部方法
         */
        void onFilterChanged(String value, String text);

        /**
         * 请求数据。
         */
        void onRequestData();
    }
}
