/*
 * Handles clicks on the on-demand video player's controls, choosing an action by view id and
 * acting on the owning VideoPlayView's fields and methods. The wantPlay flag records whether the
 * user wants playback. The play/pause control flips it: a pause happens at once, but a start needs
 * Wi-Fi or a local file, or else goes through a non-Wi-Fi dialog whose Ok path sets the flag. The
 * other ids handle back, full screen, the ending guide, feedback, sharing and the try-see buy
 * button, and several of them log an analytics event. Unknown ids are ignored.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.TrySeeBuyNowEvent;
import com.lorrorex.courser.bean.VideoPlayEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.CustomSharedView;

import de.greenrobot.event.EventBus;

class PlayerClickListener implements View.OnClickListener {

    final VideoPlayView videoView;

    PlayerClickListener(VideoPlayView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.video_player_play_btn_mark:
            case R.id.video_player_play_btn:

                // When an ad listener is set, play goes through its checkAdData instead of
                // playVideo. This click does not call playVideo afterward.
                if (null != videoView.adListener) {
                    videoView.adListener.checkAdData();
                } else
                    videoView.playVideo();

                break;

            // On this player, back logs VideoSmall and exits full screen, and nothing more.
            case R.id.video_player_back_btn_container:
            case R.id.video_player_back_btn:
                CourserApplication
                        .getAnalytics().onEvent("VideoSmall");
                videoView.exitFullScreen();
                break;

            case R.id.video_player_controll_play_container:
            case R.id.video_player_controll_play_btn:
                // If wantPlay is true, playback is requested, so this tap pauses. If it is false,
                // the tap is a start, which runs at once only on Wi-Fi or when a local file
                // exists.
                if (videoView.wantPlay) {
                    videoView.wantPlay = false;
                    videoView.pausePlayback();
                } else {
                    if (NetworkUtils.isWifiConnected(videoView.getContext())
                            || videoView.hasLocalFile()) {
                        videoView.wantPlay = true;
                        videoView.playOrResume();
                    } else {
                        // On other networks, wantPlay stays false until the dialog's Ok button
                        // sets it and resumes.
                        DialogUtils
                                .dialogMessage(
                                        videoView.getContext(),
                                        "",
                                        videoView.getContext().getString(
                                                R.string.course_main_dialog_play_non_wifi_title),
                                        videoView.getContext().getString(
                                                R.string.course_main_dialog_play_non_wifi_ok),
                                        videoView.getContext().getString(
                                                R.string.course_main_dialog_non_wifi_cancel),
                                        new NonWifiDialogListener(this));
                    }
                }
                // The Play event is logged on every tap of this control, including the pause and
                // dialog paths.
                CourserApplication
                        .getAnalytics().onEvent("Play");

                break;

            case R.id.video_player_controll_full_screen_container:
            case R.id.video_player_controll_full_screen:
                // The toggle acts only while the full-screen button is visible.
                if (videoView.fullScreenButton.getVisibility() == View.VISIBLE) {
                    videoView.toggleFullScreen();
                }
                break;

            case R.id.video_player_guide_text:
                // The jump URL is passed on only if a forward listener exists. Either way, the
                // ending guide is marked as shown.
                if (null != videoView.forwardListener) {
                    videoView.forwardListener.onForward(videoView.jumpUrl);
                }
                videoView.setEndingGuideShown(true);
                CourserApplication
                        .getAnalytics().onEvent("GoGuide");
                break;

            case R.id.video_player_guide_close_container:
                // Closing the guide also marks it as shown, the same as following it, but logs
                // CloseGuide instead.
                videoView.setEndingGuideShown(true);
                CourserApplication
                        .getAnalytics().onEvent("CloseGuide");
                break;

            case R.id.video_player_feedback:
                // 感想
                CourserApplication
                        .getAnalytics().onEvent("VideoFeedBack");
                // The event is logged even when the button is hidden. A signed-in user toggles
                // full screen whatever the current mode and then posts VideoPlayEvent.build(0);
                // anyone else is sent to login.
                if (videoView.feedbackButton.getVisibility() == View.VISIBLE) {
                    if (SignInUser.getInstance().isSignIn()) {
                        videoView.toggleFullScreen();
                        EventBus.getDefault().post(VideoPlayEvent.build(0));
                    } else
                        PageNavigator.openLoginFromRegister(videoView.getContext());
                }
                break;
            // A share dialog is built only when selectedCourse and umedia are set and no dialog is
            // already showing. Each build replaces the dialog reference, and show is called only
            // if the new dialog is not already visible.
            case R.id.video_player_share_btn_container:
            case R.id.video_player_share_btn:
                // 分享按钮
                if (null != videoView.selectedCourse
                        && null != videoView.umedia
                        && (videoView.dialog == null || !videoView.dialog
                        .isShowing())) {
                    //dialog创建
                    videoView.dialog = DialogUtils.dialogCustomSharedView(
                            videoView.getContext(),
                            videoView.selectedCourse.video_title,
                            videoView.getContext().getString(
                                    R.string.mylexueactivity_share_slogan),
                            videoView.selectedCourse.share_url,
                            videoView.umedia,
                            String.valueOf(videoView.selectedCourse.video_id),
                            CustomSharedView.ShareType.video);
                    if (!videoView.dialog.isShowing()) {
                        videoView.dialog.show();
                    }
                }
                break;

            case R.id.tv_try_see_buy_now:
                // The buy event carries the video id as a string. Clearing wantPlay afterwards
                // means VideoSurfaceCallback will not resume playback when the surface is
                // recreated.
                EventBus.getDefault().post(TrySeeBuyNowEvent.buildEvent(String.valueOf(videoView.videoId)));
                videoView.wantPlay = false;
                videoView.pauseAndRecord();
                videoView.updateState(VideoPlayView.PlayState.Pause);
                break;
            default:
                break;
        }
    }
}
