/*
 * Base for fragments that show one model's data behind a status view found in their own layout.
 * onCreateView inflates the subclass layout, binds the status view, lets the subclass build its
 * views, then shows Loading and starts the model's load. The model answers with a
 * LoadDataCompletedEvent or LoadDataErrorEvent. Each handler drops events that isEventMatched
 * rejects, then uses whether the model holds a result to choose between showing content through
 * onDataLoaded and a NoData, NetworkNotAvailable or Error state.
 */
package com.lorrorex.courser.fragment.shared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.BaseEvent;
import com.lorrorex.courser.model.base.LoadDataBaseModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;

public abstract class AbstractMobelBaseFragment<T> extends ModelBaseFragment {

    protected DefaultErrorView commonErrorView;

    protected abstract LoadDataBaseModel<T> getModel();

    /*
     * 一下是抽象方法
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void onDataLoaded();

    protected abstract boolean isEventMatched(BaseEvent event);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a ViewGroup. The error view is looked up before initViews and
        // loadData because loadData at once shows the Loading state on it.
        ViewGroup contentView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        setupErrorView(contentView);
        initViews();
        loadData();
        return contentView;
    }

    /**
     * On completion a result that is still null shows NoData instead, so onDataLoaded is only
     * reached with a non-null result.
     */
    public void onEvent(LoadDataCompletedEvent event) {
        if (isEventMatched(event)) {
            if (isDataEmpty()) {
                showErrorView(BaseErrorView.ErrorViewState.NoData);
            } else {
                hideErrorView();
                onDataLoaded();
            }
        }
    }

    public void onEvent(LoadDataErrorEvent event) {
        // An error changes the screen only when there is no result; if a result is already
        // present, the content stays and the error is ignored.
        if (isEventMatched(event)) {
            // no cache
            if (isDataEmpty()) {
                if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                    showErrorView(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                } else {
                    showErrorView(BaseErrorView.ErrorViewState.Error);
                }
            }
        }
    }

    protected boolean isDataEmpty() {
        // Only a null model or a null result counts as empty; a non-null but empty result still
        // counts as data.
        return getModel() == null || getModel().getResult() == null;
    }

    /**
     * 加载数据
     */
    protected void loadData() {
        if (getModel() != null) {
            showErrorView(BaseErrorView.ErrorViewState.Loading);
            getModel().loadData();
        }
    }


    protected void setupErrorView(ViewGroup container) {
        addErrorView(container);
    }

    protected int getErrorViewId() {
        return R.id.common_error_view;
    }

    /**
     * 查找布局中的错误视图
     */
    @Override
    public void addErrorView(ViewGroup container) {
        // The layout must contain a DefaultErrorView under getErrorViewId, which subclasses may
        // override to point at another id.
        commonErrorView = (DefaultErrorView) container.findViewById(getErrorViewId());
        commonErrorView.setErrorListener(new ErrorRetryListener(this));
    }

    @Override
    public void hideErrorView() {
        commonErrorView.setVisibility(View.GONE);
    }

    protected void showErrorView(BaseErrorView.ErrorViewState errorType) {
        commonErrorView.setErrorType(errorType);
        commonErrorView.setVisibility(View.VISIBLE);
    }
}
