/*
 * Completes the share flow after the share image has been fetched. In both outcomes the header's
 * progress dialog is dismissed first if it is showing. A failed load falls back to the header's
 * own share dialog. A completed load stores the bitmap in GlobalData and builds a custom share
 * dialog for the current post's share URL. Started and cancelled loads do nothing, so a cancelled
 * load leaves the progress dialog up.
 */
package com.lorrorex.courser.view.coffeehouse;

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
    final PostHeaderView headerView;

    ShareImageLoadingListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (headerView.progressDialog.isShowing()) {
            headerView.progressDialog.dismiss();
        }
        headerView.showShareDialog();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (headerView.progressDialog.isShowing()) {
            headerView.progressDialog.dismiss();
        }

        // The dialog's thumbnail is the bundled app icon, not the loaded image. The loaded image
        // is kept in GlobalData instead.
        Bitmap bitmap = BitmapFactory.decodeResource(
                headerView.getResources(), R.drawable.icon_share_app);
        UMImage thumb = new UMImage(headerView.getContext(), bitmap);
        GlobalData.getInstance().setSharedBitmap(loadedImage);

        // The dialog is stored on the header before show() is called. currentPost must be non-null
        // here, because its share_url is read.
        headerView.shareDialog =  DialogUtils.dialogCustomSharedView(
                headerView.getContext(),
                "",
                headerView.getContext().getString(
                        R.string.post_card_shared_slogan),
                headerView.currentPost.share_url, thumb, null,
                CustomSharedView.ShareType.post);

        headerView.shareDialog.show();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
