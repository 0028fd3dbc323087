/*
 * Shows the signed-in user's followed courses as a paged list, backed by the shared
 * MyFocusCoursesModel instance. initViews resets the model and tags it with this screen's event
 * key. Each LoadDataCompletedEvent carrying that key copies the model's whole video list into the
 * adapter, or shows the empty state. Separate bus events keyed by the same class name reload the
 * list or add and remove single courses without a reload. A playback event marks a course as
 * bought and updates its watch progress in place.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.comment.FollowedCourseListAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.AddDataEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.ReloadDataEvent;
import com.lorrorex.courser.bean.RemoveDataEvent;
import com.lorrorex.courser.bean.VideoChangeStatusEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.MyFocusCoursesModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.VideoListData;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * Description: 我关注的课程
 */
public class MyFocusCourserFragment extends RefreshLoadMoreListFragment<VideoListData> {

    private FollowedCourseListAdapter adapter;
    private HeadBar headBar;
    /**
     * Created with the fragment itself, before any view exists, so it is ready when the head bar
     * is bound in createContentView.
     */
    private HeadBar.HeadBarClickListener headBarListener = new MyFocusCourserHeadBarListener(this);

    @Override
    protected BaseAdapter getAdapter() {
        return getCourseAdapter();
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's own layout parameters are not applied
        // here.
        ViewGroup parentView = (ViewGroup) inflater.inflate(R.layout.fragment_mylexue_myfocuscoursefragment, null);
        headBar = (HeadBar) parentView.findViewById(R.id.myfocuscoursefragment_headbar);
        headBar.setOnHeadBarClickListener(headBarListener);
        // The loading state stays up until the first matching LoadDataCompletedEvent either hides
        // it or swaps it for the no-data state.
        showError(BaseErrorView.ErrorViewState.Loading);
        return parentView;
    }

    @Override
    protected int getListViewId() {
        return R.id.myfocuscoursefragment_listview;
    }

    @Override
    protected ModelBase<VideoListData> getModel() {
        return MyFocusCoursesModel.getInstance();
    }

    @Override
    protected void initViews() {
        MyFocusCoursesModel.reset();
        // The key is set after reset(); onEvent only accepts completion events whose key equals
        // this value.
        MyFocusCoursesModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // The event bus is shared, so completions for other screens are dropped by comparing keys.
        if (event!= null && getEventKey().equals(event.getEventKey())) {

            if(getModel()!=null && getModel().getResult()!=null){
                // The boolean result of handleStatus is ignored here, so the list is still updated
                // after a bad status.
                ResponseHandler.handleStatus(getHostActivity(),getModel().getResult().getStatus(),getModel().getResult().getErrorInfo());
            }

            super.onEvent(event);
            switch (event.getType()) {
                case LoadMore:
                    // Tells the list whether another page exists: 1 when the model has more,
                    // otherwise 0. Only LoadMore events update it.
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
            }

            if (getModel().getResult() != null && getModel().getResult().getVideos() != null && getModel().getResult().getVideos().size() > 0) {
                // The whole video list replaces the adapter's data on every completion, not only
                // the newly loaded page.
                adapter.setData(getModel().getResult().getVideos());
                hideErrorView();
            } else {
                showError(BaseErrorView.ErrorViewState.NoData);
            }
        }
    }

    @Override
    protected void onDataLoaded() {
        // The adapter is built once and reused, so later loads keep the same instance that the
        // add, remove and status events change.
        if (adapter == null) {
            adapter = new FollowedCourseListAdapter(getHostActivity());
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item is read through the AdapterView's own adapter, so the position is counted the
        // same way the list counted it.
        Object itemObject = adapterView.getAdapter().getItem(i);
        if(itemObject != null && itemObject instanceof Course){
            PageNavigator.openCourseMainDefault(getHostActivity(), (Course)itemObject);
        }
    }

    /**
     * 刷新数据
     */
    public void onEvent(RefreshDataEvent refreshDataEvent) {
        // Only starts a load when the model holds no videos. For example, a list of three courses
        // ignores this event.
        if (refreshDataEvent != null && MyFocusCourserFragment.class.getSimpleName().equals(refreshDataEvent.getEventKey())) {
            if (getModel().getResult() == null || getModel().getResult().getVideos() == null || getModel().getResult().getVideos().size() <= 0) {
                showError(BaseErrorView.ErrorViewState.Loading);
                MyFocusCoursesModel.getInstance().setEventKey(getEventKey());
                refreshData();
            }
        }
    }

    /**
     * 刷新数据
     */
    public void onEvent(ReloadDataEvent reloadDataEvent) {
        // Unlike RefreshDataEvent, this reloads even when the list already has data.
        if (reloadDataEvent != null && MyFocusCourserFragment.class.getSimpleName().equals(reloadDataEvent.getEventKey())) {
            MyFocusCoursesModel.getInstance().setEventKey(getEventKey());
            refreshData();
        }
    }

    /**
     * 添加关注
     */
    public void onEvent(AddDataEvent addDataEvent) {
        if (adapter!= null && addDataEvent != null && addDataEvent.getData() != null && addDataEvent.getData() instanceof Course
                && MyFocusCourserFragment.class.getSimpleName().equals(addDataEvent.getEventKey())) {
            adapter.addItem(addDataEvent.getData());
        }
    }

    /**
     * 删除关注
     */
    public void onEvent(RemoveDataEvent removeDataEvent) {
        if (adapter != null && removeDataEvent != null && MyFocusCourserFragment.class.getSimpleName().equals(removeDataEvent.getEventKey())) {
            // Looked up by course id; an unknown id changes nothing, but the empty check below
            // still runs.
            Course existCourse = adapter.getItemById(removeDataEvent.getId());
            if (existCourse != null) {
                adapter.removeItem(existCourse);
            }
            if (adapter.getCount() == 0) {
                showError(BaseErrorView.ErrorViewState.NoData);
            }
        }
    }

    /**
     * 视频改变播放状态
     */
    public void onEvent(VideoChangeStatusEvent videoChangeStatusEvent) {
        if (videoChangeStatusEvent != null && !TextUtils.isEmpty(videoChangeStatusEvent.getEventKey()) && adapter != null) {
            // The event key carries the video id as a decimal string; a non-numeric key makes
            // parseInt throw NumberFormatException.
            int videoId = Integer.parseInt(videoChangeStatusEvent.getEventKey());
            int currentPosition = videoChangeStatusEvent.currentPosition;
            // Any positive position marks the course as bought. The position is divided by 1000
            // with truncation only from 1000 upward: 65400 gives 65, while 800 leaves
            // watch_progress unchanged.
            if (currentPosition > 0) {
                Course course = adapter.getItemById(videoId);
                if (course != null) {
                    course.bought = true;
                    if(currentPosition >= 1000){
                        course.watch_progress = currentPosition/1000;
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    protected BaseListAdapter<Course> getCourseAdapter() {
        return adapter;
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        // This class name is also the key that external Refresh, Reload, Add and Remove events
        // must carry to reach this screen.
        return MyFocusCourserFragment.class.getSimpleName();
    }

}
