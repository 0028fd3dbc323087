/*
 * Callback run when an image rotation finishes; it does not use the given file and has the
 * question activity process the captured image.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.util.ImageUtils;

import java.io.File;

class CourseQuestionRotateListener implements ImageUtils.RotateImage {
  final CourseQuestionActivity activity;

  CourseQuestionRotateListener(CourseQuestionActivity target) {
    activity = target;
  }

  @Override
  public void finishRotate(File file) {
    activity.processCapturedImage();
  }
}
