/*
 * Handles the buttons of the dialog shown after a story post succeeds. Both Ok and Cancel first
 * call onPostSucceeded with the reply; Ok then opens the share web page for storyShareUrl and
 * finishes the activity, while Cancel calls shareStory instead. Any other button does nothing.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.UploadPostReplyData;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

class WebUploadDialogListener implements CustomDialog.CustomDialogListener {
    final WebUploadPostReplyListener listener;
    final UploadPostReplyData data;

    WebUploadDialogListener(WebUploadPostReplyListener listener, UploadPostReplyData data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        switch (button) {
            case Ok:
                listener.fragment.onPostSucceeded(data);
                // Opening the page and finishing need a live activity, so this part is skipped
                // when the activity is gone or already finishing.
                if (null != listener.fragment && null != listener.fragment.getActivity() && !listener.fragment.getActivity().isFinishing()) {
                    Post post = new Post();
                    post.setShareURL(listener.fragment.storyShareUrl);
                    // Appending "" turns a null storyShareUrl into the text "null" instead of
                    // passing null.
                    PageNavigator.openSharedWebPage(listener.fragment.getActivity(), "", listener.fragment.storyShareUrl + "", false, post, "");
                    listener.fragment.getActivity().finish();
                }
                break;

            case Cancel:
                listener.fragment.onPostSucceeded(data);
                listener.fragment.shareStory();
                break;
        }
    }
}
