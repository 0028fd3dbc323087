/*
 * Maps head bar buttons on the user photo page: Left and Back finish it, and Right opens the image
 * source chooser.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 左键返回；右键弹出拍照/相册选择，选中后上传新照片。
 */
class UserPhotosHeadBarListener implements HeadBar.HeadBarClickListener {
    final UserPhotosActivity activity;

    UserPhotosHeadBarListener(UserPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Left:
            case Back:
                activity.finish();
                break;
            case Right:
                // The chooser's click listener is built around this head bar listener rather than
                // the activity, so it receives this object.
                DialogUtils.dialogCustomImageSelectView(activity, new PhotoSourceClickListener(this));
                break;
            default:
                break;
        }
    }
}
