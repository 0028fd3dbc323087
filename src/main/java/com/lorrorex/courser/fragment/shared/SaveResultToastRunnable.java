/*
 * Shows a centered toast that reports a finished image download. A true bool flag gives the
 * success text in the done style; false gives the failure text in the error style.
 */
package com.lorrorex.courser.fragment.shared;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.DownLoadImgFileEvent;
import com.lorrorex.courser.util.ToastManager;

class SaveResultToastRunnable implements Runnable {
    final PhotoBrowserFragment fragment;
    final DownLoadImgFileEvent event;

    SaveResultToastRunnable(PhotoBrowserFragment fragment, DownLoadImgFileEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        if (this.event.bool) {
            ToastManager.getInstance().showToastCenter(this.fragment.getActivity(), R.string.imagebrowse_save_success, ToastManager.TOAST_TYPE.DONE);
            return;
        }
        ToastManager.getInstance().showToastCenter(this.fragment.getActivity(), R.string.imagebrowse_save_fail, ToastManager.TOAST_TYPE.ERROR);
    }
}
