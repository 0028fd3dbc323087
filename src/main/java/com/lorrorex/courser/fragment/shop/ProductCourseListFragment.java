/*
 * Lists the courses of one mall on top of the shared refresh and load-more list base, using a
 * ProductVideoListModel looked up by this fragment's event key. The mall id comes from the
 * arguments or setMallId, and getModel pushes it into the model on every call. Event-bus handlers
 * reload the list when teacher data loads, a payment succeeds, a product is paid for or the
 * balance changes. The completed and error handlers move the screen between the loading, data,
 * empty and error views and show or hide the footer "more" row. refreshData calls adapter.clear(),
 * so it needs onCreateView to have run first.
 */
package com.lorrorex.courser.fragment.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.PayResult;
import com.lorrorex.courser.activity.pay.ProductPaidEvent;
import com.lorrorex.courser.adapter.listing.CourseAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.DiamondBalanceEvent;
import com.lorrorex.courser.bean.LoadTeacherMainDataCompletedEvent;
import com.lorrorex.courser.bean.PayResultEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.ProductVideoListModel;
import com.lorrorex.courser.model.TeacherMainModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.ProductVideoData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;
import com.lorrorex.courser.view.widget.CustomListView;

public class ProductCourseListFragment extends RefreshLoadMoreListFragment<ProductVideoData> {

    public static final String MALL_ID_KEY = "mallId";
    /**
     * This defaults to 0. onCreate overwrites it only when arguments exist.
     */
    public int mallId = 0;

    private CourseAdapter adapter;
    protected ProductVideoListModel listModel;
    private ViewGroup rootView;
    private CustomListView courseListView;
    private RelativeLayout footerMoreLayout;

