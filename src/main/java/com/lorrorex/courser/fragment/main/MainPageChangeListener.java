/*
 * Reacts to page changes in MainFragment's pager. When a page is selected, it records the position
 * and looks up the matching Subject, then walks every fragment. The selected HomeFragment shows
 * its popup and loads, and a selected SubFragment refreshes; all other fragments are paused or
 * marked not loaded. A subject with new content triggers an upload to listReadUrl and has its flag
 * cleared, and an analytics event carries the subject id. Any scroll state change posts
 * SubjectWindowsEvent(false).
 */
package com.lorrorex.courser.fragment.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.PostReplyUploader;
import com.lorrorex.courser.bean.SubjectWindowsEvent;
import com.lorrorex.courser.model.contact.Subject;

import de.greenrobot.event.EventBus;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainFragment outerFragment;

    MainPageChangeListener(MainFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        outerFragment.currentPosition = position;
        Subject data = null;
        // data stays null when subjects is null or shorter than position; the flags passed below
        // then fall back to false.
        if (outerFragment.subjects != null && outerFragment.subjects.size() > position) {
            data = outerFragment.subjects.get(position);
        }
        // Fragments are touched only if the list reaches position; guideEnabled is true only while
        // a HomeFragment is the selected page.
        if (outerFragment.fragments != null && outerFragment.fragments.size() > position) {
            Fragment sub;
            for (int ii = 0; ii < outerFragment.fragments.size(); ii++) {
                sub = outerFragment.fragments.get(ii);
                if (sub != null) {
                    if (ii == position) {
                        if (sub instanceof HomeFragment) {
                            outerFragment.guideEnabled = true;
                            ((HomeFragment) sub).showPopupAndLoad(data == null ? false : data.hasNewComing());
                        } else if (sub instanceof SubFragment) {
                            outerFragment.guideEnabled = false;
                            ((SubFragment) sub).refreshData(data == null ? false : data.hasNewComing(), data == null ? false : data.is_filter);
                        }
                    } else {
                        if (sub instanceof HomeFragment) {
                            ((HomeFragment) sub).pausePopup();
                        } else if (sub instanceof SubFragment) {
                            ((SubFragment) sub).markNotLoaded();
                        }
                    }
                }
            }
        }
        if (data != null && data.hasNewComing()) {
            PostReplyUploader.uploadPostReply(String.format(ApiUrls.listReadUrl, data.getSubjectId()), outerFragment.getHostActivity());
        }
        // The flag is cleared after the upload, so selecting the same subject again does not
        // repeat the upload unless it is flagged anew.
        if (data != null) {
            if (data.hasNewComing()) {
                data.setNewComing(false);
            }
            CourserApplication.getAnalytics().onEvent("HomeNav_" + data.video_subject_id);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        EventBus.getDefault().post(SubjectWindowsEvent.build(false));
    }
}
