/*
 * Opens the media picker from the upload fragment's activity when the attached view is clicked, so
 * the user can choose files to upload.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

class WebUploadFileClickListener implements View.OnClickListener {
    final WebUploadFileFragment fragment;

    WebUploadFileClickListener(WebUploadFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PageNavigator.openMediaPicker(fragment.getActivity());
    }
}
