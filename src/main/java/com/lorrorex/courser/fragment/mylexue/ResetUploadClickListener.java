/*
 * Drops the current video from the upload form, brings back the add-video view and re-enables
 * submitting.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.View;

/**
 * 重置视频上传状态的点击监听器
 */
class ResetUploadClickListener implements View.OnClickListener {
    final WebUploadFileFragment fragment;

    ResetUploadClickListener(WebUploadFileFragment ref) {
        fragment = ref;
    }

    /*
     * 取消当前视频上传,恢复添加视频的界面
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        fragment.videoUploadPending = true;
        // The current videoPath is moved into fileIds before it is cleared; UploadCallback sets
        // videoPath to the reply's ftk token.
        fragment.fileIds.add(fragment.videoPath);
        fragment.videoPath = null;
        fragment.videoProgressBar.setProgress(0);
        fragment.videoProgressText.setText("");
        fragment.videoContentLayout.setVisibility(View.GONE);
        fragment.videoAddLayout.setVisibility(View.VISIBLE);
        fragment.submitButton.setEnabled(true);

        // Any upload call still in progress is cancelled last, after the form has been reset.
        if (fragment.call != null) {
            fragment.call.cancel();
        }
    }
}
