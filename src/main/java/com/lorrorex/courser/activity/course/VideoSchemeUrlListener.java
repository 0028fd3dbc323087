/*
 * Acts on forward links tapped inside the video player. Only non-empty URLs with the app's own
 * scheme prefix are handled, and the activity leaves fullscreen before anything else. The path
 * then decides the action: pub opens the coffee house page, chat opens a chat room by the id in
 * the link, discover opens the main screen on discover, and exam shows a course's test tab. Chat
 * and exam need a signed-in user and otherwise open the login page.
 */
package com.lorrorex.courser.activity.course;

import android.text.TextUtils;

import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ChatRoomInfo;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.player.VideoPlayView;

class VideoSchemeUrlListener implements VideoPlayView.ForwardListener {
    final CourseMainActivity activity;

    VideoSchemeUrlListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForward(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Any URL without this prefix is ignored, and fullscreen is left unchanged.
        if (!url.startsWith("lexuegaokao://")) {
            return;
        }

        //退出全屏
        activity.exitFullscreen();

        if (url.startsWith("lexuegaokao://pub")) {
            PageNavigator.openCoffeeHouse(activity);
        } else if (url.startsWith("lexuegaokao://chat")) {
            if (SignInUser.getInstance().isSignIn()) {
                // getForwardKey reads the id from the link; a negative result is skipped, so
                // nothing happens.
                int id = AppUtils.getForwardKey(url);

                if (id >= 0) {
                    // Playback is stopped and reset before the chat room opens.
                    activity.videoPlayView.stopPlayer();
                    activity.videoPlayView.resetPlayState();

                    // 跳转聊天室
                    if (!TextUtils.isEmpty(activity.currentCourse.video_subject_name)) {
                        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                        chatRoomInfo.subject_name = activity.currentCourse.video_subject_name;
                        GlobalData.getInstance().setChatRoomInfo(chatRoomInfo);
                    }

                    PageNavigator.openChatRoomDefault(activity, id);
                }
            } else {
                PageNavigator.openLoginFromRegister(activity);
            }
        } else if (url.startsWith("lexuegaokao://discover")) {
            GlobalData.getInstance().setClickMe(false);
            PageNavigator.openMainWithForward(activity, "discover");
        } else if (url.startsWith("lexuegaokao://exam")) {
            if (SignInUser.getInstance().isSignIn()) {
                int id = AppUtils.getForwardKey(url);

                // An exam link for the video already open just switches this screen to tab 1; e.g.
                // id 42 with selected video 42 stays here.
                if (id >= 0 && activity.selectedCourse != null && activity.selectedCourse.video_id == id) {
                    activity.titleBar.setSelectedIndex(1);
                    activity.viewPager.setCurrentItem(1, false);
                } else if (id >= 0) {
                    // For any other id, the activity's course with that id is used, or else a new
                    // Course holding only the id, and it opens on its test tab.
                    Course course = activity.getCourseById(id);
                    if (course == null) {
                        course = new Course();
                        course.video_id = id;
                    }

                    PageNavigator.openCourseTab(activity, course, "test");
                }
            } else {
                PageNavigator.openLoginFromRegister(activity);
            }
        }
    }
}
