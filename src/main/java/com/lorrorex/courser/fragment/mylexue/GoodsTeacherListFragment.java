/*
 * Lists the teachers tied to one product through the shared MyGoodsTeachersModel singleton.
 * initViews resets that singleton and stamps it with the product id and this class's simple name
 * as event key. A completed load goes through status handling and the base class before the
 * adapter receives the model result. The load-more footer is shown while totalCount exceeds
 * currentSize. Other bus events keep the list in step: a refresh request reloads behind a loading
 * state, a removal from FollowTeachersItemView deletes that teacher from the model's list in
 * place, and a watch-count change updates the model and redraws the rows.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.mylexue.GoodsTeacherListAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.RemoveDataEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.MyGoodsTeachersModel;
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

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.util.TextUtils;

public class GoodsTeacherListFragment extends RefreshLoadMoreListFragment<TeacherData> {

    /**
     * 老师列表Adapter
     */
    private GoodsTeacherListAdapter teacherAdapter;

    /**
     * 点击加载更多
     */
    private RelativeLayout footerMoreLayout;


    private WeakReference<Integer> productIdRef;

    /**
     * Stays 0 when no reference is passed, and that 0 is what getModel and initViews hand to the
     * model.
     */
    private int productId;

    public GoodsTeacherListFragment() {

    }

    @SuppressLint("ValidFragment")
    public GoodsTeacherListFragment(WeakReference<Integer> productIdRef) {
        this.productIdRef = productIdRef;
        if (this.productIdRef != null) {
            productId = this.productIdRef.get();
        }
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_user_goods_teacher_list_view, null);
        footerMoreLayout = (RelativeLayout) layout.findViewById(R.id.teacher_footer_more_rl);
        // Taps on the load-more footer go to a helper listener that receives this fragment.
        footerMoreLayout.setOnClickListener(new GoodsTeacherListClickListener(this));
        return layout;
    }

    @Override
    protected int getListViewId() {
        return R.id.goods_teacherfragmen_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return teacherAdapter;
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {
            if (getModel() != null && getModel().getResult() != null) {
                // The return value of handleStatus is ignored, so super.onEvent and the adapter
                // update run whatever status came back.
                ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(),
                        getModel().getResult().getErrorInfo());
            }

            super.onEvent(event);

            if (getModel().getResult() != null && getModel().getResult().getTeachers() != null
                    && getModel().getResult().getTeachers().size() > 0) {
                teacherAdapter.setData(getModel().getResult());
                // 判断是否有更多老师列表数据
                if (getModel().getResult().getTotalCount() > getModel().getResult().getCurrentSize()) {
                    footerMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    footerMoreLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    public void onEvent(RefreshDataEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {
            // The event key is set on the singleton again before reloading so that the completed
            // event carries getEventKey and reaches the handler above.
            showError(BaseErrorView.ErrorViewState.Loading);
            MyGoodsTeachersModel.getInstance().setEventKey(getEventKey());
            refreshData();

        }
    }


    public void onEvent(RemoveDataEvent event) {
        // Removal events are keyed by the follow-teacher row view's class name, not by this
        // fragment's key.
        if (event != null && FollowTeachersItemView.class.getSimpleName().equals(event.getEventKey())) {
            // 从列表中移除对应的老师
            Teacher deleteData = null;
            if (getModel().getResult() != null && getModel().getResult().getTeachers() != null
                    && getModel().getResult().getTeachers().size() > 0) {
                List<Teacher> dataList = getModel().getResult().teachers;
                // Only the first teacher with a matching id is removed, and it is taken out of the
                // model's own list, so the model result and the adapter agree.
                for (Teacher teacher : dataList) {
                    if (teacher.teacher_id == event.getId()) {
                        deleteData = teacher;
                        break;
                    }
                }

                if (deleteData != null) {
                    dataList.remove(deleteData);
                    // If teachers remain, the adapter gets the shortened result. Removing the last
                    // one switches to the no-data error view instead.
                    if (dataList.size() > 0) {
                        teacherAdapter.setData(getModel().getResult());
                        return;
                    }

                    showError(BaseErrorView.ErrorViewState.NoData, 0, R.string.main_tip_empty);
                }

            }
        }
    }


    public void onEvent(VideoWatchCountChangedEvent event){
        // An event needs a non-empty key and a teacher id of zero or more.
        if (event != null && !TextUtils.isEmpty(event.getEventKey()) && event.teacherId >= 0) {
            //更新观看视频次数
            int updateVideoCount = MyGoodsTeachersModel.getInstance().updatedCourseWatchCount(event.teacherId, event.teacherPlayTimes);
            // Only a positive count returned by the model triggers a redraw of the rows.
            if(updateVideoCount > 0 && teacherAdapter != null){
                teacherAdapter.notifyDataSetChanged();
            }

            // A negative play count in the event is replaced with the value returned by the model,
            // so later readers of the same event object see it.
            if(event.teacherPlayTimes < 0){
                event.teacherPlayTimes = updateVideoCount;
            }
        }
    }


    @Override
    protected void onDataLoaded() {
        if (teacherAdapter == null) {
            teacherAdapter = new GoodsTeacherListAdapter(getHostActivity());
        }

        listView.setPullAndRefreshTexts(getHostActivity().getString(R.string.pull_init_teacher_label),
                getHostActivity().getString(R.string.pull_refresh_teacher_label));

        listView.setAdapter(teacherAdapter);
    }

    @Override
    protected ModelBase<TeacherData> getModel() {
        // Each access re-applies productId to the singleton, so the model holds this fragment's
        // product even if it was changed in between.
        MyGoodsTeachersModel.getInstance().setProductId(productId);
        return MyGoodsTeachersModel.getInstance();
    }

    @Override
    protected void initViews() {
        // The model is reset first, so the product id and event key set next apply to the state
        // that follows the reset.
        MyGoodsTeachersModel.reset();
        MyGoodsTeachersModel.getInstance().setProductId(productId);
        MyGoodsTeachersModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        return GoodsTeacherListFragment.class.getSimpleName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent's adapter, which resolves the clicked position;
        // items that are not a Teacher open nothing.
        Object item = parent.getAdapter().getItem(position);
        if (item != null) {
            if (item instanceof Teacher) {
                PageNavigator.openTeacherMainDefault(getHostActivity(), (Teacher) item);
            }
        }
    }


    private void requestTeacherContract(final Teacher teacher) {

        if (teacher != null) {
            // The unfollow URL is formatted with the teacher id and the signed-in session id, and
            // the GET response is parsed into ContractBase.
            String requestUrl = String.format(ApiUrls.unfollowUrl, teacher.teacher_id, SignInUser.getInstance().getSessionId());
            GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(Request.Method.GET, requestUrl, ContractBase.class, null,
                    new GoodsTeacherFollowResponseListener(this, teacher), new GoodsTeacherErrorListener(this));

            // The fragment is passed to RequestManager with the request, and the response and
            // error listeners also receive it.
            RequestManager.addRequest(request, this);
        }
    }


    final void showOperationFailedToast() {
        // Shows a fixed Chinese error message meaning operation failed, centered on the screen.
        ToastManager.getInstance().showToastCenter(getActivity(), "操作失败", ToastManager.TOAST_TYPE.ERROR);
    }

}
