/*
 * Shows the user's completed lessons as a pull-to-refresh, load-more list, backed by the shared
 * MyCompletedLessonsModel singleton. The no-argument initViews gives the model this fragment's
 * event key, and both onEvent methods drop any event that carries a different key. A completed
 * load updates the more-pages flag and hands the result to MyLessonsVideoAdapter, or shows an
 * empty view when it has no videos. A failed load picks an error view from the connection state,
 * and a failed cache read falls back to a network refresh. Card actions do nothing here; a tap on
 * a row opens the lesson.
 */
package com.lorrorex.courser.fragment.studycenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.studycenter.MyLessonsVideoAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.MyCompletedLessonsModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.MyLessons;
import com.lorrorex.courser.model.contact.MyLessonsData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.course.CourseLearningCard;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * 描  述：已完成
 */
public class MyCompletedLessonsFragment extends RefreshLoadMoreListFragment<MyLessonsData> implements CourseLearningCard.CardListener {

    /**
     * Created lazily in onDataLoaded, so getAdapter returns null until the first load has
     * finished.
     */
    private MyLessonsVideoAdapter adapter;

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the caller attaches the returned view.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_study_center_mycompletedlessonsfragment, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Empty private overload, separate from the overridden no-argument initViews below.
     */
    private void initViews(ViewGroup rootView) {
    }

    /**
     * Completed lessons offer no card actions, so every action type is ignored; opening a lesson
     * goes through onItemClick.
     */
    @Override
    public void onAction(int actionType, MyLessons data, int position) {

    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Every list fragment receives load events, so only the one whose key equals this class's
        // simple name is handled.
        if (event != null && getEventKey().equals(event.getEventKey())) {
            // When handleStatus returns true for the result's status and error info, the network
            // error view is shown, and both base handling and the adapter update are skipped.
            if (getModel() != null && getModel().getResult() != null
                    && ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(), getModel().getResult().getErrorInfo())) {
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            } else {
                // The base class handles the event first; the load-more flag and the adapter are
                // then updated from the model.
                super.onEvent(event);
                switch (event.getType()) {
                    case Refresh:  //刷新
                        break;
                    case LoadMore:  //翻页
                        // setHas gets 1 when the model reports more pages and 0 when it does not.
                        listView.setHas(getModel().hasMore() == true ? 1 : 0);
                        break;
                }
                // The check uses the video count, so a result that holds zero videos replaces the
                // list with the NoData view.
                if (getModel().getResult() != null && getModel().getResult().getVideosCurrentSize() > 0) {
                    adapter.setData(getModel().getResult());
                    hideErrorView();
                } else {
                    showError(BaseErrorView.ErrorViewState.NoData);
                }
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        // Besides the key check, the list view must exist, because every branch below uses it.
        if (event != null && event.getEventKey().equals(getEventKey()) && listView != null) {
            if (getModel() != null && getModel().getResult() != null
                    && ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(), getModel().getResult().getErrorInfo())) {
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            } else {
                switch (event.getType()) {
                    case Refresh:   //刷新
                        // The refresh indicator is stopped first; the error view then depends on
                        // connectivity: offline gives NetworkNotAvailable, online gives the
                        // generic Error.
                        listView.onRefreshComplete();
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        } else {
                            showError(BaseErrorView.ErrorViewState.Error);
                        }
                        break;
                    case LoadMore:  //翻页
                        listView.setHas(getModel().hasMore() == true ? 1 : 0);
                        break;
                    // When reading from the cache fails, the flag is cleared and a network refresh
                    // is started instead.
                    case LoadFromCache:
                        loadedFromCache = false;
                        refreshData();
                        break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row item is taken from the list's own adapter and cast to MyLessons before it is
        // passed to the course page.
        MyLessons item = (MyLessons) parent.getAdapter().getItem(position);
        PageNavigator.startCourseFromLessons(getHostActivity(), item);
        CourserApplication.getAnalytics().onEvent("CourseStudyTwo");
    }

    @Override
    protected int getListViewId() {
        return R.id.studycenter_mylessons_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDataLoaded() {
        if (adapter == null) {
            adapter = new MyLessonsVideoAdapter(getHostActivity());
            adapter.setCardListener(this);
        }
        listView.setAdapter(adapter);
    }

    @Override
    protected ModelBase<MyLessonsData> getModel() {
        // A singleton, so the loaded result and filter key outlive this fragment instance.
        return MyCompletedLessonsModel.getInstance();
    }

    @Override
    protected void initViews() {
        // Binds the model's event key so that its load events pass the key checks in onEvent.
        MyCompletedLessonsModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        return false;   //不缓存
    }

    @Override
    protected String getEventKey() {
        // Evaluates to "MyCompletedLessonsFragment".
        return MyCompletedLessonsFragment.class.getSimpleName();
    }

    /**
     * 重新加载数据
     */
    public void reload(){
        // Shows the loading state before the refresh so that stale rows are not left on screen;
        // MyStudyLessonsFragment.reloadCurrentPage calls this after it sets the model's filter
        // key.
        showError(BaseErrorView.ErrorViewState.Loading);
        refreshData();
    }
}
