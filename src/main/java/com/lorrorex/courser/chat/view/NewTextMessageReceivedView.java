/*
 * Binds a text message from another user. The body goes into the content view, and the sender
 * profile read from the extra JSON sets the name, role badge, text colours and avatar. Content
 * that is not a TextMessage shows a fixed notice text, and the whole content object, serialised
 * with Gson, is used as the extra. A profile can then still be found when that object carries a
 * user field. The GlobalData singleton supplies the teacher list and live flag for the admin
 * badge.
 */
package com.lorrorex.courser.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.chat.data.ChatExtraMsg;
import com.lorrorex.courser.chat.data.ChatUserProfileInfo;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.CircularImage;

import io.rong.message.TextMessage;

public class NewTextMessageReceivedView extends NewMessageView {
    private TextView contentText;
    private TextView nameText;
    private CircularImage avatar;
    private View avatarContainer;

    private View teacherRoleView;
    private View adminRoleView;

    public NewTextMessageReceivedView(Context context) {
        super(context);
    }

    public NewTextMessageReceivedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Caches the child views by id and turns off avatar touch once.
     */
    private void initViews() {
        contentText = (TextView) findViewById(R.id.tv_chatcontent);
        nameText = (TextView) findViewById(R.id.tv_chat_avator);
        avatar = (CircularImage) findViewById(R.id.messageitemview_avatar);
        avatarContainer = findViewById(R.id.private_chat_avator_container);
        adminRoleView = findViewById(R.id.tv_chat_role_admin);
        teacherRoleView = findViewById(R.id.tv_chat_role_teacher);
        avatar.setEnableTouch(false);
    }

    @Override
    protected void bindContent() {
        if (message != null) {
            Gson gson = new Gson();
            // Shown for any content that is not a TextMessage, in place of a body.
            String content = "新消息类型，请更新版本查看！";
            String extra = null;
            if (message.getContent() instanceof TextMessage) {
                TextMessage msg = (TextMessage) message.getContent();
                content = msg.getContent();
                extra = msg.getExtra();
            } else {
                // Serialises the unknown content so that the same parse below can look for a user
                // object in it.
                extra = gson.toJson(message.getContent());
            }
            // The body is set before the profile parse, so it still shows if that parse fails.
            contentText.setText(content);
            // A JsonSyntaxException thrown here is logged, and the row keeps its previous name and avatar.
            try {
                ChatExtraMsg extraMsg = gson.fromJson(extra, ChatExtraMsg.class);
                // Without user info the row is bound as for a user with no name, so a reused row keeps
                // nothing of the message it showed before.
                ChatUserProfileInfo userInfo = extraMsg == null || extraMsg.user == null ? new ChatUserProfileInfo() : extraMsg.user;
                if (userInfo != null) {
                    // Both badges are hidden before the role check, so only the badge this message
                    // earns is shown.
                    adminRoleView.setVisibility(GONE);
                    teacherRoleView.setVisibility(GONE);
                    // A teacher's name is put through the teacher format string, and the message
                    // body takes the teacher text colour. The teacher badge is shown.
                    if (userInfo.role == UserProfile.ROLE_TEACHER) {
                        nameText.setText(String.format(getContext().getString(R.string.classroom_main_teacher_format), userInfo.name));
                        contentText.setTextColor(getResources().getColor(R.color.chatroom_teacher_txt_color));
                        teacherRoleView.setVisibility(View.VISIBLE);
                    } else {
                        // The admin badge needs the admin role, a teacher_id in GlobalData's
                        // chatroom teacher list, and a room that is not live. If any of these
                        // fails, no badge shows.
                        if (userInfo.role == UserProfile.ROLE_ADMIN
                                && AppUtils.isTeacherInclude(GlobalData.getInstance().getChatroomTeacherList(), userInfo.teacher_id)
                                && !GlobalData.getInstance().isLiving) {
                            adminRoleView.setVisibility(View.VISIBLE);
                        }
                        // A null or empty name falls back to the default user name string.
                        nameText.setText(TextUtils.isEmpty(userInfo.name) ? getResources().getString(R.string.defult_user_name) : userInfo.name);
                        nameText.setTextColor(getResources().getColor(R.color.ltgray));
                        contentText.setTextColor(getResources().getColor(R.color.chatroom_student_txt_color));
                    }
                    // The avatar container is hidden on every bind, but the avatar image below is
                    // still loaded into it.
                    avatarContainer.setVisibility(GONE);

                    // A missing icon gives an empty URL. ImageRender gets the placeholder and a
                    // default avatar chosen by the sender's sex.
                    String avatarUrl = (userInfo.icon == null) ? "" : userInfo.icon.url;
                    ImageRender.getInstance().setImage(avatar, avatarUrl, AppUtils.getDefaultAvatarPlaceholder(), AppUtils.getDefaultAvatar(userInfo.sex));
                }
            } catch (JsonSyntaxException ex) {
                ex.printStackTrace();
            }
        }
    }
}
