/*
 * Handles clicks on the live player's controls, choosing an action by view id. Each action reads
 * or updates the live view's shared fields, such as playing, fullScreen, seekingFlag and
 * danmakuVisible, and calls its playback, full-screen and danmaku methods. The back button leaves
 * full screen before it ever reaches the back listener. The filter, danmaku and data-source
 * controls each toggle. Feedback needs a visible button and a signed-in user. Ids that are not
 * listed do nothing.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.VideoPlayEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.view.PageNavigator;

import de.greenrobot.event.EventBus;

class LivePlayClickListener implements View.OnClickListener {

    final LivePlayView liveView;

    LivePlayClickListener(LivePlayView playView) {
        liveView = playView;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // The play overlay sets playing before it starts playback. LiveSurfaceCallback checks
            // the same flag when it decides whether to restart after the surface is recreated.
            case R.id.video_player_play_btn_mark:
                liveView.playing = true;
                liveView.startPlayback();
                break;

            // In full screen, back only exits full screen. Otherwise back goes to the optional
            // back listener, and nothing happens if no listener is set.
            case R.id.video_player_back_btn_container:
            case R.id.video_player_back_btn:
                if (liveView.fullScreen) {
                    liveView.exitFullScreen();
                } else {
                    if (null != liveView.backPressedListener) {
                        liveView.backPressedListener.onBackPressed();
                    }
                }
                break;

            case R.id.video_player_filter_msg_container:
            case R.id.video_player_filter_msg_image:
                // The listener gets the new value, the negation of the current flag, before the
                // flag flips, so it agrees with the icon. For example, false becomes true and the
                // chatroom_onlyteacher_see icon is shown.
                if (liveView.msgFilterListener != null) {
                    liveView.msgFilterListener.onMsgFilterChanged(!liveView.seekingFlag);
                }
                liveView.seekingFlag = !liveView.seekingFlag;
                liveView.filterMsgImage
                        .setImageResource(liveView.seekingFlag ? R.drawable.chatroom_onlyteacher_see
                                : R.drawable.chatroom_onlyteacher_no);
                break;

            case R.id.btn_change_data_source:
                // With no adapter, nothing happens. Otherwise the click toggles the popup, and
                // only opening it changes the button's right drawable and logs the LiveSwitch
                // event.
                if (liveView.changeUrlAdapter != null) {
                    if (liveView.changeUrlAdapter.isShowing()) {
                        liveView.changeUrlAdapter.dismiss();
                    } else {
                        liveView.setChangeUrlBtnDrawableRight(true);
                        liveView.changeUrlAdapter.showAt(liveView.changeUrlButton);
                        CourserApplication.getAnalytics().onEvent("LiveSwitch");
                    }
                }
                break;

            case R.id.video_player_dammun_container:
                // The toggle follows danmakuVisible. When danmaku are visible, it switches to the
                // closed icon and hides them; otherwise it sets the open icon and shows them. This
                // code only reads danmakuVisible.
                if (liveView.danmakuVisible) {
                    liveView.danmuImage
                            .setImageResource(R.drawable.videolive_barrageclosed_seletor);
                    liveView.hideDanmaku();
                } else {
                    liveView.danmuImage
                            .setImageResource(R.drawable.videolive_barrage_seletor);
                    liveView.showDanmaku();
                }
                break;

            case R.id.video_player_small_screen_container:
                liveView.exitFullScreen();
                break;

            case R.id.video_player_controll_play_container:
            case R.id.video_player_controll_play_btn:
                liveView.togglePlayback();
                break;

            case R.id.video_player_refresh_button_container:
                liveView.reloadLive();
                break;

            case R.id.video_player_controll_full_screen_container:
            case R.id.video_player_controll_full_screen:
                // The full-screen toggle acts only while its button is visible, so taps on the
                // container are ignored while the button is hidden.
                if (liveView.fullScreenBtn.getVisibility() == View.VISIBLE) {
                    liveView.toggleFullScreen();
                }
                break;

            case R.id.live_video_player_feedback:
                // 感想
                CourserApplication.getAnalytics().onEvent("LiveFeedBack");
                // The analytics event is logged on every tap, but the action runs only when the
                // feedback view is visible. A signed-in user leaves full screen if needed and
                // VideoPlayEvent.build(1) is posted; anyone else is sent to login.
                if (liveView.feedbackView.getVisibility() == View.VISIBLE) {
                    if (SignInUser.getInstance().isSignIn()) {
                        if (liveView.fullScreen)
                            liveView.toggleFullScreen();
                        EventBus.getDefault().post(
                                VideoPlayEvent
                                        .build(1));
                    } else {
                        PageNavigator.openLoginFromRegister(liveView
                                .getContext());
                    }
                }
                break;
        }
    }
}