    public void setMallId(int mallId) {
        this.mallId = mallId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without the key gives -1. With no bundle at all, mallId keeps 0 or whatever
            // setMallId set.
            mallId = getArguments().getInt(MALL_ID_KEY, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned only in createContentView, so the base call must have gone through
        // it before the lines below read rootView.
        super.onCreateView(inflater, container, savedInstanceState);
        listView.setLoadMoreListener(new LoadMoreListener(this));
        initViews();
        // This builds the adapter that refreshData clears and the completed handler fills.
        onDataLoaded();
        footerMoreLayout = (RelativeLayout) rootView.findViewById(R.id.footer_more_rl);
        footerMoreLayout.setOnClickListener(new FooterMoreClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The list reloads only when the loaded teacher id equals mallId, for example 12 and 12. Loads
     * for other teachers are ignored.
     */
    public void onEvent(LoadTeacherMainDataCompletedEvent event) {
        if (event != null) {
            if (mallId == event.teacherId) {
                refreshData();
            }
        }
    }

    public void onEvent(PayResultEvent event) {
        if (event.payResultType == PayResult.SUCCESS) {
            refreshData();
        }
    }

    /**
     * Any non-null paid event reloads the list, whichever product it concerns; the balance handler
     * below works the same way.
     */
    public void onEvent(ProductPaidEvent event) {
        if (event != null) {
            refreshData();
        }
    }

    public void onEvent(DiamondBalanceEvent event) {
        if (event != null) {
            refreshData();
        }
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Only events tagged with this fragment's key are handled.
        if (event != null && getEventKey().equals(event.getEventKey())) {
            // When handleStatus returns true for the result's status and error info, the network
            // error view is shown and the list and footer are left as they are.
            if (getModel() != null && getModel().getResult() != null && ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(), getModel().getResult().getErrorInfo())) {
                showError(ErrorViewState.NetworkNotAvailable);
            } else {
                switch (event.getType()) {
                    case LoadMore:
                        // setHas gets 1 when the model reports more pages, otherwise 0.
                        listView.setHas(getModel().hasMore() ? 1 : 0);
                        break;
                    case Refresh:
                        listView.showLoadMoreHint();
                        // After a refresh, a missing or empty video list shows the no-data view.
                        if (getModel().getResult() == null || getModel().getResult().getVideos() == null || getModel().getResult().getVideos().size() <= 0) {
                            showError(ErrorViewState.NoData);
                        } else {
                            hideErrorView();
                        }
                        break;
                    default:
                        break;
                }
                // The adapter gets the whole video list, with the first video's subject name as
                // its keyword. The footer shows only when totalCount exceeds currentSize: 25
                // against 20 shows it, and 20 against 20 hides it.
                if (getModel().getResult() != null && getModel().getResult().getVideos() != null && getModel().getResult().getVideos().size() > 0) {
                    adapter.setKeyword(getModel().getResult().getVideos().get(0).video_subject_name);
                    adapter.setCourses(getModel().getResult().getVideos());
                    if (getModel().getResult().getTotalCount() > getModel().getResult().getCurrentSize()) {
                        footerMoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        footerMoreLayout.setVisibility(View.GONE);
                    }
                } else {
                    footerMoreLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if (event != null && event.getEventKey().equals(getEventKey())) {
            switch (event.getType()) {
                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
                case Refresh:
                    listView.showLoadMoreHint();
                    // With nothing loaded, the error view depends on connectivity: offline gives
                    // the network view, online the generic error.
                    if (getModel() == null || getModel().getResult() == null || getModel().isEmpty()) {
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(ErrorViewState.NetworkNotAvailable);
                        } else {
                            showError(ErrorViewState.Error);
                        }
                    } else {
                        // With data already loaded, the rows stay and the error view is hidden,
                        // but going offline still brings the network view back over them.
                        hideErrorView();
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showError(ErrorViewState.NetworkNotAvailable);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onEvent(VideoWatchCountChangedEvent event) {
        // The update needs a non-empty event key and a matching teacher id. Rows are redrawn only
        // when the model reports that it changed a watch count.
        if (event != null && !TextUtils.isEmpty(event.getEventKey()) && mallId == event.teacherId) {
            if (TeacherMainModel.getInstance().updatedCourseWatchCount(event.videoId, event.watchCount, event.teacherId)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getHeadBarHeight() {
        return 0;
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and kept in rootView for the view lookups that
        // follow.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_product_videolistfragment, null);

        // The screen starts in the loading state until a load event replaces it.
        showError(ErrorViewState.Loading);

        return rootView;
    }

    @Override
    protected int getListViewId() {
        return R.id.product_course_video_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }


    @Override
    protected void onDataLoaded() {
        // A new adapter is created each time the view is built, replacing any earlier one.
        adapter = new CourseAdapter(getHostActivity());

        courseListView = (CustomListView) rootView.findViewById(R.id.product_course_video_listview);
        courseListView.setAdapter(adapter);
        // The same refreshing label is passed for both texts.
        courseListView.setPullAndRefreshTexts(getHostActivity().getString(R.string.pull_to_refresh_refreshing_label),
                getHostActivity().getString(R.string.pull_to_refresh_refreshing_label));
        courseListView.setOnItemClickListener(new ProductCourseItemClickListener(this));
        courseListView.setOnRefreshListener(new CourseRefreshListener(this));
    }

    @Override
    protected void refreshData() {
        // The list scrolls to the top, drops its rows and hides the footer before the base reload,
        // so stale rows and the footer don't linger during the load.
        if (listView != null) {
            listView.setSelection(0);
        }
        adapter.clear();
        if (footerMoreLayout != null) {
            footerMoreLayout.setVisibility(View.GONE);
        }
        super.refreshData();
    }

    /**
     * Both model keys are set to 0 before the reload, and then the loading view is shown over
     * whatever the reload left.
     */
    public void resetFilters(int sort, int period) {
        listModel.setConditionKey(0);
        listModel.setSortKey(0);
        refreshData();
        showError(ErrorViewState.Loading);
    }

    @Override
    protected ModelBase<ProductVideoData> getModel() {
        // The model is fetched lazily for this key. mallId and the filter key are applied again on
        // each call, so a mallId set later is picked up.
        if (listModel == null) {
            listModel = ProductVideoListModel.getInstance(getEventKey());
        }
        listModel.setMallId(mallId);
        listModel.setCurrentFilterKey(getEventKey());
        return listModel;
    }

    @Override
    protected void initViews() {
        if (listModel == null) {
            listModel = ProductVideoListModel.getInstance(getEventKey());
        }
        // initViews uses the same lazy lookup as getModel and tags the model with this fragment's
        // key.
        listModel.setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        // Every instance returns the same class-name key, so the key checks in the load handlers
        // cannot tell two instances apart.
        return ProductCourseListFragment.class.getSimpleName();
    }
}
