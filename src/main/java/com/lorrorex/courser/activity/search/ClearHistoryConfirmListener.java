/*
 * Confirm listener for clearing search history. Only the Ok button deletes the stored history and
 * hides the fragment's history section; any other button leaves both as they are.
 */
package com.lorrorex.courser.activity.search;

import android.view.View;

import com.lorrorex.courser.model.SearchHotResultListModel;
import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * Ok clears the whole search history and hides its section.
 */
class ClearHistoryConfirmListener implements CustomDialog.CustomDialogListener {
    final SearchFragment fragment;

    ClearHistoryConfirmListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        if (btn == CustomDialog.DialogButton.Ok) {
            // The database is cleared before the view changes, so the section is hidden only after
            // the clear call returns.
            SearchHotResultListModel.getInstance().cleanHistoryIntoDB();
            fragment.historyLayout.setVisibility(View.GONE);
        }
    }
}
