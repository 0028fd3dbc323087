/*
 * Holds the shared state of an error page: the current ErrorViewState, resource ids for the
 * empty-data text and image, and up to two retry listeners of different kinds. Subclasses
 * implement setErrorType to show each state and call onRetryClick from their retry controls. That
 * method puts the view into Loading before any listener runs, so a listener that starts a reload
 * sees the page already showing progress.
 */
package com.lorrorex.courser.view.shared.error;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 错误页的基类：保存当前状态、空数据时的文字和图片，以及重试监听。
 * 子类负责按状态显示内容。
 */
public abstract class BaseErrorView extends FrameLayout {

    public enum ErrorViewState {
        Loading, NetworkNotAvailable, Error, NotFound, NoData, Delete
    }

    /** 点击重试 */
    public interface ErrorRetryListener {
        void onRetry();
    }

    /** 同 ErrorRetryListener */
    public interface OnRetryListener extends ErrorRetryListener {
    }

    /** 同 ErrorRetryListener */
    public interface ErrorListener extends ErrorRetryListener {
    }

    /** retry 为 true 表示网络错误后的重试，false 表示其它错误后的刷新 */
    public interface ErrorViewClickListener {
        void onErrorViewClick(boolean retry);
    }

    protected ErrorViewState errorState;
    protected int textResId;
    protected int imageResId;
    private ErrorRetryListener retryListener;
    private ErrorViewClickListener clickListener;

    public BaseErrorView(Context context) {
        super(context);
    }

    public BaseErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setErrorType(ErrorViewState state);

    public ErrorViewState getErrorType() {
        return errorState;
    }

    public void setErrorListener(ErrorRetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * The two overloads store separate fields, so one listener of each kind can be set at the same
     * time and both are notified on a retry.
     */
    public void setErrorListener(ErrorViewClickListener listener) {
        this.clickListener = listener;
    }

    public void setEmptyDataResId(int resId) {
        this.textResId = resId;
    }

    public void setEmptyDataImageResId(int resId) {
        this.imageResId = resId;
    }

    /** 重试按钮或图片被点击：切换到加载中并通知监听 */
    protected void onRetryClick() {
        // Read first, while errorState still holds the state that was showing; retry is true only
        // for NetworkNotAvailable.
        boolean retry = errorState == ErrorViewState.NetworkNotAvailable;
        // With no listener set, the tap is ignored and the view does not switch to Loading.
        if (retryListener == null && clickListener == null) {
            return;
        }
        setErrorType(ErrorViewState.Loading);
        if (retryListener != null) {
            retryListener.onRetry();
        }
        if (clickListener != null) {
            clickListener.onErrorViewClick(retry);
        }
    }
}
