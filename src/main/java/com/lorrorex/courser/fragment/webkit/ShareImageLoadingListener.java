/*
 * Finishes the post share flow that loadShareImage starts once the first content image has loaded
 * into the fragment's offscreen image view. Both outcomes dismiss a showing progress dialog.
 * Failure falls back to showShareDialog. Success stores the loaded bitmap as the global shared
 * bitmap and builds the share dialog here, with the same plan or post texts that showShareDialog
 * chooses.
 */
package com.lorrorex.courser.fragment.webkit;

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
    final CustomWebViewFragment fragment;
    ShareImageLoadingListener (CustomWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // loadShareImage creates or reshows progressDialog before it starts this load.
        if (fragment.progressDialog.isShowing())
            fragment.progressDialog.dismiss();

        fragment.showShareDialog();
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (fragment.progressDialog.isShowing())
            fragment.progressDialog.dismiss();

        Bitmap icon = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.icon_share_app);
        UMImage imagemedia = new UMImage(fragment.getHostActivity(), icon);
        // The loaded bitmap goes to GlobalData, while the dialog's share image is built from the
        // bundled icon.
        GlobalData.getInstance().setSharedBitmap(bitmap);

        // LXPlanPage selects the plan title and slogan; other pages share with an empty title and
        // the post slogan, both as post shares of sharedPost's share URL.
        if (GlobalData.getInstance().isLXPlanPage()) {
            fragment.shareDialog = DialogUtils.dialogCustomSharedView(fragment.getHostActivity(),
                    fragment.getResources().getString(R.string.plan_share_title),
                    fragment.getResources().getString(R.string.plan_share_slogan),
                    fragment.sharedPost.share_url, imagemedia, null, CustomSharedView.ShareType.post);
        } else {
            fragment.shareDialog = DialogUtils.dialogCustomSharedView(fragment.getHostActivity(), "",
                    fragment.getResources().getString(R.string.post_card_shared_slogan),
                    fragment.sharedPost.share_url, imagemedia, null, CustomSharedView.ShareType.post);
        }

        fragment.shareDialog.show();

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
