/*
 * Turns the sharing SDK's callbacks into feedback for a CustomSharedView. Every outcome shows a
 * centered toast, posts a ShareEvent on the default EventBus, logs under the view's TAG and
 * dismisses parentDialog if it is still showing. Success posts "shareSuccess", while error and
 * cancel both post "shareFailed", so subscribers cannot tell those two apart from the event alone.
 * onStart does nothing.
 */
package com.lorrorex.courser.view.shared;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.ShareEvent;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ToastManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

/**
 * Reads the view's activity, recordShareTask and parentDialog fields when each callback runs, not
 * when this listener is built.
 */
class ShareResultListener implements UMShareListener {

    final CustomSharedView view;

    ShareResultListener(CustomSharedView view) {
        this.view = view;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastManager.getInstance().showToastCenter(view.activity, "分享成功", ToastManager.TOAST_TYPE.DONE);
        EventBus.getDefault().post(ShareEvent.build("share", "shareSuccess"));
        // Only success runs the view's recordShareTask; error and cancel do not.
        CourserApplication.getMainHandler().post(view.recordShareTask);
        MyLogger.d(CustomSharedView.TAG, "分享结果[" + "分享成功" + "] " + "分享成功");
        // The null and isShowing checks keep this from touching a dialog that is absent or already
        // closed.
        if (view.parentDialog != null && view.parentDialog.isShowing()) {
            view.parentDialog.dismiss();
        }

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // String concatenation turns a null getMessage() into the text "null" in the toast.
        ToastManager.getInstance().showToastCenter(view.activity, "失败" + throwable.getMessage(), ToastManager.TOAST_TYPE.ERROR);
        EventBus.getDefault().post(ShareEvent.build("share", "shareFailed"));
        MyLogger.d(CustomSharedView.TAG, "分享结果[" + "失败" + "] " + "失败");
        if (view.parentDialog != null && view.parentDialog.isShowing()) {
            view.parentDialog.dismiss();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastManager.getInstance().showToastCenter(view.activity, "取消分享", ToastManager.TOAST_TYPE.ERROR);
        EventBus.getDefault().post(ShareEvent.build("share", "shareFailed"));
        MyLogger.d(CustomSharedView.TAG, "分享结果[" + "取消分享" + "] " + "取消分享");
        if (view.parentDialog != null && view.parentDialog.isShowing()) {
            view.parentDialog.dismiss();
        }
    }

}
