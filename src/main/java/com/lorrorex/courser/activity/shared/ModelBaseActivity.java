/*
 * Template activity that loads one model and shows its state in a DefaultErrorView. onCreate
 * registers with EventBus, sets the subclass layout, finds the error view, calls initViews and
 * then starts the model loading under a Loading state. Completion and error events pass through
 * matchesEvent: a completed load with a null result shows NoData and any other result hides the
 * error view and calls onDataLoaded, while an error shows NetworkNotAvailable. onDestroy
 * unregisters from EventBus.
 */
package com.lorrorex.courser.activity.shared;

import android.os.Bundle;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.BaseEvent;
import com.lorrorex.courser.model.base.LoadDataBaseModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;

import de.greenrobot.event.EventBus;

public abstract class ModelBaseActivity<T> extends BaseActivity {

    protected DefaultErrorView defaultErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered first, so events posted while the rest of onCreate runs reach this activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        // The error view is looked up by id, so this must follow setContentView, and initViews
        // runs before loading starts.
        setupErrorView();
        initViews();
        loadInitialData();
    }

    public void onEvent(LoadDataCompletedEvent event) {
        if (!matchesEvent(event)) {
            return;
        }

        if (isResultEmpty()) {
            showErrorState(BaseErrorView.ErrorViewState.NoData);
        } else {
            hideError();
            onDataLoaded();
        }
    }

    public void onEvent(LoadDataErrorEvent event) {
        if (!matchesEvent(event)) {
            return;
        }

        showErrorState(BaseErrorView.ErrorViewState.NetworkNotAvailable);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only a null model or result counts as empty; a result holding an empty list is passed to
     * onDataLoaded.
     */
    protected boolean isResultEmpty() {
        return getModel() == null || getModel().getResult() == null;
    }

    protected void loadInitialData() {
        // Without a model nothing is loaded and no Loading state is shown.
        if (getModel() != null) {
            showErrorState(BaseErrorView.ErrorViewState.Loading); // just the first time to load data
            getModel().loadData();
        }
    }

    protected abstract void initViews();

    protected abstract boolean matchesEvent(BaseEvent event);

    protected abstract LoadDataBaseModel<T> getModel();

    protected abstract void onDataLoaded();

    protected abstract int getLayoutId();

    protected void setupErrorView() {
        initErrorView();
    }

    protected int getErrorViewId() {
        return R.id.common_error_view;
    }

    /**
     * The layout must contain a DefaultErrorView with the id from getErrorViewId, or
     * setErrorListener throws NullPointerException.
     */
    protected void initErrorView() {
        defaultErrorView = (DefaultErrorView)findViewById(getErrorViewId());
        defaultErrorView.setErrorListener(new ModelErrorListener(ModelBaseActivity.this));
    }

    /**
     * Hides defaultErrorView, not the errorView field from BaseActivity.
     */
    @Override
    public void hideError() {
        defaultErrorView.setVisibility(View.GONE);
    }

    protected void showErrorState(BaseErrorView.ErrorViewState errorType) {
        defaultErrorView.setErrorType(errorType);
        defaultErrorView.setVisibility(View.VISIBLE);
    }

}
