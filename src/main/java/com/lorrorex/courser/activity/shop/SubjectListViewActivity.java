/*
 * Shows a refreshable, paged list of mall products for one subject, with a bottom popup filter
 * listing subjects. The subject id comes from the starting intent, and initModelParams turns it
 * into the query handed to the shared SubjectListModel. Two loads report through the same event
 * methods: the product list, tagged with getEventKey, and the subject list from
 * ContentFilterModel, tagged with getFilterEventKey. Each onEvent routes by that key. The subject
 * list is cached as JSON in AppPreferences, so the popup can be filled at start and is replaced
 * once a fresh copy arrives.
 */
package com.lorrorex.courser.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.RefreshLoadMoreListActivity;
import com.lorrorex.courser.adapter.listing.MallsAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.ContentFilterModel;
import com.lorrorex.courser.model.SubjectListModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.ContentFilter;
import com.lorrorex.courser.model.contact.ContentSubject;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.model.contact.FilterSection;
import com.lorrorex.courser.model.contact.SubjectMalls;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.filter.FilterView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the mall products of one subject, with a popup to pick the subject.
 */
public class SubjectListViewActivity extends RefreshLoadMoreListActivity<SubjectMalls> implements View.OnClickListener {

    private View filterButton;
    private View filterButtonContainer;
    /**
     * Header label showing a subject name; it is set while the filter sections are built.
     */
    TextView filterText;

    private PopupWindow popupWindow;
    private FilterView filterView;
    private MallsAdapter adapter;
    HeadBar headBar;
    private int subjectId;
    /**
     * Becomes true once a fresh subject list has been applied, which stops requestFilterData from
     * fetching again; a failed fetch resets it.
     */
    private boolean filterLoaded = false;
    /**
     * Query key for the list model, rebuilt by initModelParams from subjectId.
     */
    String filterKey = "";
    /**
     * Rebuilt by buildFilterSections; it holds a single section of subjects and is what the popup
     * displays.
     */
    private List<FilterSection> filterSections;

