/*
 * Binds a gift that the local user sent. Like the received row, it parses the gift with Gson from
 * the TextMessage extra, but it shows only the avatar, the count label and the animated gift
 * image, with no name or role badge. Views are cached in onFinishInflate, before
 * NewMessageView.setMessage triggers bindContent.
 */
package com.lorrorex.courser.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.image.DraweeImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.chat.data.ChatExtraMsgGift;
import com.lorrorex.courser.chat.data.ChatUserProfileInfo;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.CircularImage;

import io.rong.message.TextMessage;

public class GiftMessageSentView extends NewMessageView {
    private SimpleDraweeView giftImage;
    private TextView giftNumber;
    private CircularImage avatar;

    public GiftMessageSentView(Context context) {
        super(context);
    }

    public GiftMessageSentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Caches the three child views by id and turns off avatar touch once at inflation.
     */
    private void initViews() {
        giftImage = (SimpleDraweeView) findViewById(R.id.gift_imageview);
        giftNumber = (TextView) findViewById(R.id.gift_number);
        avatar = (CircularImage) findViewById(R.id.messageitemview_avatar);
        avatar.setEnableTouch(false);
    }

    @Override
    protected void bindContent() {
        if (message != null) {
            if (message.getContent() instanceof TextMessage) {
                TextMessage msg = (TextMessage) message.getContent();
                ChatExtraMsgGift extraMsgGift = new Gson().fromJson(msg.getExtra(), ChatExtraMsgGift.class);
                // Gson returns null for a null or empty extra. In that case, or when the JSON has
                // no user, binding stops here, so the row keeps its previous content and the
                // avatar touch reset at the end is skipped.
                if (extraMsgGift == null || extraMsgGift.user == null) return;
                ChatUserProfileInfo userInfo = extraMsgGift.user;
                String giftImageUrl = extraMsgGift.giftUrl;
                int gift_count = extraMsgGift.giftCount;
                // A missing icon gives an empty URL. The placeholder and a sex-based default
                // avatar are handed to ImageRender alongside it.
                String avatarUrl = (userInfo.icon == null) ? "" : userInfo.icon.url;
                ImageRender.getInstance().setImage(avatar, avatarUrl, AppUtils.getDefaultAvatarPlaceholder(), AppUtils.getDefaultAvatar(userInfo.sex));
                // A count of 0 or 1 shows only the sent label, and a count of 5 gives "X5，" before
                // it.
                if (!GlobalData.getInstance().isLiving) {
                    giftNumber.setText(gift_count <= 1 ? "已送出" : ("X" + gift_count + "，已送出"));
                } else {
                    giftNumber.setText(gift_count <= 1 ? "已送出" : ("X" + gift_count + "，已送出"));
                }
                // A null gift URL leaves the image view untouched.
                if (giftImageUrl != null)
                    new DraweeImageLoader.DraweeImageRequestBuilder(getContext(), giftImage, giftImageUrl).setAnimated(true).load();
            }
            // Runs for any non-null message, including content that is not a TextMessage.
            avatar.setEnableTouch(false);
        }
    }
}
