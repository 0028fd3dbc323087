/*
 * Shows a voice message sent by the local user in a chat list item. After inflation it looks up
 * its child views and attaches one click listener to both the voice bubble and the status view.
 * bindContent fills in only the duration text and the bubble width, without a sender label.
 * playVoice stops the shared VoicePlayer if it is playing, posts a DownloadEvent, tags the voice
 * icon with the path, plays it and notifies voiceDataChangeListener. The bubble width follows the
 * same clamped linear rule as the received view but is pinned to the right edge.
 */
package com.lorrorex.courser.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.rong.message.VoiceMessage;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.DownloadEvent;
import com.lorrorex.courser.chat.VoicePlayer;
import com.lorrorex.courser.fragment.chatroom.ChatroomFragment;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.view.widget.CircularImage;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

public class NewVoiceMessageSentView extends NewMessageView {

    private TextView lengthText;// 语音时长
    private View voiceContainer;// 语音消息容器
    private ImageView voiceIcon;
    private TextView avatorText;//头像替代
    private CircularImage avatar;//头像
    private View msgStatus;//消息状态

    private View errorLoadingView;//加载状态

    private View privateChatAvatarContainer;//私聊头像

    /**
     * Created with this view as its owner; the one instance handles clicks on both voiceContainer
     * and msgStatus.
     */
    private View.OnClickListener clickListener = new VoiceMessageSentClickListener(this);

    @Override
    protected void bindContent() {
        // The length in seconds, and a bubble as wide as it.
        if (message != null && message.getContent() instanceof VoiceMessage) {
            VoiceMessage content = (VoiceMessage) message.getContent();
            lengthText.setText(formatDurationText(content.getDuration()));
            setViewWidth(voiceContainer, content.getDuration());
        }
    }

    public NewVoiceMessageSentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewVoiceMessageSentView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views exist only after inflation, so all lookups and listener wiring happen here rather
        // than in the constructors.
        initViews();
    }

    private void initViews() {
        voiceContainer = findViewById(R.id.voice_container);
        msgStatus = findViewById(R.id.msg_status);
        avatorText = (TextView) findViewById(R.id.tv_chat_avator);
        avatar = (CircularImage) findViewById(R.id.messageitemview_avatar);
        privateChatAvatarContainer = findViewById(R.id.private_chat_avator_container);
        errorLoadingView = findViewById(R.id.errorview_loading_view);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        lengthText = (TextView) findViewById(R.id.tv_length);
        avatar.setEnableTouch(false);
        voiceContainer.setOnClickListener(clickListener);
        msgStatus.setOnClickListener(clickListener);
    }

    /**
     * 播放语音，若正在播放则先停止
     *
     * @param path 语音文件路径
     */
    private void playVoice(String path) {
        if (MyLogger.isDebug) {
            MyLogger.d("voice", "path " + path);
        }
        // With a null or empty path nothing is stopped, tagged, played or reported.
        if (!TextUtils.isEmpty(path)) {
            // The player is shared by all items, so any clip already playing is stopped first and
            // the stop is broadcast through EventBus.
            if (VoicePlayer.getInstance().isPlaying()) {
                VoicePlayer.getInstance().stopPlayback();
                EventBus.getDefault().post(DownloadEvent.build(ChatroomFragment.class.getSimpleName(), 1, 0, ""));
            }
            // The path is stored on the icon before playback starts, so code reading the tag sees
            // the clip now playing.
            voiceIcon.setTag(path);
            VoicePlayer.getInstance().play(path);
            if (voiceDataChangeListener != null) {
                voiceDataChangeListener.onVoiceDataChanged();
            }
        }
    }

    /**
     * 设置语音控件长度，按时长（秒）在最小和最大宽度之间取值
     *
     * @param voice 语音控件
     * @param mediaTime 语音时长（秒）
     */
    @Override
    protected void setViewWidth(View voice, int mediaTime) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voice.getLayoutParams();
        int minWidth = DisplayUtils.dpToPx(getContext(), 63);
        int maxWidth = DisplayUtils.dpToPx(getContext(), 188);
        int realWidth = minWidth;
        // Integer arithmetic with the multiply first: at density 2 (126 to 376 px), 12 s gives 126
        // + 250*12/60 = 176 px.
        realWidth += (maxWidth - minWidth) * mediaTime / 60;
        // Durations over 60 s, or negative ones, are clamped to the max or min width.
        params.width = (realWidth < minWidth) ? minWidth : ((realWidth > maxWidth) ? maxWidth : realWidth);
        // Right alignment keeps sent bubbles on the outgoing side.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        voice.requestLayout();
    }

    public void onEvent(DownloadEvent event) {
    }
}
