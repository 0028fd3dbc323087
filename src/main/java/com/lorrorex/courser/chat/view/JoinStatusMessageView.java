/*
 * Shows a chatroom notice row for RongCloud CommandMessage content. A "JoinChatRoom" command
 * renders who joined, with a teacher background and wording when the joining user has the teacher
 * role. A "SystemTips" command shows its data as plain system text. setData stores the message and
 * binds it at once, so it must be called after onFinishInflate has cached the child views. Unlike
 * the other rows, this class extends RelativeLayout directly and not NewMessageView.
 */
package com.lorrorex.courser.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.chat.data.ChatExtraMsg;
import com.lorrorex.courser.chat.data.ChatUserProfileInfo;

import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import com.lorrorex.courser.model.contact.UserProfile;

public class JoinStatusMessageView extends RelativeLayout {
    /**
     * The message last passed to setData. It is read only by bindMessage.
     */
    protected Message message;

    private TextView contentText;
    private TextView statusText;
    private View teacherJoinLeftImg;
    private View teacherJoinRightImg;
    private TextView sysText;
    private View sysContainer;
    private View contentContainer;

    public JoinStatusMessageView(Context context) {
        super(context);
    }

    public JoinStatusMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.tv_chatcontent);
        statusText = (TextView) findViewById(R.id.tv_chatstatus);

        teacherJoinLeftImg = findViewById(R.id.chat_teacher_join_left_img);
        teacherJoinRightImg = findViewById(R.id.chat_teacher_join_right_img);

        sysText = (TextView) findViewById(R.id.tv_chatsys);
        sysContainer = findViewById(R.id.tv_chatsys_container);
        contentContainer = findViewById(R.id.chatcontent_container);
    }

    /**
     * Does nothing for a null message or for content that is not a CommandMessage.
     */
    private void bindMessage() {
        if (message != null && message.getContent() instanceof CommandMessage) {
            CommandMessage msg = (CommandMessage) message.getContent();
            if ("JoinChatRoom".equals(msg.getName())) {
                // The command data is parsed as ChatExtraMsg. When the parse yields null or there
                // is no user, the row takes the non-teacher branch with the default user name.
                ChatExtraMsg extraMsg = new Gson().fromJson(msg.getData(), ChatExtraMsg.class);
                ChatUserProfileInfo userInfo = extraMsg == null ? null : extraMsg.user;
                if (userInfo != null && userInfo.role == UserProfile.ROLE_TEACHER) {
                    contentContainer.setBackgroundResource(R.drawable.chatroom_teacherenter_bg);
                    // A teacher with an empty name gets the plain default name, without the
                    // teacher format around it.
                    contentText.setText(TextUtils.isEmpty(userInfo.name) ? getContext().getString(R.string.defult_user_name) : String.format(getResources().getString(R.string.classroom_main_teacher_format), userInfo.name));
                    statusText.setText(R.string.classroom_main_teacher_joined_room);
                } else {
                    contentContainer.setBackgroundResource(R.drawable.message_prompt_bg);
                    // Other users are shown by name followed by a fixed suffix for others who
                    // joined. For example, name A becomes A plus that suffix, and a missing name
                    // uses the default user name.
                    contentText.setText(userInfo == null || TextUtils.isEmpty(userInfo.name) ? getContext().getString(R.string.defult_user_name) : userInfo.name+"等人");
                    statusText.setText(R.string.classroom_main_joined_room);
                }
                // The content container is shown and the system container hidden explicitly,
                // because a reused row may last have shown a system tip.
                contentContainer.setVisibility(View.VISIBLE);
                sysContainer.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
            } else if ("SystemTips".equals(msg.getName()) && !TextUtils.isEmpty(msg.getData())) {
                sysText.setText(msg.getData());
                contentContainer.setVisibility(View.GONE);
                sysContainer.setVisibility(View.VISIBLE);
            }
            // Both teacher-join images are hidden for every CommandMessage, whichever branch ran.
            teacherJoinLeftImg.setVisibility(GONE);
            teacherJoinRightImg.setVisibility(GONE);
        }
    }

    /**
     * Stores the message, then binds it immediately. There is no separate layout request.
     */
    public void setData (Message message) {
        this.message = message;
        bindMessage();
    }
}
