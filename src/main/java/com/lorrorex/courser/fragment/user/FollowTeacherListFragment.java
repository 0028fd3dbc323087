/*
 * Lists the teachers the signed-in user follows, backed by the shared followed-teachers model with
 * caching off. Event bus callbacks drive it: load-completed events fill the adapter or show the
 * empty view, refresh events reload, remove events drop one teacher and watch-count events update
 * play counts. A long press offers unfollowing, which sends a GET request whose success and error
 * listeners call back into this fragment. initViews resets the model and sets its event key, so
 * only events keyed by this class's simple name are acted on.
 */
package com.lorrorex.courser.fragment.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.mylexue.FollowTeacherListAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.RemoveDataEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.MyFollowTeachersModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.mylexue.FollowTeachersItemView;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import java.util.List;

import org.apache.http.util.TextUtils;

public class FollowTeacherListFragment
        extends RefreshLoadMoreListFragment<TeacherData>
        implements AdapterView.OnItemLongClickListener {
    /**
     * Created lazily in onDataLoaded, so it is null until data first loads and getAdapter can
     * return null before then.
     */
    private FollowTeacherListAdapter adapter;

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against a container.
        ViewGroup viewGroup = (ViewGroup) inflater
                .inflate(R.layout.fragment_user_myonfollowteacherlistfragment, null);

        return viewGroup;
    }

    @Override
    protected int getListViewId() {
        return R.id.teacherfragmen_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Events with another key are ignored, since the model is shared.
        if (event != null && getEventKey().equals(event.getEventKey())) {
            if (getModel() != null && getModel().getResult() != null) {
                // Status errors go to the shared handler before the base class processes the
                // event; its return value is ignored, so the list is still updated.
                ResponseHandler.handleStatus(getHostActivity(),
                        getModel().getResult().getStatus(), getModel().getResult().getErrorInfo());
            }
            super.onEvent(event);
            // The switch has only a default branch, so every event type takes the same path.
            switch (event.getType()) {
                default:
                    // A missing result, missing list or empty list all show the empty view.
                    if (getModel().getResult() != null
                            && getModel().getResult().getTeachers() != null && getModel().getResult().getTeachers().size() > 0) {
                        adapter.setData(getModel().getResult());
                    } else {
                        showError(BaseErrorView.ErrorViewState.NoData,0,R.string.main_tip_empty);
                    }
                    break;
            }
        }
    }

    public void onEvent(RefreshDataEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {
            // A loading view is shown and the model's key set again before reloading, so the reply
            // is routed to this fragment.
            showError(BaseErrorView.ErrorViewState.Loading);
            MyFollowTeachersModel.getInstance().setEventKey(getEventKey());
            refreshData();
        }
    }

    // 从列表中移除事件中指定的老师
    public void onEvent(RemoveDataEvent event) {
        // Removal events are keyed by the item view's class name, not this fragment's.
        if (event != null && FollowTeachersItemView.class.getSimpleName().equals(event.getEventKey())) {
            if (getModel().getResult() == null
                    || getModel().getResult().getTeachers() == null
                    || getModel().getResult().getTeachers().size() <= 0) {
                return;
            }

            // The model's own list is edited in place, so its result no longer holds the removed
            // teacher.
            List<Teacher> listToRemove = getModel().getResult().teachers;
            Teacher teacherToRemove = null;
            for (Teacher teacher : listToRemove) {
                // Only the first matching teacher is removed; later duplicates stay.
                if (teacher.teacher_id == event.getId()) {
                    teacherToRemove = teacher;
                    break;
                }
            }
            if (teacherToRemove != null) {
                listToRemove.remove(teacherToRemove);
                // Removing the last teacher switches to the empty view instead of binding an empty
                // list.
                if (listToRemove.size() > 0) {
                    adapter.setData(getModel().getResult());
                } else {
                    showError(BaseErrorView.ErrorViewState.NoData,0,R.string.main_tip_empty);
                }
            }
        }
    }

    public void onEvent(VideoWatchCountChangedEvent event) {
        // Events without a key or with a negative teacher id are dropped.
        if (event == null
                || TextUtils.isEmpty(event.getEventKey())
                || event.teacherId < 0) {
            return;
        }

        // The model applies the play count for that teacher; the list is redrawn only when the
        // returned count is above zero and the adapter exists.
        int watchTimes = MyFollowTeachersModel.getInstance().updatedCourseWatchCount(event.teacherId, event.teacherPlayTimes);
        if (watchTimes > 0
                && adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // A negative play count in the event is replaced by the model's value, so later handlers
        // of the same event object see it.
        if(event.teacherPlayTimes < 0) {
            event.teacherPlayTimes = watchTimes;
        }
    }

    @Override
    protected void onDataLoaded() {
        // The adapter is reused across loads; the list view setup below runs each time.
        if (adapter == null) {
            adapter = new FollowTeacherListAdapter(getHostActivity());
        }

        listView.setPullAndRefreshTexts(getHostActivity().getString(R.string.pull_init_teacher_label),
                getHostActivity().getString(R.string.pull_refresh_teacher_label));
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected ModelBase<TeacherData> getModel() {
        return MyFollowTeachersModel.getInstance();
    }

    @Override
    protected void initViews() {
        // 重置关注老师的model
        MyFollowTeachersModel.reset();
        // The key is set right after the reset so events for the fresh model carry this fragment's
        // key.
        MyFollowTeachersModel.getInstance().setEventKey(getEventKey());
    }

    /**
     * 禁止缓存
     */
    @Override
    protected boolean hasCache() {
        // Returning false makes each load fetch fresh data.
        return false;
    }

    @Override
    protected String getEventKey() {
        return FollowTeacherListFragment.class.getSimpleName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getAdapter().getItem(position);

        // Rows whose item is null or not a Teacher are ignored.
        if (object == null || !(object instanceof Teacher)) {
            return;
        }

        Teacher teacher = (Teacher) object;
        PageNavigator.openTeacherMainDefault(getHostActivity(), teacher);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The first entry unfollows and the second cancels; the list and position are passed to
        // the listener.
        new AlertDialog.Builder(getHostActivity())
                .setItems(new String[]{"取消关注", "取消"}, new CancelFollowClickListener(this, parent, position))
                .create().show();

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    void unfollowTeacher(Teacher teacher) {
        // A null teacher sends no request.
        if (teacher == null) return;

        // The URL template takes the teacher id first and the session id second.
        String url = String.format(ApiUrls.unfollowUrl, teacher.teacher_id, SignInUser.getInstance().getSessionId());

        GsonRequest request = new GsonRequest(Request.Method.GET,
                url,
                ContractBase.class,
                null,
                new CancelFollowSuccessListener(this, teacher),
                new CancelFollowErrorListener(this));
        RequestManager.addRequest(request, this);
    }

    final void showOperationFailed() {
        // Shows a centered error toast saying the operation failed.
        ToastManager.getInstance().showToastCenter(getActivity(), "操作失败", ToastManager.TOAST_TYPE.ERROR);
    }
}
