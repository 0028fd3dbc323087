/*
 * Waits for an image that the activity asked to load for sharing. On failure it closes the
 * progress dialog and shows the activity's error view. On success it stores the loaded bitmap in
 * GlobalData, builds a share dialog and shows it. The dialog's own image is made from the app's
 * share icon, not from the loaded bitmap. The title, description and URL come from the activity's
 * shareBean and sharedPost, which must be ready before loading ends.
 */
package com.lorrorex.courser.activity.webkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.media.UMImage;

class ShareImageLoadingListener implements ImageLoadingListener {

    final CustomWebViewActivity activity;

    ShareImageLoadingListener(CustomWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // The progress dialog is closed only if it is still showing, so calling this after the
        // user has dismissed it does nothing extra.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.showErrorView();
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // 分享信息
        final Bitmap appBm = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.icon_share_app);
        final UMImage image = new UMImage(activity, appBm);
        // The loaded bitmap is made available through the GlobalData singleton, while the dialog
        // below is given the icon image.
        GlobalData.getInstance().setSharedBitmap(bitmap);
        // LXPlan pages use both the shareBean title and its description, with plan string
        // resources used when shareBean is null. Other pages use an empty title and only the
        // description, falling back to the post-card slogan. Both branches read
        // activity.sharedPost.share_url, so sharedPost must not be null here.
        if(GlobalData.getInstance().isLXPlanPage()){
            activity.shareDialog = DialogUtils.dialogCustomSharedView(
                    activity,
                    activity.shareBean == null ? activity.getResources().getString(
                            R.string.plan_share_title) : activity.shareBean.title,
                    activity.shareBean == null ? activity.getResources().getString(
                            R.string.plan_share_slogan) : activity.shareBean.description,
                    activity.sharedPost.share_url, image, null, CustomSharedView.ShareType.wap);
        }else {
            activity.shareDialog = DialogUtils.dialogCustomSharedView(
                    activity, "",
                    activity.shareBean == null ? activity.getResources().getString(
                            R.string.post_card_shared_slogan) : activity.shareBean.description,
                    activity.sharedPost.share_url, image, null, CustomSharedView.ShareType.wap);
        }
        // The new dialog is stored on the activity before it is shown, so the activity can reach
        // or close it later.
        activity.shareDialog.show();
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
