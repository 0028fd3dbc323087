/*
 * Click handler on a post message item's picture that opens the photo preview of the message's
 * pictures.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * The replied picture opens the photo preview of all the message's pictures.
 */
class RepliedImageClickListener implements View.OnClickListener {
    final MyPostMessageItemView itemView;

    RepliedImageClickListener(MyPostMessageItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.getPhotoURLStrs() != null) {
            // The final 0 is the start index, so the preview always begins at the first URL; a
            // null URL list makes the tap do nothing.
            PageNavigator.openPhotoPreview(itemView.getContext(), itemView.getPhotoURLStrs(), itemView.getPreviewURLImg(), 0);
        }
    }
}
