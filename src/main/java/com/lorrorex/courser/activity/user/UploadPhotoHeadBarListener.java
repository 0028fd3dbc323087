/*
 * Maps head bar buttons on the photo upload page to leaving or submitting.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 左键：有内容时先确认放弃，否则直接关闭；右键：提交。
 */
class UploadPhotoHeadBarListener implements HeadBar.HeadBarClickListener {
    final UploadPhotoActivity activity;

    UploadPhotoHeadBarListener(UploadPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Left:
            case Back:
                // Left and Back call confirmDiscard only when hasContent is true; with nothing
                // entered, the keyboard is hidden and the page closes at once.
                if (activity.hasContent()) {
                    activity.confirmDiscard();
                } else {
                    activity.hideSoftInput();
                    activity.finish();
                }
                break;
            case Right:
                activity.submit();
                break;
            // Other buttons are ignored.
            default:
                break;
        }
    }
}
