/*
 * Hosts the search screen. One content container swaps between the SearchFragment panel of history
 * and hot searches and the SearchKeyFragment result list. The search bar's text watcher and
 * editor-action helpers, and the SearchListener handed to the panel, are all built around this
 * activity. Both fragments are fields, so switching back and forth replaces views but reuses the
 * same instances.
 */
package com.lorrorex.courser.activity.search;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.view.widget.EditTextWithDel;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    SearchFragment resultFragment = new SearchFragment();
    EditTextWithDel searchInput;
    ImageButton delButton;
    private SearchKeyFragment keyFragment = new SearchKeyFragment();
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorListener(this);
    private SearchListener searchListener = new ActivitySearchListener(this);

    /**
     * Keyword callbacks, split into a final submission and each edit; ActivitySearchListener
     * implements them for this activity.
     */
    public interface SearchListener {
        void onKeywordSubmitted(String keyword);

        void onKeywordChanged(String keyword);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_contentframe);

        findViewById(R.id.headbar_cancle_text).setOnClickListener(this);
        searchInput = (EditTextWithDel) findViewById(R.id.search_bar_input);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.setDrawable(0);

        delButton = (ImageButton) findViewById(R.id.search_bar_del_imageview);
        delButton.setOnClickListener(this);

        // The panel fragment is shown first. Its listener is set right after commit, which only
        // schedules the transaction, so the listener is in place before the fragment creates its
        // views.
        getSupportFragmentManager().beginTransaction().replace(com.sobot.chat.R.id.content_container, resultFragment).commit();
        resultFragment.setSearchListener(this.searchListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headbar_cancle_text:
                closeSearch();
                break;
            case R.id.search_bar_del_imageview:
                // Clearing the text also swaps back to the history and hot-search panel.
                searchInput.setText("");
                showSearchFragment();
                break;
        }
    }

    public void showSearchFragment() {
        getSupportFragmentManager().beginTransaction().replace(com.sobot.chat.R.id.content_container, resultFragment).commit();
    }

    public void showSearchResults(String keyword) {
        // The keyword is handed over before the swap. If the result fragment has no adapter yet,
        // it only stores the keyword and runs the search later in its onDataLoaded.
        keyFragment.searchKeyword(keyword);
        getSupportFragmentManager().beginTransaction().replace(com.sobot.chat.R.id.content_container, keyFragment).commit();
    }

    private void closeSearch() {
        // Cancel behaves the same as the back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
