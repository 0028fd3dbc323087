/*
 * Shows a paged, pull-to-refresh list of topics for the module id in the intent, with a subject
 * filter in a popup. Two loads report back through onEvent and are told apart by event key. The
 * list is keyed by getEventKey and runs through the shared TopicListModel set up in
 * initModelParams. The subject list is keyed by the same name plus filter and runs through
 * ContentFilterModel. A completed filter refresh builds the filter section, gives it to FilterView
 * and saves it as JSON, so the next onCreate can fill the popup before the network answers.
 * Picking a filter goes through FilterChangeListener, which sets selectedFilterKey and calls
 * reloadData.
 */
package com.lorrorex.courser.activity.topic;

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
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.activity.shared.RefreshLoadMoreListActivity;
import com.lorrorex.courser.adapter.topic.TopicListAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.model.ContentFilterModel;
import com.lorrorex.courser.model.TopicListModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.ContentFilter;
import com.lorrorex.courser.model.contact.ContentSubject;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.model.contact.FilterSection;
import com.lorrorex.courser.model.contact.TopicList;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.filter.FilterView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: TopicListActivity
 * @classDescription: 专题列表
 */
public class TopicListActivity extends RefreshLoadMoreListActivity<TopicList> implements View.OnClickListener {
    /**
     * Intent extra holding the module id that initModelParams passes to TopicListModel.setData.
     */
    public static final String MODULE_ID = "module_id";
    /**
     * Intent extra shown as the head bar title.
     */
    public static final String TITLE = "title";

    /**
     * Created once in setupAdapter and reused whenever the list is set up again.
     */
    private TopicListAdapter adapter;
    HeadBar headBar;
    private View filterButton;
    private View filterContainer;
    TextView filterTextView;
    private FilterView filterView;
    private PopupWindow popupWindow;
    private List<FilterSection> filterSections;
    /**
     * Set true once a filter refresh has been applied, which stops loadFilterIfNeeded from
     * requesting the filter again; cleared when a filter load fails.
     */
    private boolean filterLoaded = false;
    /**
     * Current filter key, such as subject_id=0, or empty for no filter. initModelParams sends it
     * to the model together with the module id.
     */
    String selectedFilterKey = "";

    /**
     * One listener, shared by the FilterView built in onCreate and any FilterView rebuilt in
     * showFilterPopup.
     */
    private FilterView.OnFilterListener filterListener=new FilterChangeListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBar=(HeadBar) findViewById(R.id.topic_headbar);
        headBar.setTitle(getIntent().getStringExtra(TITLE));
        addErrorView((RelativeLayout) findViewById(R.id.topic_errorview_container));
        // The loading state stays until the first list event arrives and onEvent replaces it with
        // the list or an error state.
        showError(BaseErrorView.ErrorViewState.Loading);
        listView.setPullAndRefreshTexts(
                getResources().getString(R.string.coffeehouse_refresh_info),
                getResources().getString(R.string.coffeehouse_refresh_info)
        );
        // init headbar btns
        filterButton = findViewById(R.id.header_filter_btn);
        filterContainer = findViewById(R.id.header_filter_btn_container);
        filterTextView = (TextView) findViewById(R.id.tvfilter);
        filterButton.setOnClickListener(this);
        filterContainer.setOnClickListener(this);

