/*
 * Base for the app's activities, providing toast helpers, analytics resume and pause tracking,
 * lifecycle logging, a shared error view, keyboard hiding on pause and forwarding of activity
 * results to UMShareAPI. onCreate fetches the Analytics instance that onResume and onPause use.
 * addErrorView creates the DefaultErrorView that showError and hideError act on, so it must run
 * before them.
 */
package com.lorrorex.courser.activity.shared;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.analytics.Analytics;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;
import com.umeng.socialize.UMShareAPI;

public class BaseActivity extends FragmentActivity {
    protected BaseErrorView errorView;
    protected BaseErrorView.ErrorViewState errorType;
    public Analytics activityTracker;

    /**
     * Both showToast and showCenterToast call showToastCenter, so every toast from these helpers
     * is centred.
     */
    public void showToast(String msg, ToastManager.TOAST_TYPE type) {
        ToastManager.getInstance().showToastCenter(BaseActivity.this, msg, type);
    }

    public void showToast(int msgId, ToastManager.TOAST_TYPE type) {
        ToastManager.getInstance().showToastCenter(BaseActivity.this, msgId, type);
    }

    public void showCenterToast(String msg, ToastManager.TOAST_TYPE type){
        ToastManager.getInstance().showToastCenter(BaseActivity.this,msg,type);
    }

    public void showCenterToast(int msgId, ToastManager.TOAST_TYPE type){
        ToastManager.getInstance().showToastCenter(BaseActivity.this,msgId,type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityTracker = CourserApplication.getAnalytics();
        MyLogger.d("Activity", "onCreate ................");
        MyLogger.d("BaseActivity", "This is ---->" + this.getClass().getSimpleName());
    }
    
    /**
     * Empty hook that subclasses can override.
     */
    protected void onContentReady() {
    	
    }

    protected void addErrorView(final ViewGroup container) {
        // The default top offset is the head bar height, so the error view sits below the header.
        addErrorView(container, container.getContext().getResources().getDimensionPixelSize(R.dimen.view_shared_headbar_height));
    }

    protected void addErrorView(final ViewGroup container, int topOffsets) {
        // errorView is created and assigned even when the container matches none of the branches
        // below, in which case it is never attached.
        errorView = new DefaultErrorView(container.getContext());
        errorView.setErrorListener(new ErrorViewListener(BaseActivity.this));
        if (container instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            params.topMargin = topOffsets;
            // Inserted at index 1, after the first child, so the container must already hold at
            // least one child or addView throws IndexOutOfBoundsException.
            container.addView(errorView, 1, params);
        } else if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = topOffsets;
            container.addView(errorView, params);
        } else if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = topOffsets;
            container.addView(errorView, params);
        }
    }

    /**
     * Requires addErrorView to have run; the state is stored so it can be read later through
     * errorType.
     */
    public void showError(BaseErrorView.ErrorViewState errorType) {
        this.errorType = errorType;
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorType(this.errorType);
    }

    public void hideError() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Resources are set before the state is shown, and unlike showError this tolerates a null
     * errorView.
     */
    public void showErrorWithResources(BaseErrorView.ErrorViewState errorType, int imageResId, int textResId) {
        setEmptyDataResources(imageResId, textResId);
        if (errorView != null) {
            this.errorType = errorType;
            errorView.setVisibility(View.VISIBLE);
            errorView.setErrorType(this.errorType);
        }

    }

    protected void setEmptyDataResources(int imageId, int stringId) {
        if (errorView != null) {
            errorView.setEmptyDataImageResId(imageId);
            errorView.setEmptyDataResId(stringId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyLogger.d("Activity", "onStart ................");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activityTracker is assigned in onCreate, which always runs before onResume.
        activityTracker.resume(BaseActivity.this);
        MyLogger.d("Activity", "onResume ................");
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityTracker.pause(BaseActivity.this);
        // The soft keyboard is hidden whenever the activity pauses.
        hideSoftInput();
        MyLogger.d("Activity", "onPause ................");
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyLogger.d("Activity", "onStop ................");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLogger.d("Activity", "onDestroy ................");
    }

    public void hideSoftInput() {
        // peekDecorView returns null when the window has no decor view yet, in which case nothing
        // is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to UMShareAPI after the framework's own
        // handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