    /**
     * Receives the popup's filter events; the same instance is attached to every FilterView this
     * activity creates.
     */
    private FilterView.OnFilterListener filterListener = new SubjectListFilterListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // subjectId is read before super.onCreate, so it is set before any base-class setup runs;
        // without the extra it stays 0.
        Intent intent = getIntent();
        if (intent != null) {
            subjectId = intent.getIntExtra("filter_subject_id_Key", 0);
        }
        super.onCreate(savedInstanceState);
        headBar = (HeadBar) findViewById(R.id.topic_headbar);
        headBar.setTitle("");
        addErrorView((RelativeLayout) findViewById(R.id.topic_errorview_container));
        // The loading state stays up until the first list event replaces it with data or an error.
        showError(BaseErrorView.ErrorViewState.Loading);
        listView.setPullAndRefreshTexts(getResources().getString(R.string.coffeehouse_refresh_info),
                getResources().getString(R.string.coffeehouse_refresh_info));
        filterButton = findViewById(R.id.header_filter_btn);
        filterButtonContainer = findViewById(R.id.header_filter_btn_container);
        filterText = (TextView) findViewById(R.id.tvfilter);
        filterButton.setOnClickListener(this);
        filterButtonContainer.setOnClickListener(this);
        SubjectListModel.getInstance().setFilterKey(filterKey);
        // A fresh subject list is requested here; it comes back through onEvent under the filter
        // key.
        requestFilterData();
        filterView = new FilterView(this);
        filterView.setOnFilterListener(filterListener);
        // A cached subject list fills the popup at once, and setElementChecked marks the current
        // subject; with no cache the popup stays empty until the fetch succeeds.
        ContentFilter contentFilter = loadSavedFilter();
        if (contentFilter != null) {
            buildFilterSections(contentFilter);
            filterView.setData(filterSections);
            filterView.setElementChecked(subjectId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_list;
    }

    @Override
    protected int getListViewId() {
        return R.id.topic_listview;
    }

    @Override
    protected BaseListAdapter<?> getAdapter() {
        return null;
    }

    @Override
    protected void setupAdapter() {
        // The adapter is created once and reused, so later setup calls reattach the same adapter
        // and its loaded malls.
        if (adapter == null) {
            adapter = new MallsAdapter(this);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Filter events are checked first and list events are matched by getEventKey; null events
        // and events with other keys are ignored.
        if ((event != null) && (getFilterEventKey().equals(event.getEventKey()))) {
            handleCompletedEvent(event);
        } else if ((event != null) && (getEventKey().equals(event.getEventKey()))) {
            switch (event.getType()) {
            case Refresh:
                listView.onRefreshComplete();
                break;
            case LoadMore:
                // setHas receives 1 when the model reports more pages and 0 otherwise.
                listView.setHas(getModel().hasMore() ? 1 : 0);
                break;
            default:
                break;
            }
            SubjectMalls model = getModel().getResult();
            if (model != null) {
                // When handleStatus returns true, the reply is treated as an error status: the
                // list returns to the top, is hidden, and the network error view shows.
                if (ResponseHandler.handleStatus(this, model.getStatus(), model.getErrorInfo())) {
                    listView.smoothScrollToPosition(0);
                    listView.setVisibility(View.INVISIBLE);
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                } else if (model.isSeccuss()) {
                    // A successful reply with no malls shows the no-data view; otherwise setMalls
                    // gets the malls with true and the list is shown.
                    if (model.getMalls().size() == 0) {
                        listView.setVisibility(View.GONE);
                        showError(BaseErrorView.ErrorViewState.NoData);
                    } else {
                        adapter.setMalls(model.malls, true);
                        listView.setVisibility(View.VISIBLE);
                        hideError();
                    }

                }
            } else {
                listView.setVisibility(View.GONE);
                showError(BaseErrorView.ErrorViewState.NotFound);
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        // Routing mirrors the completed handler; list errors are ignored once listView is null.
        if ((event != null) && (getFilterEventKey().equals(event.getEventKey()))) {
            handleFilterLoadFailed(event);
        } else if ((event != null) && (getEventKey().equals(event.getEventKey())) && (listView != null)) {
            switch (event.getType()) {
            case LoadFromCache:
                // A failed cache read only clears loadingFromCache; no error view is shown.
                loadingFromCache = false;
                break;
            case Refresh:
                listView.onRefreshComplete();
                listView.setVisibility(View.VISIBLE);
                // The list stays visible while the network error view shows, unlike the
                // error-status path above, which hides it.
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                break;
            case LoadMore:
                listView.setHas(getModel().hasMore() ? 1 : 0);
                // A load-more failure keeps the loaded rows and shows a toast only when the device
                // is offline.
                if (!NetworkUtils.isConnected(this)) {
                    showCenterToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                }
                break;
            default:
                break;
            }
        }
    }

    private void handleCompletedEvent(LoadDataCompletedEvent event) {
        // Only a Refresh-type filter event applies the new subject list; other types are dropped.
        switch (event.getType()) {
        case Refresh:
            applyFilterResult();
            break;
        default:
            break;
        }
    }

    @Override
    protected ModelBase<SubjectMalls> getModel() {
        return SubjectListModel.getInstance();
    }

    @Override
    protected void initModelParams() {
        // Example: subjectId 12 gives the key mall_type_subject=12.
        filterKey = "mall_type_subject" + "=" + subjectId;
        SubjectListModel.getInstance().setEventKey(getEventKey());
        SubjectListModel.getInstance().setData(filterKey);
    }

    @Override
    protected boolean shouldLoadFromCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        // The filter key appends filter to this name, so the two keys never match each other.
        return SubjectListViewActivity.class.getSimpleName();
    }

    private void initPopupWindow(View anchorView) {
        // The popup is built once, on first use, at full screen width in pixels and content
        // height, and is focusable so it takes input focus while open.
        if (popupWindow == null) {
            DisplayMetrics display = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(display);
            int width = display.widthPixels;
            popupWindow = new PopupWindow(null, width, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
    }

    private void showFilterPopup(View anchorView) {
        // The filter view is rebuilt if missing, with the same listener, so the popup always has
        // content.
        if (filterView == null) {
            filterView = new FilterView(this);
            filterView.setOnFilterListener(filterListener);
        }
        initPopupWindow(anchorView);
        filterView.popupWindow = popupWindow;
        popupWindow.setContentView(filterView);
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom of the anchor's window.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        filterView.show();
        filterView.setFocusable(true);
        filterView.setFocusableInTouchMode(true);
        // A new dismiss listener is set on each show; the popup keeps only the latest one.
        popupWindow.setOnDismissListener(new SubjectListDismissListener(this));
    }

    final void reloadSubjects() {
        // Shows loading, then retags the list model with this activity's key before handing off to
        // onContentReady.
        showError(BaseErrorView.ErrorViewState.Loading);
        SubjectListModel.getInstance().setEventKey(getEventKey());
        onContentReady();
    }

    private void showFilterFromDecor() {
        showFilterPopup(getWindow().getDecorView());
    }

    private ContentFilter loadSavedFilter() {
        String savedFilterString = AppPreferences.getInstance(this).getContentFilter();
        ContentFilter contentFilter = null;
        if (!TextUtils.isEmpty(savedFilterString)) {
            Gson gson = new Gson();
            contentFilter = gson.fromJson(savedFilterString, ContentFilter.class);
        }
        return contentFilter;
    }

    private void requestFilterData() {
        // No request is made once a fresh list is loaded or while the device is offline. The event
        // key is set first, so the reply is routed to the filter branch of onEvent.
        if (!filterLoaded && NetworkUtils.isConnected(this)) {
            ContentFilterModel.getInstance().setEventKey(getFilterEventKey());
            ContentFilterModel.getInstance().loadData();
        }
    }

    private void resetFilterLoaded() {
        filterLoaded = false;
    }

    private void applyFilterResult() {
        // A null result leaves the popup and the cache as they were.
        if (ContentFilterModel.getInstance().getResult() != null) {
            filterLoaded = true;
            buildFilterSections(ContentFilterModel.getInstance().getResult());
            filterView.setData(filterSections);
            filterView.setElementChecked(subjectId);
            // Saving the JSON lets the next launch fill the popup before its own fetch returns.
            saveFilter(ContentFilterModel.getInstance().getResult());
        }
    }

    private void saveFilter(ContentFilter contentFilter) {
        if (contentFilter != null) {
            Gson gson = new Gson();
            String contentFilterJson = gson.toJson(contentFilter);
            AppPreferences.getInstance(this).setContentFilter(contentFilterJson);
        }
    }

    private void handleFilterLoadFailed(LoadDataErrorEvent event) {
        // Clearing the flag lets a later requestFilterData call fetch again.
        resetFilterLoaded();
    }

    private void buildFilterSections(ContentFilter contentFilter) {
        // A null filter leaves filterSections unchanged; otherwise a new list with one section
        // keyed mall_type_subject is built.
        if (contentFilter != null) {
            filterSections = new ArrayList<FilterSection>();
            FilterSection filterSection = new FilterSection();
            filterSection.setFilterKey("mall_type_subject");
            filterSection.setFilterName("");
            List<FilterElement> filterElements = new ArrayList<FilterElement>();
            if (contentFilter.getSubjectList() != null) {
                for (int i = 0; i < contentFilter.getSubjectList().size(); i++) {
                    ContentSubject contentSubject = contentFilter.getSubjectList().get(i);
                    FilterElement element = new FilterElement();
                    element.setElementName(contentSubject.getSubjectName());
                    // Ids become strings: for example, subjects with ids 0 and 3 give elements 0,
                    // marked selected, and 3, unselected.
                    element.setElementId(contentSubject.getSubjectId() + "");
                    element.setItemSelected(false);
                    // Only a subject with id 0 starts selected, and the header label then takes
                    // the name of the first subject in the list.
                    if (contentSubject.getSubjectId() == 0) {
                        element.setItemSelected(true);
                        filterText.setText(contentFilter.getSubjectList().get(0).getSubjectName());
                    }
                    filterElements.add(element);
                }
            }
            // A null subject list still yields the section, with no elements.
            filterSection.setFilterElements(filterElements);
            filterSections.add(filterSection);
        }
    }

    private String getFilterEventKey() {
        return SubjectListViewActivity.class.getSimpleName() + "filter";
    }

    @Override
    public void onClick(View v) {
        // The back container and both filter controls all open the filter popup.
        switch (v.getId()) {
        case R.id.header_back_container:
        case R.id.header_filter_btn_container:
        case R.id.header_filter_btn: {
            showFilterFromDecor();
        }
            break;
        default:
            break;
        }
    }
}
