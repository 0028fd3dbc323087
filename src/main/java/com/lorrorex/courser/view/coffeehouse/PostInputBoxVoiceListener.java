/*
 * Keeps the post input box in step with the voice recorder. A finished recording shows the
 * playback area and prompt, hides the recorder and sets the state to Ready. A discarded recording
 * reverses each of those, resets the state to Init and deletes the audio file. The finish button
 * closes the recorder dialog only when the dialog is showing.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.text.TextUtils;
import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.fragment.cafe.PublishBulletinFragment;
import com.lorrorex.courser.view.widget.VoiceRecorderView;

class PostInputBoxVoiceListener implements VoiceRecorderView.VoiceRecorderListener {
    final PostInputBoxView inputBox;

    PostInputBoxVoiceListener(PostInputBoxView inputBox) {
        this.inputBox = inputBox;
    }

    @Override
    public void onRecordFinished(String path) {
        inputBox.navPromptView.setVisibility(View.VISIBLE);
        inputBox.playContainer.setVisibility(View.VISIBLE);
        // Only voice input mode ties the send button to the voice clip. Other modes leave it as it is.
        if (inputBox.inputMode == PostInputBoxView.MODE_VOICE) {
            inputBox.sendButton.setEnabled(true);
        }
        inputBox.voiceContainer.setVisibility(View.GONE);
        inputBox.setRecordState(PublishBulletinFragment.VoiceState.Ready);
    }

    @Override
    public void onRecordDiscarded(String path) {
        inputBox.navPromptView.setVisibility(View.GONE);
        inputBox.playContainer.setVisibility(View.GONE);
        // In voice mode the send button turns off only when the text box is also empty, so typed
        // text can still be sent without the clip.
        if (inputBox.inputMode == PostInputBoxView.MODE_VOICE && TextUtils.isEmpty(inputBox.inputEditText
                .getText().toString())) {
            inputBox.sendButton.setEnabled(false);
        }
        inputBox.voiceContainer.setVisibility(View.VISIBLE);
        inputBox.setRecordState(PublishBulletinFragment.VoiceState.Init);
        inputBox.deleteAudioFile();
    }

    @Override
    public void onFinishClicked() {
        // The analytics event is sent only when a dialog is actually dismissed.
        if (inputBox.voiceRecorderDialog != null && inputBox.voiceRecorderDialog.isShowing()) {
            CourserApplication.getAnalytics().onEvent("VoiceReplyFinish");
            inputBox.voiceRecorderDialog.dismiss();
        }
    }
}
