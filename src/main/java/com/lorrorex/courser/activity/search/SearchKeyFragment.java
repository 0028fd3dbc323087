/*
 * Shows search results for one keyword in a list fed by the shared SearchResultListModel
 * singleton. The model's event key is set to this fragment's key, so its load events reach these
 * handlers. A keyword arrives through searchKeyword: if the adapter already exists the search
 * starts at once; otherwise the keyword waits until onDataLoaded builds the adapter, clears old
 * rows and starts the first load. refreshData chooses between doing nothing for an empty keyword,
 * showing the no-network state, or refreshing the model. The completed and error events then set
 * the error view and feed the adapter. Pull-to-refresh, load-more and the cache are all switched
 * off.
 */
package com.lorrorex.courser.activity.search;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.adapter.search.SearchResultAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.MenuType;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.SearchResultListModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.SearchResultData;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.shared.CustomDrawerLayout;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;
import com.lorrorex.courser.view.widget.EditTextWithDel;

import org.apache.http.util.TextUtils;

/**
 * 根据输入搜索的界面
 */
public class SearchKeyFragment extends RefreshLoadMoreListFragment<SearchResultData> implements View.OnClickListener {

    private ViewGroup rootView;
    SearchResultAdapter resultAdapter;

    EditTextWithDel searchInput;
    ImageButton delButton;

    private CustomDrawerLayout drawerLayout;
    private boolean isFirstLaunch = true;

    /**
     * The current search term, kept here because searchKeyword can run before the adapter exists.
     */
    private String keyword;

    private TextWatcher textWatcher = new KeyTextWatcher(this);
    private Runnable searchInputRunnable = new SearchInputRunnable(this);
    private TextView.OnEditorActionListener editorActionListener = new KeyEditorListener(this);

    @Override
    protected BaseAdapter getAdapter() {
        // Null until onDataLoaded first creates the adapter.
        return getResultAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headbar_cancle_text:
                showHome();
                break;
            case R.id.search_bar_del_imageview:
                // Only clears the text; unlike SearchActivity's delete button, it does not switch
                // fragments.
                searchInput.setText("");
                break;
            case R.id.empty_view:
                hideSoftInput();
                break;
            default:
                break;
        }
    }

    public void searchKeyword(String keyword) {
        this.keyword = keyword;
        SearchResultAdapter adapter = this.resultAdapter;
        // The adapter doubles as a ready flag. On a fresh instance, as when SearchActivity first
        // calls this, it is null, so only the keyword is kept and onDataLoaded runs the search
        // later.
        if (adapter != null) {
            SearchResultListModel.getInstance().setKeyword(keyword);
            showError(ErrorViewState.Loading);
            refreshData();
        }
    }

    private void showHome() {
        ((MainActivity) getHostActivity()).onTabSelected(MenuType.Home);
    }

    @Override
    protected void refreshData() {
        // TextUtils.isEmpty treats null and "" alike, so an empty term hides the error view and
        // sends no request.
        if (TextUtils.isEmpty(this.keyword)) {
            hideErrorView();
        } else {
            // The network is checked before asking the model, so when offline no request is made
            // and NetworkNotAvailable shows straight away.
            if (NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                getModel().loadDataRefresh();
            } else {
                showError(ErrorViewState.NetworkNotAvailable);
            }
        }
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.activity_search_searchactivity, container, false);
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Keys must match; hot-search events carry "SearchFragment" and are skipped here.
        if (event != null && getEventKey().equals(event.getEventKey())) {
            if (getModel() != null && getModel().getResult() != null) {
                // The server status and error info go to ResponseHandler before the base class
                // processes the event.
                ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(),
                        getModel().getResult().getErrorInfo());
            }

            super.onEvent(event);

            switch (event.getType()) {
                case Refresh:
                    // A refresh with no result or an empty one swaps in the not-found text and
                    // image and logs a SearchEmpty analytics event; other event types leave the
                    // error view alone.
                    if (getModel() == null || getModel().getResult() == null || getModel().isEmpty()) {
                        if (errorView != null) {
                            errorView.setEmptyDataResId(R.string.sorry_there_no_data);
                            errorView.setEmptyDataImageResId(R.drawable.search_nocontent);
                        }
                        showError(ErrorViewState.NotFound);

                        CourserApplication.getAnalytics().onEvent("SearchEmpty");
                    } else {
                        hideErrorView();
                    }
                    break;
                default:
                    break;
            }

            // The adapter gets the model's result on every matching completion, including an empty
            // one.
            if (getModel().getResult() != null) {
                resultAdapter.setData(getModel().getResult());
            }

        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if (event != null && event.getEventKey().equals(getEventKey())) {
            if (listView != null) {
                switch (event.getType()) {
                    case LoadFromCache:
                        // A failed cache load clears loadedFromCache and falls back to a network
                        // refresh.
                        loadedFromCache = false;
                        refreshData();
                        break;
                    case LoadMore:
                        // setHas gets 1 when the model reports more pages, 0 otherwise.
                        listView.setHas(getModel().hasMore() ? 1 : 0);
                        break;
                    case Refresh:
                        listView.onRefreshComplete();
                        // A failed refresh shows an error state only when no data is held,
                        // choosing NetworkNotAvailable when offline and Error otherwise; rows
                        // already loaded stay in place.
                        if (getModel() == null || getModel().getResult() == null
                                || getModel().isEmpty()) {
                            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                                showError(ErrorViewState.NetworkNotAvailable);
                            } else {
                                showError(ErrorViewState.Error);
                            }
                        }
                        break;
                }
            }
        }

    }

    @Override
    protected boolean isRefreshEnabled() {
        // With both gestures off, new results come only from searchKeyword and onDataLoaded.
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected int getListViewId() {
        return R.id.searchfragment_listview;
    }

    protected BaseListAdapter<SearchResultData> getResultAdapter() {
        return resultAdapter;
    }

    @Override
    protected void onDataLoaded() {
        if (resultAdapter == null) {
            // The adapter is a field, so it survives view recreation and each new list view gets
            // the same one.
            resultAdapter = new SearchResultAdapter(getHostActivity());
        }

        listView.setAdapter(resultAdapter);

        // An empty SearchResultData clears any earlier search's rows before the new load.
        SearchResultData data = new SearchResultData();
        resultAdapter.setData(data);
        SearchResultListModel.getInstance().setKeyword(keyword);

        showError(ErrorViewState.Loading);

        refreshData();
        hideSoftInput();
    }

    @Override
    protected ModelBase<SearchResultData> getModel() {
        return SearchResultListModel.getInstance();
    }

    @Override
    protected void initViews() {
        // The model is a singleton; setting its event key here tags its events with this
        // fragment's key, which the onEvent filters rely on.
        SearchResultListModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        return SearchKeyFragment.class.getSimpleName();
    }

    @Override
    public boolean onBackPressed() {
        showHome();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        MyLogger.d("InputMethod", "search fragment onPause isFirstLaunch==" + isFirstLaunch);
        hideSoftInput();
        super.onPause();
    }

    @Override
    protected ViewGroup getContentView(ViewGroup rootView) {
        // The error view sits inside errorview_content_container of the inflated layout, using the
        // match-parent params below.
        ViewGroup contentView = (ViewGroup) rootView.findViewById(R.id.errorview_content_container);
        return contentView;
    }

    @Override
    protected ViewGroup.LayoutParams getErrorLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


}
