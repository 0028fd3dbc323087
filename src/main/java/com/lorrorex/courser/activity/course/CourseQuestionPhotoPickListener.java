/*
 * Handles the photo-source dialog on the question screen: item 0 starts the camera flow, and any
 * other item opens the gallery picker for images.
 */
package com.lorrorex.courser.activity.course;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.lorrorex.courser.config.AppSettings;

class CourseQuestionPhotoPickListener implements DialogInterface.OnClickListener {
  final CourseQuestionActivity activity;

  CourseQuestionPhotoPickListener(CourseQuestionActivity target) {
    activity = target;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == 0) {
      // On the first answer commit an intro view is shown instead of opening the camera.
      if (AppSettings.getInstance(activity).isFirstCommitAnswer()) {
        activity.showFirstCommitView();
      } else {
        activity.startCamera();
      }
    } else {
      Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
      photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
      // The picked image comes back to the activity's onActivityResult under request code 101.
      activity.startActivityForResult(photoIntent, 101);
    }
  }
}
