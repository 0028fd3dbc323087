/*
 * Shows the selected teacher's album photos in a three-column grid on a sticky scroll page,
 * loading them in pages from the TeacherMainModel singleton. The teacher is read from GlobalData
 * once in onCreate, and each model event is matched against that teacher's id. Until the teacher's
 * main data has loaded, the page only shows a loading state. LoadTeacherMainDataCompletedEvent
 * then sets dataLoaded and can start the first album request, and each LoadTeacherAlbumMoreEvent
 * redraws the whole grid. Further pages are requested from onPageShow; loadingMore blocks a second
 * load-more request while one is pending.
 */
package com.lorrorex.courser.fragment.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.shared.PhotoGridAdapter;
import com.lorrorex.courser.bean.LoadTeacherAlbumMoreErrorEvent;
import com.lorrorex.courser.bean.LoadTeacherAlbumMoreEvent;
import com.lorrorex.courser.bean.LoadTeacherMainDataCompletedEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.TeacherMainModel;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.AlbumPhotoData;
import com.lorrorex.courser.model.contact.AlbumPhotoDataContainer;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师相册页 Fragment
 */
public class TeacherPhotoAlbumFragment extends StickyScrollViewBaseFragment {

    Teacher teacher;
    /**
     * Stays 0 when no teacher is selected.
     */
    private int teacherId;
    private GridView gridView;
    private PhotoGridAdapter photoAdapter;
    /**
     * True from loadMore until hideLoadingMore runs on a later success or error event.
     */
    private boolean loadingMore = false;
    private View loadingMoreView = null;
    /**
     * True while the expected response is the first album page, whose arrival hides the full-page
     * error view; false for load-more responses, which hide the footer instead.
     */
    private boolean firstLoad = true;
    /**
     * Set when the teacher's main data arrives; album requests and load-more wait for it.
     */
    private boolean dataLoaded = false;

