/*
 * Action mode callback for EditTextWithDel. Returning false from onCreateActionMode cancels the
 * text-selection action mode, so its copy and paste menu never appears; the other methods do
 * nothing.
 */
package com.lorrorex.courser.view.widget;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * 禁止长按弹出复制、粘贴菜单
 */
class NoCopyPasteActionModeCallback implements ActionMode.Callback {

    final EditTextWithDel editText;

    NoCopyPasteActionModeCallback(EditTextWithDel editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
