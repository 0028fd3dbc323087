/*
 * Switches pages on the teacher page. It maps the tapped title position through
 * activity.pageIndexes to a page constant. If that differs from the current page, it stores it,
 * shows the page and logs an analytics event for it.
 */
package com.lorrorex.courser.activity.teacher;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.shared.PageTitleBar;

class TeacherMainPageTitleListener implements PageTitleBar.OnTitleClickListener {
    final TeacherMainActivity activity;

    TeacherMainPageTitleListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleSelected(int selection) {
        // Re-selecting the current page does nothing, so there is no repeated show or analytics
        // event.
        if (activity.initialFragmentIndex != activity.pageIndexes.get(selection)) {
            // Updated before showPage. TeacherMainScrollListener records scroll positions under
            // this index.
            activity.initialFragmentIndex = activity.pageIndexes.get(selection);
            activity.showPage(activity.initialFragmentIndex);
            // Pages outside these four cases are shown without an event.
            switch (activity.initialFragmentIndex) {
                case TeacherMainActivity.PAGE_SUMMARY: // 讲师档案页
                    CourserApplication.getAnalytics().onEvent("TeacherFile");
                    break;
                case TeacherMainActivity.PAGE_POST_LIST: // 最新Live快讯页
                    CourserApplication.getAnalytics().onEvent("Moments");
                    break;
                case TeacherMainActivity.PAGE_PHOTO_ALBUM: // 相册页
                    CourserApplication.getAnalytics().onEvent("PictureAlbumone");
                    break;
                case TeacherMainActivity.PAGE_FANS_LIST: // 粉丝页
                    CourserApplication.getAnalytics().onEvent("FansList");
                    break;
            }
        }
    }
}
