/*
 * Lists videos for a module taken from the intent, with a subject filter shown in a popup. Two
 * loads share the EventBus: the list through ContentListModel under getEventKey, and filter
 * options through ContentFilterModel under getFilterEventKey. Both onEvent handlers route by that
 * key. Filter options are first restored from JSON in AppPreferences so the popup has data at
 * once. They are replaced and saved again when a fresh filter load finishes. filterLoaded guards
 * the filter request; it is set on a filter result and cleared on a filter error.
 */
package com.lorrorex.courser.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.course.CourseVideoListAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.activity.shared.RefreshLoadMoreListActivity;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.model.ContentFilterModel;
import com.lorrorex.courser.model.ContentListModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.ContentFilter;
import com.lorrorex.courser.model.contact.ContentSubject;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.model.contact.FilterSection;
import com.lorrorex.courser.model.contact.VideoListData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.filter.FilterView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import java.util.ArrayList;
import java.util.List;

public class ContentListActivity extends RefreshLoadMoreListActivity<VideoListData> implements
        View.OnClickListener {

    public static final String MODULE_ID_KEY = "module_id";
    public static final String TITLE_KEY = "title";

    /*******************************
     * Views
     *******************************/
    HeadBar headBar;

    private CourseVideoListAdapter adapter;

    private View filterButtonContainer;
    private View filterButton;
    TextView filterText;

    private PopupWindow filterPopup;
    private FilterView filterView;

    private List<FilterSection> filterSections;
    private boolean filterLoaded = false;

    /**
     * Sent along with the module id in initModelParams; starts empty.
     */
    String filterKey = "";

    /**
     * Holds this activity; set on every FilterView created here.
     */
    private FilterView.OnFilterListener filterListener = new ContentFilterListener(this);

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        headBar = (HeadBar) findViewById(R.id.topic_headbar);

        headBar.setTitle(getIntent().getStringExtra("title"));

        // The error view is attached and put in Loading before any data arrives.
        addErrorView((RelativeLayout) findViewById(R.id.topic_errorview_container));

        showError(BaseErrorView.ErrorViewState.Loading);

        listView.setPullAndRefreshTexts(getResources().getString(R.string.coffeehouse_refresh_info),
                getResources().getString(R.string.coffeehouse_refresh_info));

        filterButton = findViewById(R.id.header_filter_btn);
        filterButtonContainer = findViewById(R.id.header_filter_btn_container);
        filterText = (TextView) findViewById(R.id.tvfilter);
        filterButton.setOnClickListener(this);
        filterButtonContainer.setOnClickListener(this);

        // The model is a shared singleton, so its filter key is cleared to start this screen
        // unfiltered.
        ContentListModel.getInstance().setFilterKey("");

        // Its result comes back through onEvent under the filter event key.
        requestFilterData();

        filterView = new FilterView(this);
        filterView.setOnFilterListener(filterListener);

        // Any saved filter is shown at once, so the popup has options even offline or before the
        // request answers.
        ContentFilter savedFilter = loadSavedFilter();
        if (savedFilter != null) {
            buildFilterSections(savedFilter);
            filterView.setData(filterSections);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_list;
    }

    @Override
    protected int getListViewId() {
        return R.id.topic_listview;
    }

    @Override
    protected BaseListAdapter<?> getAdapter() {
        // Returns null; the real adapter is created in setupAdapter instead.
        return null;
    }

    @Override
    protected void setupAdapter() {
        // The adapter is made once and reused on later calls.
        if (adapter == null) {
            adapter = new CourseVideoListAdapter(ContentListActivity.this);
        }
        listView.setAdapter(adapter);
    }


    @Override
    public void onEvent( LoadDataCompletedEvent event ) {
        // Filter-model events are checked first and never touch the list.
        if (event != null && getFilterEventKey().equals(event.getEventKey())) {
                onLoadDataCompleted(event);
        } else if (event != null && getEventKey().equals(event.getEventKey())) {
            switch (event.getType()) {
                case Refresh:
                    listView.onRefreshComplete();
                    break;
                case LoadMore:
                    // 1 when the model reports more pages, else 0.
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
                default:
                    break;
            }

            VideoListData videoListData = getModel().getResult();
            if (videoListData != null) {
                // When handleStatus returns false the result is shown; when it returns true the
                // list is scrolled to the top, hidden, and a network error is shown.
                if (!ResponseHandler.handleStatus(ContentListActivity.this, videoListData.getStatus(), videoListData.getErrorInfo())) {
                    // Results that are not a success leave the list and error view unchanged.
                    if (videoListData.isSeccuss()) {

                        // An empty video list shows NoData rather than an empty list.
                        if (videoListData.getVideos().size() == 0) {

                            listView.setVisibility(View.GONE);
                            showError(BaseErrorView.ErrorViewState.NoData);

                        } else {

                            adapter.setVideoList(videoListData);

                            listView.setVisibility(View.VISIBLE);

                            hideError();

                        }
                    }
                } else {

                    listView.smoothScrollToPosition(0);

                    listView.setVisibility(View.INVISIBLE);

                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);

                }
            } else {

                // A null result hides the list and shows NotFound.
                listView.setVisibility(View.GONE);

                showError(BaseErrorView.ErrorViewState.NotFound);
            }
        }
    }

    @Override
    public void onEvent( LoadDataErrorEvent event ) {
        // A filter load error only clears filterLoaded.
        if (event != null && getFilterEventKey().equals(event.getEventKey())) {
            onLoadDataError(event);
        } else if (event != null && getEventKey().equals(event.getEventKey())) {
            if (listView != null) {
                switch (event.getType()) {
                    case Refresh:
                        listView.onRefreshComplete();
                        // A failed refresh keeps the list visible under the network error.
                        listView.setVisibility(View.VISIBLE);
                        showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        break;
                    case LoadMore:
                        // A failed page load updates the more flag; the toast appears only when
                        // there is no connection.
                        listView.setHas(getModel().hasMore() ? 1 : 0);
                        if (!NetworkUtils.isConnected(this)) {
                            showCenterToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                        }
                        break;
                    case LoadFromCache:
                        // Clears the cache-loading flag inherited from the base list activity.
                        loadingFromCache = false;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void onLoadDataCompleted( LoadDataCompletedEvent event ) {
        // Only a Refresh result from the filter model is applied.
        switch (event.getType()) {
            case Refresh:
                applyFilterResult();
                break;
            default:
                break;
        }
    }

    @Override
    protected ModelBase<VideoListData> getModel() {
        return ContentListModel.getInstance();
    }

    @Override
    protected void initModelParams() {
        // The event key is set before loading so the model's events match this screen's key.
        ContentListModel.getInstance().setEventKey(getEventKey());
        // Module id is null when the intent lacks the extra.
        ContentListModel.getInstance().setData(getIntent().getStringExtra(MODULE_ID_KEY), filterKey);
    }

    @Override
    protected boolean shouldLoadFromCache() {
        // The list is always fetched fresh, never read from cache.
        return false;
    }

    @Override
    protected String getEventKey() {
        // The filter key appends "filter" to this, so the two loads never share a key.
        return ContentListActivity.class.getSimpleName();
    }

    /**
     * Created once, at full screen width and content height. It is focusable and outside-touchable
     * so it takes key input and sees touches outside itself.
     */
    private void ensurePopupWindow( View showView ) {
        if (filterPopup == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            filterPopup = new PopupWindow(null, dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterPopup.setFocusable(true);
            filterPopup.setOutsideTouchable(true);
        }
    }

    private void showFilterPopup( View showView ) {
        // Recreated only when the view is null; the same listener is attached again.
        if (filterView == null) {
            filterView = new FilterView(this);
            filterView.setOnFilterListener(filterListener);
        }
        ensurePopupWindow(showView);
        // The filter view is given the popup, so it can refer to the window it is shown in.
        filterView.popupWindow = filterPopup;
        filterPopup.setContentView(filterView);

        filterPopup.showAtLocation(showView, Gravity.BOTTOM, 0, 0);
        filterPopup.update();
        filterView.show();
        filterView.setFocusable(true);
        filterView.setFocusableInTouchMode(true);

        // The dismiss listener is set on every show and receives this activity.
        filterPopup.setOnDismissListener(new PopupDismissListener(this));
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            // All three ids, the back container among them, open the filter popup.
            case R.id.header_back_container:
            case R.id.header_filter_btn_container:
            case R.id.header_filter_btn:
                onFilterButtonClick();
                break;
            default:
                break;
        }
    }

    /**
     * Shows Loading and sets the event key on the shared model again, so the reload's events match
     * this screen, then starts loading through onContentReady.
     */
    final void reloadData() {
        showError(BaseErrorView.ErrorViewState.Loading);
        ContentListModel.getInstance().setEventKey(getEventKey());
        onContentReady();
    }

    private void onFilterButtonClick() {
        // The popup is anchored to the decor view, so it sits at the bottom of the whole window.
        showFilterPopup(getWindow().getDecorView());
    }

    private ContentFilter loadSavedFilter() {
        String dataString = AppPreferences.getInstance(this)
                .getContentFilterData();
        ContentFilter data = null;
        // Returns null when nothing has been saved; malformed JSON makes Gson throw.
        if (!TextUtils.isEmpty(dataString)) {
            Gson gson = new Gson();
            data = gson.fromJson(dataString, ContentFilter.class);
        }
        return data;
    }

    private void requestFilterData() {
        // Skipped when options are already loaded or there is no connection; offline, only the
        // saved filter is shown.
        if (!filterLoaded && NetworkUtils.isConnected(this)) {
            ContentFilterModel.getInstance()
                    .setEventKey(getFilterEventKey());
            ContentFilterModel.getInstance().loadData();
        }
    }

    private void resetFilterLoaded() {
        filterLoaded = false;
    }

    private void applyFilterResult() {
        ContentFilter result = ContentFilterModel.getInstance().getResult();
        if (result != null) {
            // Set only when a result exists, so a null result allows another request.
            filterLoaded = true;
            buildFilterSections(ContentFilterModel.getInstance().getResult());
            filterView.setData(filterSections);
            // Saved so the next launch can restore it through loadSavedFilter.
            saveFilter(ContentFilterModel.getInstance().getResult());

        }
    }

    private void saveFilter( ContentFilter filter ) {
        if (filter != null) {
            Gson gson = new Gson();
            String dataString = gson.toJson(filter);
            AppPreferences.getInstance(this)
                    .setContentFilterData(dataString);
        }
    }

    private void onLoadDataError( LoadDataErrorEvent event ) {
        resetFilterLoaded();
    }

    /**
     * Builds one "subject_id" section with one element per subject, using the id as a string. For
     * example, subjects (0, "A") and (3, "B") give elements "0" and "3". Element "0" is selected
     * and filterText shows "A". A null subject list gives a section with no elements. If several
     * subjects have id 0, all are selected and filterText shows the last one. A null input leaves
     * filterSections unchanged.
     */
    private void buildFilterSections( ContentFilter data ) {
        if (data != null) {
            filterSections = new ArrayList<FilterSection>();
            FilterSection mFilterSection = new FilterSection();

            mFilterSection.setFilterKey("subject_id");
            mFilterSection.setFilterName("科目");

            List<FilterElement> elementList = new ArrayList<FilterElement>();

            List<ContentSubject> courseList = null;

            if (data.getSubjectList() != null) {
                courseList = data.getSubjectList();

                for (int i = 0; i < courseList.size(); i++) {

                    ContentSubject course = courseList.get(i);
                    FilterElement element = new FilterElement();
                    element.setElementName(course.getSubjectName());
                    element.setElementId(course.getSubjectId() + "");
                    element.setItemSelected(false);
                    if (0 == course.getSubjectId()) {
                        element.setItemSelected(true);
                        filterText.setText(course.getSubjectName());
                    }

                    elementList.add(element);
                }
            }

            mFilterSection.setFilterElements(elementList);

            filterSections.add(mFilterSection);
        }
    }

    private String getFilterEventKey() {
        return ContentListActivity.class.getSimpleName() + "filter";
    }
}
