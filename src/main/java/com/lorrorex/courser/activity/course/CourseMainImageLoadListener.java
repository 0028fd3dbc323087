/*
 * When the course share image finishes loading, wraps it as share media, gives it and the selected
 * course to the video play view, stores the bitmap in GlobalData and opens the share dialog;
 * start, failure and cancellation are ignored.
 */
package com.lorrorex.courser.activity.course;

import android.graphics.Bitmap;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.media.UMImage;

class CourseMainImageLoadListener implements ImageLoadingListener {
  final CourseMainActivity activity;

  CourseMainImageLoadListener(CourseMainActivity target) {
    activity = target;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    // The share media is built from the loaded bitmap, so the share dialog opens only after a
    // successful load.
    UMImage mUMImage = new UMImage(activity, loadedImage);

    activity.videoPlayView.setSelectedCourse(activity.selectedCourse);
    activity.videoPlayView.setUmedia(mUMImage);

    GlobalData.getInstance().setSharedBitmap(loadedImage);
    // The share dialog is stored in the activity's loadingDialog field; its title, link and video
    // id come from selectedCourse, which must be non-null when the load completes.
    activity.loadingDialog =
        DialogUtils.dialogCustomSharedView(
            activity,
            activity.selectedCourse.video_title,
            activity.getString(R.string.mylexueactivity_share_slogan),
            activity.selectedCourse.share_url, mUMImage,
            String.valueOf(activity.selectedCourse.video_id),
            CustomSharedView.ShareType.video);
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
  }
}