        // Initial FilterView
        TopicListModel.getInstance().setFilterKey("");
        // TopicListModel is a singleton that keeps its filter key between screens, so the key is
        // cleared just above before the filter request starts.
        loadFilterIfNeeded();
        filterView = new FilterView(this);
        filterView.setOnFilterListener(filterListener);
        // A filter cached from an earlier run fills the popup at once; applyContentFilter replaces
        // it when the network filter arrives.
        ContentFilter cachedFilter = loadSavedFilter();
        if (cachedFilter != null) {
            buildFilterSections(cachedFilter);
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

    /**
     * Returns null; the list gets its adapter through setupAdapter instead.
     */
    @Override
    protected BaseListAdapter<?> getAdapter() {
        return null;
    }

    @Override
    protected void setupAdapter() {
        if (adapter == null) {
            adapter = new TopicListAdapter(this);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Filter events are checked first, and only a Refresh completion applies the filter; other
        // filter event types are ignored.
        if (event != null && getFilterEventKey().equals(event.getEventKey())) {
            handleRefreshCompleted(event);
        } else if (event != null && getEventKey().equals(event.getEventKey())) {
            // LoadMore passes 1 or 0 to tell the list whether more pages exist, and Refresh ends
            // the pull indicator. Every list event then goes through the shared result handling
            // below.
            switch (event.getType()) {
                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
                case Refresh:
                    listView.onRefreshComplete();
                    break;
            }

            TopicList result = getModel().getResult();
            if (result != null) {
                // When handleStatus returns true for the result's status, the list scrolls to the
                // top, is hidden, and the network error state is shown.
                if (ResponseHandler.handleStatus(TopicListActivity.this, result.getStatus(), result.getErrorInfo())) {
                    listView.smoothScrollToPosition(0);
                    listView.setVisibility(View.INVISIBLE);
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                } else {
                    // special_topics must be non-null. An empty list shows the no-data state;
                    // otherwise the whole result goes to the adapter. A result that handleStatus
                    // does not handle and that is not successful changes nothing on screen.
                    if (result.isSeccuss()) {
                        if(result.special_topics.size()==0){
                            listView.setVisibility(View.GONE);
                            showError(BaseErrorView.ErrorViewState.NoData);
                        }else{
                            adapter.setData(result);
                            listView.setVisibility(View.VISIBLE);
                            hideError();
                        }
                    }
                }
            } else {
                // A null result hides the list and shows the not-found state.
                listView.setVisibility(View.GONE);
                showError(BaseErrorView.ErrorViewState.NotFound);
            }
        }
    }
    @Override
    public void onEvent(LoadDataErrorEvent event) {
        // A filter load error only clears filterLoaded. List errors are handled only while
        // listView exists.
        if (event != null && getFilterEventKey().equals(event.getEventKey())) {
            resetFilterOnError(event);
        } else if (event != null && getEventKey().equals(event.getEventKey()) && listView!=null) {
            switch (event.getType()) {
                case Refresh:
                    listView.onRefreshComplete();
                    listView.setVisibility(View.VISIBLE);
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                    break;
                case LoadMore:
                    // After a failed LoadMore the more-pages indicator is recomputed, and a toast
                    // appears only when the device is offline.
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    if (!NetworkUtils.isConnected(this)) {
                        showCenterToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                    break;
                case LoadFromCache:
                    // Clears the inherited loadingFromCache flag after a cache load error.
                    loadingFromCache = false;
                    break;
            }
        }
    }

    private void handleRefreshCompleted(LoadDataCompletedEvent event) {
        switch (event.getType()) {
            case Refresh:
                this.applyContentFilter();
                break;
        }
    }

    @Override
    protected ModelBase<TopicList> getModel() {
        return TopicListModel.getInstance();
    }

    @Override
    protected void initModelParams() {
        // onEvent matches this event key to recognise list events. setData sends the module id
        // extra and the current filter key.
        TopicListModel.getInstance().setEventKey(getEventKey());
        TopicListModel.getInstance().setData(getIntent().getStringExtra(MODULE_ID),selectedFilterKey);
    }

    @Override
    protected boolean shouldLoadFromCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        // The simple class name is the list event key, and with filter appended it becomes the
        // filter event key.
        return TopicListActivity.class.getSimpleName();
    }
    @Override
    protected void onDestroy() {
        // Dismissing a popup that is still showing keeps it from outliving the activity's window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
    private void ensurePopupWindow(View view) {
        // Created lazily, once, at the full display width and its content's height; every later
        // showFilterPopup reuses it.
        if (popupWindow == null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            popupWindow = new PopupWindow(null, dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
    }
    private void showFilterPopup(View view) {
        if (filterView == null) {
            filterView = new FilterView(this);
            filterView.setOnFilterListener(filterListener);
        }
        ensurePopupWindow(view);

        filterView.popupWindow = popupWindow;

        popupWindow.setContentView(filterView);
        // The popup is shown at the bottom of the screen, relative to the decor view passed in by
        // onFilterButtonClick.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        filterView.show();
        filterView.setFocusable(true);
        filterView.setFocusableInTouchMode(true);
        // A new FilterDismissListener replaces the previous one each time the popup is shown.
        popupWindow.setOnDismissListener(new FilterDismissListener(this));
    }
    /**
     * Called by FilterChangeListener. It shows loading, puts the list event key back on the shared
     * model so onEvent recognises the results, then calls onContentReady to load again.
     */
    final void reloadData() {
        showError(BaseErrorView.ErrorViewState.Loading);
        TopicListModel.getInstance().setEventKey(getEventKey());
        onContentReady();
    }
    @Override
    public void onClick(View v) {
        // All three ids open the filter popup.
        switch (v.getId()) {
            case R.id.header_back_container:
            case R.id.header_filter_btn:
            case R.id.header_filter_btn_container:
                this.onFilterButtonClick();
                break;
        }
    }

    private void onFilterButtonClick() {
        showFilterPopup(getWindow().getDecorView());
    }

    private ContentFilter loadSavedFilter() {
        // Returns null when nothing has been saved; otherwise Gson parses back the JSON that
        // saveFilter wrote.
        String contentFilterJson = AppPreferences.getInstance(this).getContentFilter();
        if (!TextUtils.isEmpty(contentFilterJson)) {
            Gson gson = new Gson();
            ContentFilter filter = gson.fromJson(contentFilterJson, ContentFilter.class);
            return filter;
        }
        return null;
    }
    private void loadFilterIfNeeded() {
        // The filter is requested only while not yet loaded and while the device is online.
        // Offline, the popup has only what loadSavedFilter found.
        if (!filterLoaded && NetworkUtils.isConnected(this)) {
            ContentFilterModel.getInstance().setEventKey(getFilterEventKey());
            ContentFilterModel.getInstance().loadData();
        }
    }
    private void resetFilterLoaded() {
        filterLoaded = false;
    }
    private void applyContentFilter() {
        // A null result leaves filterLoaded false and the popup unchanged. Otherwise the filter is
        // marked loaded, shown and cached.
        if (ContentFilterModel.getInstance().getResult() != null) {
            filterLoaded = true;
            buildFilterSections(ContentFilterModel.getInstance().getResult());
            filterView.setData(filterSections);
            saveFilter(ContentFilterModel.getInstance().getResult());
        }
    }

    private void saveFilter(ContentFilter filter) {
        if (filter != null) {
            Gson gson = new Gson();
            String savedFilter = gson.toJson(filter);
            AppPreferences.getInstance(this).saveContentFilter(savedFilter);
        }
    }

    private void resetFilterOnError(LoadDataErrorEvent event) {
        resetFilterLoaded();

    }
    /**
     * Builds a single subject_id section with one element per subject, using string ids, and
     * preselects only the subject with id 0, writing its name to the filter label. For example,
     * subjects with ids 0, 3 and 7 give elements 0, 3 and 7 with the first one selected. A null
     * subject list gives a section with no elements, and a null filter leaves filterSections as it
     * was.
     */
    private void buildFilterSections(ContentFilter contentFilter) {
        if (contentFilter != null) {
            filterSections = new ArrayList<>();
            FilterSection section = new FilterSection();
            section.setFilterKey("subject_id");
            section.setFilterName("科目");
            List<FilterElement> elements = new ArrayList<FilterElement>();
            if (contentFilter.getSubjectList() != null) {

                for (int i = 0; i < contentFilter.getSubjectList().size(); i++) {
                    ContentSubject subject = contentFilter.getSubjectList().get(i);
                    FilterElement element = new FilterElement();
                    element.setElementName(subject.getSubjectName());
                    element.setElementId("" + subject.getSubjectId());
                    element.setItemSelected(false);

                    if (subject.getSubjectId() == 0) {
                        element.setItemSelected(true);
                        filterTextView.setText(subject.getSubjectName());
                    }
                    elements.add(element);
                     }

            }

            section.setFilterElements(elements);

            filterSections.add(section);
        }
    }
    private String getFilterEventKey() {
        // Kept distinct from getEventKey so filter events never reach the list handling in
        // onEvent.
        return TopicListActivity.class.getSimpleName() + "filter";
    }
}
