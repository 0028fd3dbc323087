/*
 * Routes clicks from the two image-source choices: the first opens the camera and the second opens
 * the gallery through the fragment. Clicks on any other view id do nothing.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.view.View;

import com.ledsgxue.hjysd.R;

class SelectorClickListener implements View.OnClickListener {


    final ChatroomFragment fragment;

    SelectorClickListener(ChatroomFragment chatroomFragment) {
        this.fragment = chatroomFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_custom_selector_first:
                fragment.openCamera();
                break;
            case R.id.view_custom_selector_second:
                fragment.openGallery();
                break;
        }
    }
}
