/*
 * Sends a danmaku comment from the message field. A signed-in user's trimmed text is queued in
 * pendingDanmakuList, drawn on screen at once, cleared from the field and posted to the server
 * with the current video second. Users who are not signed in are sent to login.
 */
package com.lorrorex.courser.view.player;

import android.text.TextUtils;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.BulletScreenModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.LorrorexDanmakuBean;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

import java.util.ArrayList;

class SendDanmakuClickListener implements View.OnClickListener {
    final VideoPlayView playView;

    SendDanmakuClickListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onClick(View v) {
        CourserApplication.getAnalytics().onEvent("fu_vd_send_bar");
        if (SignInUser.getInstance().isSignIn()) {
            LorrorexDanmakuBean bean = new LorrorexDanmakuBean();
            // Chat time is the wall clock in whole seconds.
            bean.setChatTime((int) (System.currentTimeMillis() / 1000));
            String input = this.playView.sendMessageEdit.getText().toString().trim();
            // Whitespace-only input counts as empty because of the trim; the user sees a toast and
            // the field is cleared.
            if (TextUtils.isEmpty(input)) {
                ToastManager.getInstance().showToast(this.playView.getContext(), R.string.input_illegal_tip);
                this.playView.sendMessageEdit.setText("");
                return;
            }
            bean.setContent(input);
            // The pending list is created on the first send.
            if (this.playView.pendingDanmakuList == null) {
                this.playView.pendingDanmakuList = new ArrayList<>();
            }
            this.playView.pendingDanmakuList.add(bean);
            // The message is shown locally before the request, and both request callbacks do
            // nothing, so a failed send leaves it on screen.
            this.playView.addDanmaku(input, SignInUser.getInstance().isTeacher(), -1, true);
            this.playView.sendMessageEdit.setText("");
            this.playView.hideKeyboard();
            this.playView.hideExpressionLayout();
            this.playView.keyboardLandscapeBtn.setVisibility(View.GONE);
            this.playView.expressionLandscapeBtn.setVisibility(View.VISIBLE);
            this.playView.landscapeDanmakuBar.setVisibility(View.GONE);
            // The video time is sent in whole seconds, so 95500 ms becomes 95.
            new BulletScreenModel(input, this.playView.currentPosition / 1000, this.playView.selectedCourse.video_id).send(new SendSuccessListener(this), new SendErrorListener(this));
            return;
        }
        PageNavigator.openLoginFromRegister(this.playView.getContext());
    }
}
