package com.lorrorex.courser.activity.course;

import android.support.v4.view.ViewPager;

class CourseQuestionPageListener implements ViewPager.OnPageChangeListener {
  final CourseQuestionActivity activity;

  CourseQuestionPageListener(CourseQuestionActivity target) {
    activity = target;
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  /**
   * Updates the bottom view for the newly selected page index. Scroll callbacks need no handling.
   */
  @Override
  public void onPageSelected(int arg0) {
    activity.showQuestion(arg0);
  }
}
