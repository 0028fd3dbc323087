/*
 * Shows the selected teacher's posts in a non-scrolling list inside a sticky scroll view, loading
 * them through TeacherMainModel and reacting to its results on the event bus. onCreate fixes the
 * teacher id, and initViews either shows a network error or starts a fresh load.
 * LoadTeacherPostMoreEvent results for that id fill the list or show the no-data state. The
 * add-more button and AddMorePostEvent request more posts, and a LoadDataErrorEvent keyed to this
 * id switches to the network error view.
 */
package com.lorrorex.courser.fragment.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.coffeehouse.TeacherPostListAdapter;
import com.lorrorex.courser.bean.AddMorePostEvent;
import com.lorrorex.courser.bean.LoadTeacherPostMoreEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.TeacherMainModel;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.PostListData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.common.NoScrollListView;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

public class TeacherPostListFragment extends StickyScrollViewBaseFragment {

    NoScrollListView postListView;
    Button addMoreButton;

    private TeacherPostListAdapter postAdapter;
    /**
     * Stays 0 when no teacher is selected; incoming events are matched against it.
     */
    private int teacherId;

    private Teacher teacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teacher = GlobalData.getInstance().getSelectedTeacher();
        if (this.teacher != null) {
            teacherId = teacher.teacher_id;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_postlistfragment, null);
        initViews(view);
        return view;
    }

    public void onEvent(LoadTeacherPostMoreEvent event) {
        // Results for other teachers are ignored; missing or empty data hides the add-more button
        // and shows the no-data state.
        if (event != null && teacherId == event.teacherId) {
            if (event.data != null) {
                if (event.data.posts.size() == 0) {
                    showError(BaseErrorView.ErrorViewState.NoData);
                    addMoreButton.setVisibility(View.GONE);
                } else {
                    bindPosts(event.data);
                    hideErrorView();
                    // Add-more stays visible only while the model reports further posts for this
                    // teacher.
                    if (!TeacherMainModel.getInstance().isHasTeacherPostMore(teacherId)) {
                        addMoreButton.setVisibility(View.GONE);
                    }
                }
            } else {
                showError(BaseErrorView.ErrorViewState.NoData);
                addMoreButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Not filtered by teacher, so any such event loads more posts for this fragment's teacher.
     */
    public void onEvent(AddMorePostEvent event) {
        loadMorePosts();
    }

    public void onEvent(LoadDataErrorEvent event) {
        // Error events are keyed by the teacher id written as a string.
        if (event != null && String.valueOf(this.teacherId).equals(event.getEventKey())) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        }
    }


    private void bindPosts(PostListData data) {
        if (data != null) {
            if (this.postAdapter == null) {
                // The adapter is built once, with the flag true when the posts belong to the
                // signed-in teacher.
                if (teacherId == SignInUser.getInstance().getTeacherId()) {
                    this.postAdapter = new TeacherPostListAdapter(getActivity(), true);
                } else {
                    this.postAdapter = new TeacherPostListAdapter(getActivity(), false);
                }
            }
            // The data is replaced and the adapter reassigned on every result, so the list redraws
            // with the post set the event carries.
            this.postAdapter.setData(data.getPosts());
            postListView.setAdapter(postAdapter);
        }
    }

    private void initViews(View view) {
        postListView = (NoScrollListView) view.findViewById(R.id.lvPostList);
        addMoreButton = (Button) view.findViewById(R.id.btAddMore);
        addMoreButton.setOnClickListener(new AddMoreClickListener(this));
        initErrorView((ViewGroup) view);
        errorView.setErrorListener(new PostListErrorListener(this));
        // When offline at start, the network error shows instead of a load.
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            reloadPosts();
        }
        updateContentHeight();
    }


    /**
     * Clears the model's stored posts before loading, unlike loadMorePosts, which keeps them.
     */
    final void reloadPosts() {
        showError(BaseErrorView.ErrorViewState.Loading);
        TeacherMainModel.getInstance().setPost(null);
        TeacherMainModel.getInstance().loadTeacherPostMore(teacherId);
    }

    final void loadMorePosts() {
        showError(BaseErrorView.ErrorViewState.Loading);
        TeacherMainModel.getInstance().loadTeacherPostMore(teacherId);
    }

}