    /**
     * One list shared with the adapter; showPhotos refills it in place.
     */
    private List<String> photoUrls = new ArrayList<>();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teacher = GlobalData.getInstance().getSelectedTeacher();
        if (teacher != null) {
            teacherId = teacher.teacher_id;
        }
        photoAdapter = new PhotoGridAdapter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teacher_photoalbumfragment, null);
        initViews(rootView);
        this.rootView = rootView;
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 数据加载错误事件.
     */
    @SuppressWarnings("unused")
    public void onEvent(LoadDataErrorEvent event) {
        if (event != null) {
            if (teacher != null) {
                // Error events carry the teacher id as a string key; for example, teacher 42
                // matches the key "42".
                if (String.valueOf(teacher.teacher_id).equals(event.getEventKey())) {
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                }
            }
        }
    }

    /**
     * 加载老师数据完毕.
     */
    @SuppressWarnings("unused")
    public void onEvent(LoadTeacherMainDataCompletedEvent event) {
        if (event != null) {
            if (teacherId == event.teacherId) {
                dataLoaded = true;
                hideErrorView();
                Teacher teacher = reloadTeacher();
                // If the model has no record, the earlier teacher object is kept.
                if (teacher != null) {
                    this.teacher = teacher;
                }
                if (teacher != null) {
                    // A total of 0 shows the empty state, and a teacher with photos but none
                    // fetched yet starts the first album request. Otherwise nothing more is done.
                    if (teacher.getTotalAlbumSize() == 0) {
                        showNoData();
                    } else if (teacher.getCurrentAlbumSize() == 0) {
                        //需要加载
                        firstLoad = true;
                        loadAlbum();
                    }
                }
            }
        }
    }

    /**
     * 老师相册数据加载完毕(加载更多或者第一次加载).
     */
    @SuppressWarnings("unused")
    public void onEvent(LoadTeacherAlbumMoreEvent event) {
        if (event != null) {
            if (teacherId == event.teacherId) {
                // Unlike the completion handler, this result replaces the field even when null, in
                // which case showPhotos does nothing.
                Teacher teacher = reloadTeacher();
                // firstLoad decides whether this response hides the full-page error view or the
                // load-more footer.
                if (firstLoad) {
                    firstLoad = false;
                    hideErrorView();
                } else {
                    hideLoadingMore();
                }
                this.teacher = teacher;
                showPhotos(this.teacher);
            }
        }
    }

    /**
     * 加载更多老师相册错误事件.
     */
    @SuppressWarnings("unused")
    public void onEvent(LoadTeacherAlbumMoreErrorEvent event) {
        if (event != null) {
            if (teacher != null) {
                if (String.valueOf(teacher.teacher_id).equals(event.getEventKey())) {
                    showToast(R.string.view_shared_errorview_message_loadmore_error, ToastManager.TOAST_TYPE.ERROR);
                    hideLoadingMore();
                }
            }
        }
    }

    /**
     * 加载老师相册数据.
     */
    final void loadAlbum() {
        // Before the main data arrives, only the loading state is shown.
        // LoadTeacherMainDataCompletedEvent calls this again once dataLoaded is true and no album
        // photos are held yet.
        if (dataLoaded) {
            if (teacher.getTotalAlbumSize() == 0) {
                showNoData();
            } else {
                showError(BaseErrorView.ErrorViewState.Loading);
                firstLoad = true;
                TeacherMainModel.getInstance().loadTeacherAlbum(teacher.teacher_id);
            }
        } else {
            showError(BaseErrorView.ErrorViewState.Loading);
        }
    }

    /**
     * 从model获取老师数据.
     */
    private Teacher reloadTeacher() {
        // Reads by teacherId, so it works even when no teacher is selected.
        return TeacherMainModel.getInstance().getTeacher(teacherId);
    }

    private void showNoData() {
        showError(BaseErrorView.ErrorViewState.NoData);
    }

    /**
     * 加载GridView.
     */
    private void showPhotos(Teacher teacher) {
        if (teacher != null) {
            AlbumPhotoDataContainer container = teacher.getAlbumPhotos();
            if (container != null) {
                List<AlbumPhotoData> photos = container.photos;
                // The URL list is cleared and rebuilt from the container's whole photo list, so
                // repeated events do not add duplicates. The grid height is then recomputed for
                // the new count.
                photoUrls.clear();
                for (int i = 0; i < photos.size(); i++) {
                    AlbumPhotoData data = photos.get(i);
                    photoUrls.add(data.photo.url);
                }
                photoAdapter.setData(photoUrls);
                adjustGridHeight(gridView);
            }
        }
    }


    private void initViews(View rootView) {
        loadingMoreView = rootView.findViewById(R.id.loadingmore);
        loadingMoreView.setVisibility(View.INVISIBLE);

        gridView = (GridView) rootView.findViewById(R.id.album_gridview);
        // Not focusable, so the grid does not take focus inside the scrolling page around it.
        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(false);
        gridView.setOnItemClickListener(new AlbumItemClickListener(this));
        gridView.setAdapter(photoAdapter);
        photoAdapter.setData(photoUrls);
        updateColumnWidth();
        adjustGridHeight(gridView);

        addErrorView((ViewGroup) rootView);
        errorView.setErrorListener(new AlbumErrorListener(this));

        // When offline at start, the network error is shown at once and no album request is made.
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            loadAlbum();
        }
        updateContentHeight();
    }


    //按行数计算GridView的总高度
    public void adjustGridHeight(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            int count = listAdapter.getCount();
            int item_height = photoAdapter.getItemHeight();
            int vertical_space = photoAdapter.getVerticalSpace();
            int columnWidth = (displayMetrics.widthPixels - photoAdapter.getVerticalSpace() * 4) / 3;
            int totalHeight = 0;
            //每3个一行，不满一行也按一行计算
            for (int i = 0; i < count; i += 3) {
                totalHeight += item_height + vertical_space;
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            //加上所有的分割线高度
            params.height = totalHeight;
            listView.setLayoutParams(params);
        }
    }

    private void updateColumnWidth() {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        photoAdapter.getVerticalSpace();
        // Three columns share the screen width less four spacing units; for example, 1080 px with
        // 12 px spacing gives (1080 − 48) / 3 = 344 px.
        int columnWidth = (displayMetrics.widthPixels - photoAdapter.getVerticalSpace() * 4) / 3;
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
    }


    @Override
    public void onPageShow() {
        super.onPageShow();
        if (dataLoaded) {
            // More photos are requested only after the main data and the first album page have
            // arrived, with no request pending and the model reporting more to fetch.
            if (!firstLoad && !loadingMore && canLoadMore()) {
                loadMore();
            }
        }
    }


    private boolean hasMoreAlbum() {
        return TeacherMainModel.getInstance().isHasTeacherAlbumMore(teacherId);
    }

    private void requestMoreAlbum() {
        TeacherMainModel.getInstance().loadTeacherAlbumMore(teacherId);
    }

    public boolean canLoadMore() {
        return hasMoreAlbum();
    }

    public void loadMore() {
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            // When offline, a toast is shown and loadingMore is left unchanged, so a later call
            // can retry.
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        } else {
            if (!loadingMore) {
                loadingMore = true;
                requestMoreAlbum();
                if (loadingMoreView != null) {
                    loadingMoreView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void hideLoadingMore() {
        // Called from both the success and the error event, so a failed request does not block
        // later loads.
        loadingMore = false;
        if (loadingMoreView != null) {
            loadingMoreView.setVisibility(View.INVISIBLE);
        }
    }

}
