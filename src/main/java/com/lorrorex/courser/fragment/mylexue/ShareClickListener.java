/*
 * Starts sharing the story from the upload fragment when the share button is tapped.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.text.TextUtils;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final WebUploadFileFragment fragment;

    ShareClickListener(WebUploadFileFragment ref) {
        fragment = ref;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // A null or empty storyShareUrl makes the tap do nothing.
        if (!TextUtils.isEmpty(fragment.storyShareUrl)) {
            fragment.shareStory();
        }
    }
}
