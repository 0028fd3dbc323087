/*
 * Reacts to page changes in InvitationMainFragment's pager. On selection it records the page,
 * calls onVisible on the selected InvitationFragment with the subject's new-content flag and
 * onHidden on all the others, logs analytics events, clears the flag and, if it was set, posts a
 * list-read report for the subject. Every scroll-state change posts a SubjectWindowsEvent built
 * with false.
 */
package com.lorrorex.courser.fragment.invitation;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.PostReplyUploader;
import com.lorrorex.courser.bean.SubjectWindowsEvent;
import com.lorrorex.courser.model.contact.Subject;

import de.greenrobot.event.EventBus;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final InvitationMainFragment owner;

    PageChangeListener(InvitationMainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        owner.currentPage = position;
        Subject subject = null;
        // A position past the end of the subject list leaves subject null, so the page is shown
        // with no new content and no analytics or read report follows.
        if (owner.subjects != null && owner.subjects.size() > position) {
            subject = owner.subjects.get(position);
        }
        // The flag is read here, before it is cleared below, so the read report at the end still
        // sees the original value.
        boolean newComing = subject != null && subject.hasNewComing();
        if (subject != null) {
            CourserApplication.getAnalytics().onEvent("Auto_" + subject.getSubjectId());
        }
        // Visibility updates are skipped entirely unless the fragment list has an entry at the
        // selected position.
        if (owner.fragments != null && owner.fragments.size() > position) {
            for (int count = 0; count < owner.fragments.size(); count++) {
                Fragment fragment = owner.fragments.get(count);
                if (fragment != null) {
                    if (count == position) {
                        if (fragment instanceof InvitationFragment) {
                            ((InvitationFragment) fragment).onVisible(subject == null ? false : subject.hasNewComing());
                        }
                    } else {
                        if (fragment instanceof InvitationFragment) {
                            ((InvitationFragment) fragment).onHidden();
                        }
                    }
                }
            }
        }

        if (subject != null) {
            if (subject.hasNewComing()) {
                subject.setNewComing(false);
            }
            CourserApplication.getAnalytics().onEvent("HomeNav_" + subject.video_subject_id);
        }

        // Only a subject that had new content when selected posts a read report, with its id
        // filled into ApiUrls.listReadUrl.
        if (subject != null && newComing) {
            String listReadUrl = ApiUrls.listReadUrl;
            listReadUrl = String.format(listReadUrl, subject.getSubjectId());
            PostReplyUploader.uploadPostReply(listReadUrl, owner.getHostActivity());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        EventBus.getDefault().post(SubjectWindowsEvent.build(false));

    }
}
