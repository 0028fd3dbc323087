/*
 * Tapping the note row of an order address item moves focus into the note field and asks for the
 * soft keyboard, but only while that field exists and is visible.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 点击备注行：可编辑时把焦点给备注输入框并弹出软键盘。
 */
class NoteClickListener implements View.OnClickListener {
    final MyOrderAddressItemView view;

    NoteClickListener(MyOrderAddressItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.userNoteEdit != null && view.userNoteEdit.getVisibility() == View.VISIBLE) {
            view.userNoteEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is a request only, so the system may still decline to show the
            // keyboard.
            imm.showSoftInput(view.userNoteEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
