/*
 * Long-pressing a post body opens the copy dialog with the full text currently shown in its
 * content view. Returning true consumes the press, so no click follows.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.util.DialogUtils;

/**
 * A long press on the text offers to copy it.
 */
class PostBodyLongClickListener implements View.OnLongClickListener {
    final PostBodyView bodyView;

    PostBodyLongClickListener(PostBodyView bodyView) {
        this.bodyView = bodyView;
    }

    @Override
    public boolean onLongClick(View v) {
        DialogUtils.dialogTextCopy(bodyView.getContext(), bodyView.contentText.getText().toString());
        return true;
    }
}
