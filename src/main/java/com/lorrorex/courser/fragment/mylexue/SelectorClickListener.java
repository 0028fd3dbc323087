/*
 * Routes the two choices of the photo source selector: the first opens the camera and the second
 * opens the album picker, both through the upload fragment.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.View;

import com.ledsgxue.hjysd.R;

/**
 * 选择拍照/从相册选择照片监听器
 */
class SelectorClickListener implements View.OnClickListener {
    final WebUploadFileFragment fragment;

    SelectorClickListener(WebUploadFileFragment ref) {
        fragment = ref;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // A click from any other view id matches neither case and is ignored.
        switch (v.getId()) {
            case R.id.view_custom_selector_first:
                /*点击了拍照按钮*/
                fragment.openCamera();
                break;
            case R.id.view_custom_selector_second:
                /*点击了从相册选择图片按钮*/
                fragment.openAlbumPicker();
                break;
        }

    }
}
