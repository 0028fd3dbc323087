/*
 * Binds a text message the local user sent. The body goes into the content view. When the extra
 * JSON carries a user profile, the avatar is loaded, its container is hidden and the body is
 * coloured white. Clicks on the status container go to a TextMessageSentClickListener that holds
 * this row. Views are cached in onFinishInflate, before NewMessageView.setMessage calls
 * bindContent.
 */
package com.lorrorex.courser.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.chat.data.ChatExtraMsg;
import com.lorrorex.courser.chat.data.ChatUserProfileInfo;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.CircularImage;

import io.rong.message.TextMessage;

public class NewTextMessageSentView extends NewMessageView {
    private TextView contentText;
    private TextView nameText;
    private CircularImage avatar;
    /**
     * Package-private, so other classes in this package can reach it directly.
     */
    View statusContainer;
    private View avatarContainer;
    /**
     * Package-private like statusContainer, and looked up in initViews. bindContent never changes
     * it.
     */
    ProgressBar sendingProgress;

    public NewTextMessageSentView(Context context) {
        super(context);
    }

    public NewTextMessageSentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Created during construction, so it is ready when initViews attaches it after inflation.
     */
    private OnClickListener clickListener = new TextMessageSentClickListener(this);

    private void initViews() {
        contentText = (TextView) findViewById(R.id.tv_chatcontent);
        statusContainer = findViewById(R.id.msg_status_container);
        sendingProgress = (ProgressBar) findViewById(R.id.pb_sending);
        nameText = (TextView) findViewById(R.id.tv_chat_avator);
        avatar = (CircularImage) findViewById(R.id.messageitemview_avatar);
        avatarContainer = findViewById(R.id.private_chat_avator_container);
        // Only the status container gets the click listener, not the message body.
        statusContainer.setOnClickListener(clickListener);
        avatar.setEnableTouch(false);
    }

    @Override
    protected void bindContent() {
        if (message != null && message.getContent() instanceof TextMessage) {
            TextMessage msg = (TextMessage) message.getContent();
            String content = msg.getContent();
            String extra = msg.getExtra();
            ChatExtraMsg extraMsg = new Gson().fromJson(extra, ChatExtraMsg.class);
            // Gson gives null for a null or empty extra, and then the profile steps are skipped.
            ChatUserProfileInfo userInfo = (extraMsg == null) ? null : extraMsg.user;
            if (userInfo != null) {
                // A profile without an icon gives an empty URL, and ImageRender also receives the
                // placeholder and a sex-based default avatar.
                String avatarUrl = (userInfo.icon == null) ? "" : userInfo.icon.url;
                ImageRender.getInstance().setImage(avatar, avatarUrl, AppUtils.getDefaultAvatarPlaceholder(), AppUtils.getDefaultAvatar(userInfo.sex));
                avatarContainer.setVisibility(GONE);//不显示发送者信息(自己)
                // Colouring happens only when a profile exists, so without one the body keeps its
                // previous colour.
                contentText.setTextColor(getResources().getColor(R.color.white));
            }
            // The body is set whether or not a profile was found.
            contentText.setText(content);
            avatar.setEnableTouch(false);
        }
    }
}
