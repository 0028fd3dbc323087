/*
 * Shows the selected course's comments with an all, good, middle or bad filter, the good-rate
 * percentage, and a button to write a comment. All loading goes through the shared
 * CourseCommentModel singleton. initViews writes this course's video id and the class-name event
 * key into it, and refreshData writes the filter code and then asks the base class to reload. The
 * onEvent handlers read the model's result back. Pull-to-refresh and the cache are both off, so
 * the first load starts in onResume.
 */
package com.lorrorex.courser.fragment.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.ProductPaidEvent;
import com.lorrorex.courser.adapter.comment.CourseCommentAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.CommentType;
import com.lorrorex.courser.bean.DeletePriceContainerEvent;
import com.lorrorex.courser.bean.UpdateCommentEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.CourseCommentModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.CommentInfoData;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.CommentBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;
import com.lorrorex.courser.view.widget.CustomListView;

/**
 * 课程评价
 */
public class CourseCommentFragment extends RefreshLoadMoreListFragment<CommentInfoData>
        implements View.OnClickListener, CommentBar.OnCommentSelectedListener {

    public static final int FIRST_PAGE_INDEX = 1;
    private Course course;
    private CommentBar commentBar;
    /**
     * Filter that last triggered a reload; it starts null, so the first onCommentSelected call
     * refreshes even for Total.
     */
    private CommentType commentType;
    public static final String TYPE_TOTAL = "a";//评论全部的值
    public static final String TYPE_GOOD = "g";//好评的值
    public static final String TYPE_MIDDLE = "m";//中评的值
    public static final String TYPE_BAD = "b";//差评的值
    /**
     * Code pushed into the model by every refreshData; it starts at the all-comments value,
     * matching the bar's initial Total selection.
     */
    private String commentTypeCode = TYPE_TOTAL;
    private CourseCommentAdapter commentAdapter;
    public static final int INITIAL_PAGE = 1;

    private View goodRateContainer;//好评度容器
    private TextView goodRateText;//好评度字符
    private TextView startCommentButton;//评论按钮

    private DefaultErrorView commentErrorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = GlobalData.getInstance().getSelectedCourse();

        if (course == null) {
            getActivity().finish();
        }
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup parent,
                                          Bundle savedInstanceState) {
        // Views are bound right after inflating, so commentErrorView exists before refreshData
        // dereferences it.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_course_coursecommentfragment, null);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // The base view is built but its return value is dropped; the list and layout come from
        // this fragment's own content view.
        super.onCreateView(inflater, parent, savedInstanceState);

        ViewGroup contentView = createContentView(inflater, parent, savedInstanceState);

        listView = (CustomListView) contentView.findViewById(getListViewId());
        listView.setOnItemClickListener(this);
        listView.setFooterVisible(isLoadMoreEnabled());
        if (isRefreshEnabled()) {
            listView.setOnRefreshListener(new CommentRefreshListener(this));
        }
        if (isLoadMoreEnabled()) {
            listView.setLoadMoreListener(new CommentLoadMoreListener(this));
        }

        initViews();
        onDataLoaded();

        // hasCache and isRefreshEnabled both return false, so neither branch runs and the first
        // request is the one onResume starts.
        if (hasCache()) {
            loadedFromCache = true;
            loadFromCache();
        } else if (isRefreshEnabled()) {
            refreshData();
        }

        return contentView;
    }

    private void bindViews(ViewGroup container) {
        goodRateContainer = container.findViewById(R.id.course_comment_good_rate_container);
        goodRateText = (TextView) container.findViewById(R.id.course_comment_good_rate_content);
        startCommentButton = (TextView) container.findViewById(R.id.course_comment_start_comment);
        commentBar = (CommentBar) container.findViewById(R.id.course_comment_commentbar);
        commentBar.setCommentSelectedListener(this);
        commentBar.setSelectView(CommentType.Total);
        startCommentButton.setOnClickListener(this);

        commentErrorView = (DefaultErrorView) container.findViewById(R.id.course_comment_errorview_container);


        commentErrorView.setErrorListener(new ErrorRetryListener(this));
    }

    @Override
    public void onResume() {
        // Every resume reloads the list with the current filter, once the shared model has this
        // course's video id again: another course's screen opened meanwhile set its own.
        initViews();
        refreshData();
        super.onResume();
    }

    @Override
    protected int getListViewId() {
        return R.id.course_comment_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return commentAdapter;
    }

    @Override
    protected void onDataLoaded() {
        // The adapter is created once and kept, so a repeated call only reattaches it and keeps
        // its rows.
        if (commentAdapter == null) {
            commentAdapter = new CourseCommentAdapter(getActivity());
            listView.setAdapter(commentAdapter);
        } else {
            listView.setAdapter(commentAdapter);
        }
    }

    @Override
    protected ModelBase<CommentInfoData> getModel() {
        // A singleton shared by every instance of this fragment, which is why the video id, key
        // and filter are rewritten before each load.
        return CourseCommentModel.getInstance();
    }


    @Override
    protected void initViews() {
        if (this.course != null) {
            final CourseCommentModel commentModel = CourseCommentModel.getInstance();
            commentModel.setVideoId(course.video_id);
            commentModel.setEventKey(getEventKey());
        }
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        // The key is the class name rather than a per-course value, so the load-event handlers
        // below compare only this key and never the video id.
        return CourseCommentFragment.class.getSimpleName();
    }

    @Override
    public void onCommentSelected(CommentType commentType) {
        // The code is updated even when the tab is unchanged, but only a change of tab reloads.
        switch (commentType) {
            case Total:
                commentTypeCode = TYPE_TOTAL;
                break;
            case Good:
                commentTypeCode = TYPE_GOOD;
                break;
            case Middle:
                commentTypeCode = TYPE_MIDDLE;
                break;
            case Bad:
                commentTypeCode = TYPE_BAD;
                break;
        }
        if (this.commentType != commentType) {
            this.commentType = commentType;
            refreshData();
        }
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        if (event == null || !getEventKey().equals(event.getEventKey())) {
            return;
        }

        // Results for which handleStatus returns true only update the hint, footer and error view;
        // a null result or a false return takes the else path, which fills the list and the rate
        // header.
        if (getModel() != null && getModel().getResult() != null
                && ResponseHandler.handleStatus(getHostActivity(), getModel()
                .getResult().getStatus(), getModel().getResult().getErrorInfo())) {
            switch (event.getType()) {
                case Refresh:
                    listView.showLoadMoreHint();
                    // Rows still held from an earlier load hide the error view; an empty adapter
                    // shows the no-network state.
                    if (commentAdapter != null && commentAdapter.getCount() > 0) {
                        commentErrorView.setVisibility(View.GONE);
                    } else {
                        commentErrorView.setVisibility(View.VISIBLE);
                        commentErrorView.setErrorType(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                    }
                    break;
                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
            }
        } else {
            switch (event.getType()) {
                case Refresh:
                    // A Refresh whose result is null or has no comments shows the NoData view; a
                    // non-empty list is handled by the block below.
                    if (getModel().getResult() != null
                            && getModel().getResult().getComments() != null
                            && getModel().getResult().getComments().size() > 0) {
                        // 有评论时由下方统一显示
                    } else {
                        commentErrorView.setVisibility(View.VISIBLE);
                        commentErrorView.setErrorType(BaseErrorView.ErrorViewState.NoData);
                    }
                    break;
                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
            }

            // Runs for every event type on this path; the adapter is only replaced by a non-empty
            // list, so an empty result keeps the earlier rows.
            if (getModel().getResult() != null
                    && getModel().getResult().getComments() != null
                    && getModel().getResult().getComments().size() > 0) {
                commentAdapter.setComments(getModel().getResult().getComments());
                commentErrorView.setVisibility(View.GONE);
            }
            showCommentInfo(getModel().getResult());
        }
    }

    private void showCommentInfo(CommentInfoData getResult) {
        if (getResult != null) {
            if (getResult.comment_display == 1) {//显示
                goodRateContainer.setVisibility(View.VISIBLE);
                // Truncates rather than rounds: a comment_rate of 0.956 gives 95.6, which is cast
                // to 95 and shown as 95%.
                int rate = (int) (getResult.comment_rate * 100);
                this.goodRateText.setText(rate + "%");
            } else {
                goodRateContainer.setVisibility(View.GONE);
            }
            updateCommentButton(getResult.commented);
        }
    }

    public void updateCommentButton(int state) {
        // Only the value 1 means already commented, giving a disabled button with the done text,
        // color and icon; any other value enables the prompt.
        startCommentButton.setEnabled(state != 1);
        startCommentButton
                .setText(state == 1 ? "已评价"
                        : "我要评价");
        startCommentButton.setTextColor(getResources().getColor(
                state == 1 ? R.color.course_comment_has_commented
                        : R.color.course_comment_start_comment));
        startCommentButton.setCompoundDrawablesWithIntrinsicBounds(
                state == 1 ? R.drawable.course_evaluate_edit_disable
                        : R.drawable.course_evaluate_edit, 0, 0, 0);
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if (event == null || !event.getEventKey().equals(getEventKey())
                || listView == null) {
            return;
        }

        // Refresh failures show the generic error state when online and the no-network state
        // otherwise; load-more failures update the footer and show a toast only when offline.
        switch (event.getType()) {
            case Refresh:
                listView.showLoadMoreHint();
                if (NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                    commentErrorView.setVisibility(View.VISIBLE);
                    commentErrorView.setErrorType(BaseErrorView.ErrorViewState.Error);
                } else {
                    commentErrorView.setVisibility(View.VISIBLE);
                    commentErrorView.setErrorType(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                }

                break;
            case LoadMore:
                listView.setHas(getModel().hasMore() ? 1 : 0);
                if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                    showToast(R.string.no_internet_available,
                            ToastManager.TOAST_TYPE.ERROR);
                }
                break;
            // A failed cache load clears the flag and falls back to a network refresh.
            case LoadFromCache:
                loadedFromCache = false;
                refreshData();
                break;
        }
    }


    @Override
    protected void refreshData() {
        // Only the error view's state changes here, not its visibility, so a hidden error view
        // stays hidden while loading.
        commentErrorView.setErrorType(BaseErrorView.ErrorViewState.Loading);
        // The filter must be in the shared model before the base class reloads, and within this
        // fragment this call is the one place that writes it.
        updateCommentType(commentTypeCode);
        if (listView != null) {
            listView.setSelection(0);
        }
        super.refreshData();
    }

    public void updateCommentType(String commentType) {
        CourseCommentModel.getInstance().setCommentType(commentType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_comment_start_comment:
                // Signed-out users go to login, buyers open the evaluation page with the cover
                // url, teacher name and teacher id defaulting to null, null and -1, and everyone
                // else gets a toast.
                if(!SignInUser.getInstance().isSignIn()){
                    PageNavigator.openLoginFromRegister(getActivity());
                }else if (course.bought) {
                    PageNavigator.openCourseEvaluateWithTeacher(getHostActivity(),
                            course.video_id, course.video_title,
                            course.video_cover == null ? null
                                    : course.video_cover.url,
                            course.teacher == null ? null : course.teacher.teacher_name,
                            course.teacher == null ? -1 : course.teacher.teacher_id);
                } else {
                    ToastManager.getInstance().showToastCenter(getHostActivity(),
                            "看过才能评价哦", ToastManager.TOAST_TYPE.ATTENTION);
                }
                break;
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Returning false keeps pull-to-refresh off and stops onCreateView from loading.
        return false;
    }

    public void onEvent(ProductPaidEvent event) {
        // Product ids are compared as strings; a match marks the course bought in memory, so the
        // comment button opens the evaluation page without a reload.
        if (event != null && String.valueOf(course.product_id).equals(event.getProductId())) {
            course.bought = true;
        }
    }

    public void onEvent(DeletePriceContainerEvent event) {
        if (event != null && event.videoId == course.video_id) {
            course.bought = true;
        }
    }

    public void onEvent(UpdateCommentEvent event) {
        // Every open comment fragment hears every course screen's event, so only this course's
        // own is taken.
        if (event != null && course != null && event.course.video_id == course.video_id) {
            // The event's course object replaces the held one, so onClick reads its bought flag
            // and ids from now on.
            this.course = event.course;
            refreshData();
        }
    }

    public void setCourse(Course course) {
        // Replaces the course without reloading; the next onResume's initViews and refreshData
        // pick it up.
        this.course = course;
    }
}
