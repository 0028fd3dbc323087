/*
 * Shows the first search panel, with recent and hot searches. onCreateView builds the two lists
 * and an error view, registers on EventBus, and asks the shared SearchHotResultListModel for hot
 * searches and for history from the database. The answers come back as events and are applied only
 * when their key equals getSearchEventKey(). Hot-search results drive the error view through its
 * loading, no-data and error states, while history only shows or hides its own layout. Taps on
 * either list go through one FragmentSearchListener, and clearing history goes through a confirm
 * dialog.
 */
package com.lorrorex.courser.activity.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.search.SearchActivity.SearchListener;
import com.lorrorex.courser.adapter.search.HotSearchAdapter;
import com.lorrorex.courser.adapter.search.SearchHistoryAdapter;
import com.lorrorex.courser.bean.MenuType;
import com.lorrorex.courser.bean.SearchEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SearchHotResultListModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.SearchHotData;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.shared.CustomDrawerLayout;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;

import de.greenrobot.event.EventBus;

/**
 * 搜索时第一个界面，搜索历史、热门搜索等
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup rootView;
    private CustomDrawerLayout drawerLayout;

    private ListView hotListView;

    View historyLayout;
    private ListView historyListView;

    private HotSearchAdapter hotAdapter;
    private SearchHistoryAdapter historyAdapter;
    private TextView clearAllButton;

    /**
     * Set by the hosting SearchActivity right after it commits this fragment.
     */
    SearchListener searchListener;

    /**
     * One listener instance is given to both adapters, so hot and history taps reach the same
     * code.
     */
    private SearchListener itemListener = new FragmentSearchListener(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_history_delall:
                // Clear-all asks for confirmation first; ClearHistoryConfirmListener receives the
                // dialog's answer.
                DialogUtils.dialogMessage(getHostActivity(), "", getString(R.string.search_title), getString(R.string.homefragment_filter_ok_text), getString(R.string.homefragment_filter_cancel_text),
                        new ClearHistoryConfirmListener(this));
                break;
            default:
                break;

        }
    }


    /**
     * Casts the host to MainActivity and selects its home tab.
     */
    private void showHome() {
        ((MainActivity) getHostActivity()).onTabSelected(MenuType.Home);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_search_frg, container, false);
        // The drawer comes from the app-wide GlobalData and may be null, in which case no
        // open-status listener is installed.
        drawerLayout = GlobalData.getInstance().getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.setMenuOpenStatusListener(new SearchDrawerListener(this));
        }
        initViews(rootView);
        loadSearchData();
        return rootView;
    }

    private void loadSearchData() {
        //没有下拉上拉等的界面，只在初次加载的时候才加载数据
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showError(ErrorViewState.Loading);
        // Both requests carry the same key, which the onEvent handlers below use to accept only
        // their own replies.
        SearchHotResultListModel.getInstance().loadData(getSearchEventKey());
        SearchHotResultListModel.getInstance().loadHistoryFromDB(getSearchEventKey());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initViews(View rootView) {
        hotListView = (ListView) rootView.findViewById(R.id.hot_search_course_view);
        hotAdapter = new HotSearchAdapter(getHostActivity());
        hotListView.setAdapter(hotAdapter);
        hotAdapter.setListener(this.itemListener);

        // The error view fills errorview_container with match-parent params; the cast requires
        // that container to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.errorview_container);
        addErrorView(layout, lp);
        showError(ErrorViewState.Loading);

        historyLayout = rootView.findViewById(R.id.search_history_layout);
        clearAllButton = (TextView) rootView.findViewById(R.id.search_history_delall);
        clearAllButton = (TextView) rootView.findViewById(R.id.search_history_delall);
        clearAllButton.setOnClickListener(this);
        historyListView = (ListView) rootView.findViewById(R.id.search_history_view);
        historyAdapter = new SearchHistoryAdapter(getHostActivity());
        historyListView.setAdapter(historyAdapter);
        historyAdapter.setListener(this.itemListener);
    }


    public void onEvent(SearchEvent e) {
        if (e != null && e.getEventKey() != null && e.getEventKey().equals(getSearchEventKey())) {
            // A history list with at least one entry shows the history block and fills its
            // adapter; a null or empty list hides the whole block.
            if (e.historySearchs != null && e.historySearchs.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
                historyAdapter.setHistory(e.historySearchs);
            } else {
                historyLayout.setVisibility(View.GONE);
            }
        }
    }

    public void onEvent(LoadDataCompletedEvent e) {
        if (e != null && e.getEventKey() != null && e.getEventKey().equals(getSearchEventKey())) {
            // The payload is cast to SearchHotData, so the model must send that type under this
            // key. Null data, a null list and an empty list all show NoData.
            SearchHotData hotData = (SearchHotData) e.getData();
            if (hotData != null && hotData.hotSearchs != null && hotData.hotSearchs.size() > 0) {
                hideErrorView();
                hotAdapter.setHotSearches(hotData.hotSearchs);
            } else {
                showError(ErrorViewState.NoData);
            }
        }
    }

    public void onEvent(LoadDataErrorEvent e) {
        if (e != null && e.getEventKey() != null && e.getEventKey().equals(getSearchEventKey())) {
            // A load error under this key replaces the panel with the Error state; its retry comes
            // back through refreshData.
            showError(ErrorViewState.Error);
        }

    }

    /**
     * The error view's retry asks for the hot searches again.
     */
    @Override
    protected void refreshData() {
        // Only the hot searches are requested again; history is not re-read from the database.
        showError(ErrorViewState.Loading);
        SearchHotResultListModel.getInstance().loadData(getSearchEventKey());
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    @Override
    public boolean onBackPressed() {
        // Back from this panel goes to the host's home tab and returns true.
        showHome();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the fragment leaves the screen.
        hideSoftInput();
        super.onPause();
    }

    protected String getSearchEventKey() {
        // Gives "SearchFragment". SearchKeyFragment's results carry its own key, so they never
        // reach this fragment.
        return SearchFragment.class.getSimpleName();
    }

}
