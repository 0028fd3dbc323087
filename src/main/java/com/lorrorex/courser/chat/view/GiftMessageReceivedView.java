/*
 * Binds a received gift message into a chat row. The gift details are parsed with Gson from the
 * extra JSON of a RongCloud TextMessage, and then the sender's avatar, name, role badge, gift
 * count label and animated gift image are set. Child views are cached in onFinishInflate, so
 * NewMessageView.setMessage, which calls bindContent, must only run after inflation. The teacher
 * and admin checks read the shared GlobalData singleton for the chatroom teacher list and the live
 * flag.
 */
package com.lorrorex.courser.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.image.DraweeImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.chat.data.ChatExtraMsgGift;
import com.lorrorex.courser.chat.data.ChatUserProfileInfo;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.CircularImage;

import io.rong.message.TextMessage;

public class GiftMessageReceivedView extends NewMessageView {
    private SimpleDraweeView giftImage;
    private TextView giftNumber;
    private TextView nameText;
    private CircularImage avatar;

    private View teacherRoleView;
    private View adminRoleView;

    public GiftMessageReceivedView(Context context) {
        super(context);
    }

    public GiftMessageReceivedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Looks up and caches the child views by id. Avatar touch is turned off here, and bindContent
     * turns it off again after each bind.
     */
    private void initViews() {
        giftImage = (SimpleDraweeView) findViewById(R.id.gift_imageview);
        giftNumber = (TextView) findViewById(R.id.gift_number);
        nameText = (TextView) findViewById(R.id.tv_chat_avator);
        avatar = (CircularImage) findViewById(R.id.messageitemview_avatar);
        adminRoleView = findViewById(R.id.tv_chat_role_admin);
        teacherRoleView = findViewById(R.id.tv_chat_role_teacher);
        avatar.setEnableTouch(false);
    }

    @Override
    protected void bindContent() {
        // With no message set, nothing in the row changes.
        if (message != null) {
            // Only TextMessage content is parsed. Any other content leaves the gift, name and
            // badge views as they were, but avatar touch is still turned off below.
            if (message.getContent() instanceof TextMessage) {
                TextMessage msg = (TextMessage) message.getContent();
                ChatExtraMsgGift extraMsgGift = new Gson().fromJson(msg.getExtra(), ChatExtraMsgGift.class);
                // Without user info the row is bound as for a user with no name.
                ChatUserProfileInfo userInfo = extraMsgGift.user == null ? new ChatUserProfileInfo() : extraMsgGift.user;
                String giftImageUrl = extraMsgGift.giftUrl;
                int gift_count = extraMsgGift.giftCount;
                // A sender with no icon gives an empty URL. ImageRender also receives the
                // placeholder and a default avatar chosen by the sender's sex.
                String avatarUrl = (userInfo.icon == null) ? "" : userInfo.icon.url;
                ImageRender.getInstance().setImage(avatar, avatarUrl, AppUtils.getDefaultAvatarPlaceholder(), AppUtils.getDefaultAvatar(userInfo.sex));
                // Both badges are hidden first, so a reused row never keeps a badge from the
                // message it showed before.
                teacherRoleView.setVisibility(GONE);
                adminRoleView.setVisibility(GONE);

                // For a teacher, the name is put through the teacher format string and shown in
                // the teacher text colour, and the teacher badge is shown.
                if (userInfo.role == UserProfile.ROLE_TEACHER) {
                    nameText.setText(String.format(getContext().getString(R.string.classroom_main_teacher_format), userInfo.name));
                    nameText.setTextColor(getResources().getColor(R.color.chatroom_teacher_txt_color));
                    teacherRoleView.setVisibility(View.VISIBLE);
                } else {
                    // The admin badge appears only when all three hold: the sender has the admin
                    // role, their teacher_id is in GlobalData's chatroom teacher list, and the
                    // room is not live.
                    if (userInfo.role == UserProfile.ROLE_ADMIN
                            && AppUtils.isTeacherInclude(GlobalData.getInstance().getChatroomTeacherList(), userInfo.teacher_id)
                            && !GlobalData.getInstance().isLiving) {
                        adminRoleView.setVisibility(View.VISIBLE);
                    }
                    // A null or empty name falls back to the default user name string.
                    nameText.setText(TextUtils.isEmpty(userInfo.name) ? getResources().getString(R.string.defult_user_name) : userInfo.name);
                    nameText.setTextColor(getResources().getColor(R.color.ltgray));
                }
                // A count of 1 or less, including 0 when the JSON has no count, shows only the
                // sent label. A count of 3 shows "X3，" followed by that label.
                if (!GlobalData.getInstance().isLiving) {
                    giftNumber.setText(gift_count <= 1 ? "已送出" : ("X" + gift_count + "，已送出"));
                } else {
                    giftNumber.setText(gift_count <= 1 ? "已送出" : ("X" + gift_count + "，已送出"));
                }
                // With a null gift URL, the image view is not reloaded and keeps whatever it last
                // displayed.
                if (giftImageUrl != null)
                    new DraweeImageLoader.DraweeImageRequestBuilder(getContext(), giftImage, giftImageUrl).setAnimated(true).load();
            }
            avatar.setEnableTouch(false);
        }
    }
}
