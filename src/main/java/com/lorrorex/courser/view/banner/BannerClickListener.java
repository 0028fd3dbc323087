/*
 * Handles taps on a BannerView: it records an analytics event and a click log, then routes the
 * banner's forward string to a destination by its prefix. Shop video links go to the banner view's
 * external listener. Video and teacher links open native pages using the number at the end of the
 * link, http links open the in-app web page, and anything else goes to SchemeFactory. Every
 * exception thrown inside the routing is swallowed.
 */
package com.lorrorex.courser.view.banner;

import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ClickLogger;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.SchemeFactory;
import com.lorrorex.courser.view.PageNavigator;

import org.apache.http.util.TextUtils;

class BannerClickListener implements View.OnClickListener {
    final BannerView bannerView;

    BannerClickListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onClick(View view) {
        // Sent before the null check, so a tap on an unbound banner is still counted.
        CourserApplication.getAnalytics().onEvent("Banner_" + bannerView.position);
        if (bannerView.banner != null) {
            ClickLogger.logClick(bannerView.getContext(), "banner", "bid:" + bannerView.banner.id);
        }
        try {
            //处理banner跳转
            String forward = bannerView.banner.forward;
            MyLogger.d("BannerView", "forward---->" + forward);
            if (!TextUtils.isEmpty(forward)) {
                // Tested before the plain video prefix, which this prefix also matches; with no
                // external listener set, a shop banner does nothing.
                if (forward.startsWith("lexuegaokao://video/shop")) {// 交给外部的banner点击监听处理
                    if (bannerView.bannerClickListener != null)
                        bannerView.bannerClickListener.onClick(bannerView.banner);
                } else if (forward.startsWith("lexuegaokao://video")) {            //打开视频
                    // parseLastNumber returns -1 when the link has no digits, so such a link opens
                    // nothing; a video id must be positive, while a teacher id of 0 is accepted
                    // below.
                    int vid = bannerView.parseLastNumber(forward);
                    if (vid > 0) {
                        Course course = new Course();
                        course.video_id = vid;
                        PageNavigator.openCourseMainDefault(bannerView.getContext(), course);
                    }
                } else if (forward.startsWith("lexuegaokao://teacher")) {        //打开讲师
                    int teacherId = bannerView.parseLastNumber(forward);
                    if (teacherId >= 0) {
                        Teacher teacher = new Teacher();
                        teacher.teacher_id = teacherId;
                        PageNavigator.openTeacherMain(bannerView.getContext(), teacher, 1);
                    }
                } else if (forward.startsWith("http")) {
                    bannerView.openWebPage(bannerView.getContext(), forward);
                } else {                                    //其他
                    // Any other scheme is wrapped in an EntryItem so SchemeFactory can resolve it.
                    EntryItem entryItem = new EntryItem();
                    entryItem.setForward(forward);
                    SchemeFactory.startByForward(bannerView.getContext(), entryItem);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
