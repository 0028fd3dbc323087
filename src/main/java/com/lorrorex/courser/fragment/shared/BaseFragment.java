/*
 * Base for the app's support fragments. It keeps the host Activity from onAttach until onDetach,
 * reports each page to analytics between onResume and onPause, and offers toast, keyboard and
 * error-view helpers. The toast helpers go through the stored Activity and do nothing while
 * detached. A subclass that wants an error view calls addErrorView while building its views; this
 * creates the view through createErrorView and places it in the container. After that, showError
 * and hideErrorView switch its state and visibility, and each does nothing if no view was created.
 */
package com.lorrorex.courser.fragment.shared;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.analytics.Analytics;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;

public class BaseFragment extends Fragment {

    /**
     * 错误界面
     */
    protected BaseErrorView errorView;

    /** 当前的错误状态 */
    protected BaseErrorView.ErrorViewState errorType;
    /**
     * Set in onAttach and cleared in onDetach, so getHostActivity returns null whenever the
     * fragment is detached.
     */
    public Activity activity;
    public Analytics pageStatistics;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned here so that onResume and onPause, which always follow onCreate, can use it.
        pageStatistics = CourserApplication.getAnalytics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end are paired by the runtime class's simple name, so each subclass is
        // reported as its own page, e.g. LoginFragment.
        pageStatistics.pageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        pageStatistics.pageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 显示Toast
     *
     * @param message the toast content which is a string
     */
    public void showToast(String message, ToastManager.TOAST_TYPE toastType) {
        if (getHostActivity() != null) {
            ToastManager.getInstance().showToastCenter(getHostActivity(), message, toastType);
        }
    }

    /**
     * 显示Toast
     *
     * @param messageId the toast content which is a resId
     */
    public void showToast(int messageId, ToastManager.TOAST_TYPE toastType) {
        if (getHostActivity() != null) {
            ToastManager.getInstance().showToastCenter(getHostActivity(), messageId, toastType);
        }
    }

    /**
     * This method and the three after it are aliases that forward straight to showToast.
     */
    public void showToastMessage(String message, ToastManager.TOAST_TYPE toastType) {
        showToast(message, toastType);
    }

    public void showToastMessage(int messageId, ToastManager.TOAST_TYPE toastType) {
        showToast(messageId, toastType);
    }

    public void showToastRes(int messageId, ToastManager.TOAST_TYPE toastType) {
        showToast(messageId, toastType);
    }

    public void showMessageToast(int messageId, ToastManager.TOAST_TYPE toastType) {
        showToast(messageId, toastType);
    }

    /**
     * 获取Activity
     */
    public Activity getHostActivity() {
        return activity;
    }

    /**
     * 刷新页面数据
     */
    protected void refreshData() {
    }

    /**
     * 设置错误布局的宽高参数
     */
    public void setErrorLayoutParams(ViewGroup.LayoutParams params) {
        if (errorView != null) {
            errorView.setLayoutParams(params);
        }
    }

    /**
     * 添加错误视图
     */
    public void addErrorView(final ViewGroup container) {
        addErrorView(container, null);
    }

    /**
     * Called by addErrorView before anything else, so overriding it swaps the kind of error view
     * while the listener and placement logic stay the same.
     */
    protected void createErrorView(Context context){
        errorView = new DefaultErrorView(context);
    }

    /**
     * 添加错误视图
     */
    protected void addErrorView(final ViewGroup container, ViewGroup.LayoutParams lp) {
        // 创建默认错误视图
        createErrorView(container.getContext());
        // 设置错误视图重新加载事件监听器
        errorView.setErrorListener(new BaseErrorRetryListener(this));
        // Without explicit params the error view fills the container, minus a top margin of the
        // head bar height. In a LinearLayout it is inserted at index 1, right after the first
        // child, so the container needs at least one child already. For any other container type
        // the view is created but not added.
        if (lp == null) {
            // 设置默认错误视图的宽高
            if (container instanceof LinearLayout) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                // 留出标题栏的位置
                params.topMargin = getHeadBarHeight();
                container.addView(errorView, 1, params);
            } else if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // 留出标题栏的位置
                params.topMargin = getHeadBarHeight();
                container.addView(errorView, params);
            } else if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // 留出标题栏的位置
                params.topMargin = getHeadBarHeight();
                container.addView(errorView, params);
            }
        } else {
            container.addView(errorView, lp);
        }
    }

    protected int getHeadBarHeight() {
        // Dimension resource converted to whole pixels, used as the error view's top margin.
        return getResources().getDimensionPixelSize(R.dimen.view_shared_headbar_height);
    }

    /**
     * 显示加载错误
     */
    public void showError(BaseErrorView.ErrorViewState errorType) {
        // errorType is recorded only when an error view exists, so it holds the last state that
        // was actually shown.
        if (errorView != null) {
            this.errorType = errorType;
            errorView.setVisibility(View.VISIBLE);
            errorView.setErrorType(this.errorType);
        }
    }

    /**
     * 显示加载错误
     */
    public void showError(BaseErrorView.ErrorViewState errorType, int imageResId, int stringResId) {
        // The empty-data image and text are applied before the state switch; like the switch, they
        // are skipped when there is no error view.
        setEmptyDataResources(imageResId, stringResId);
        if (errorView != null) {
            this.errorType = errorType;
            errorView.setVisibility(View.VISIBLE);
            errorView.setErrorType(this.errorType);
        }
    }

    /**
     * 隐藏错误
     */
    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置空数据图片以及文字字符串资源Id
     */
    protected void setEmptyDataResources(int imageResId, int stringResId) {
        if (errorView != null) {
            errorView.setEmptyDataImageResId(imageResId);
            errorView.setEmptyDataResId(stringResId);
        }
    }

    public boolean onBackPressed() {
        // Default back handling: false means this fragment did not consume the press.
        return false;
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {

        // peekDecorView returns null before the window's decor exists, and then nothing is hidden;
        // the fragment must be attached, since getHostActivity is used without a null check.
        View v = getHostActivity().getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


}
