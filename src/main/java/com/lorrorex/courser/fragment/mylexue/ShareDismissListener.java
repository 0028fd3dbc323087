/*
 * When the share dialog is dismissed, this opens the story's shared web page and passes a Post
 * that carries the same share URL.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.content.DialogInterface;

import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.view.PageNavigator;

class ShareDismissListener implements DialogInterface.OnDismissListener {
    final WebUploadFileFragment fragment;

    ShareDismissListener(WebUploadFileFragment ref) {
        fragment = ref;
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        Post post = new Post();
        post.setShareURL(fragment.storyShareUrl);
        // Concatenating with an empty string always passes a String; when storyShareUrl is null,
        // that String is "null".
        PageNavigator.openSharedWebPage(fragment.getActivity(), "", "" + fragment.storyShareUrl, false, post, "");
    }
}
