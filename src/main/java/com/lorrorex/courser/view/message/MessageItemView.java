/*
 * Message-list row that shows a sender avatar, an unread badge, a time, a title and a content
 * preview. The constructors inflate nothing; the child views are looked up in onFinishInflate, so
 * the row must come from a layout that contains those ids. Callers then call bindData for each
 * message and setDivider to pick the divider style.
 */
package com.lorrorex.courser.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Message;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.BadgeView;
import com.lorrorex.courser.view.widget.CircularImage;

public class MessageItemView extends RelativeLayout {

    private CircularImage avatar;
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;
    private View avatarContainer;
    private BadgeView badgeView;
    private View shortDivider;
    private View fullDivider;

    public MessageItemView(final Context context) {
        super(context);
    }

    public MessageItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        avatarContainer = findViewById(R.id.messageitemview_avatar_container);
        avatar = (CircularImage) findViewById(R.id.messageitemview_avatar);
        timeView = (TextView) findViewById(R.id.messageitemview_time);
        titleView = (TextView) findViewById(R.id.messageitemview_title);
        contentView = (TextView) findViewById(R.id.messageitemview_content);
        shortDivider = findViewById(R.id.messageitemview_line_divider_short);
        fullDivider = findViewById(R.id.messageitemview_line_divider_full);
    }

    public void bindData(Message message, int unReadCount, String textTitle, int vid, String avatorUrl) {

        // A positive count shows or updates the badge; zero or less hides it.
        if (unReadCount > 0) {
            setNewMessageCount(unReadCount);
        } else {
            hideBadge();
        }
        // The avatar is set even when message is null.
        ImageRender.getInstance().setImage(avatar, avatorUrl, AppUtils.getDefaultAvatarPlaceholder(),
                AppUtils.getMyDefaultAvatar());

        // With a null message, the time, content and title keep whatever they last showed.
        if (message != null) {
            timeView.setText(DateTimeUtils.formatDate(getContext(),
                    DateTimeUtils.timestampToDate(message.create_time)));
            // TXT shows the message text, VOICE shows a voice placeholder, and every other type
            // shows a picture placeholder.
            contentView
                    .setText(message.getType() == Message.Type.TXT ? message.msg_content
                            : message.getType() == Message.Type.VOICE ? getContext().getString(
                                    R.string.show_text_voice) : getContext().getString(R.string.show_text_picture));

            titleView.setText(textTitle);
        }
    }

    public void setDivider(boolean isFullDivider) {
        // Exactly one of the two dividers is visible after each call.
        fullDivider.setVisibility(isFullDivider ? View.VISIBLE : View.GONE);
        shortDivider.setVisibility(isFullDivider ? View.GONE : View.VISIBLE);
    }

    public void setNewMessageCount(int messageCount) {
        // The badge is created once, anchored to the avatar container, and reused for later
        // counts.
        if (badgeView == null) {
            badgeView = new BadgeView(getContext(), avatarContainer);
            // top-right corner of the avatar container
            badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            // 12 dp is converted to pixels for the current screen density.
            badgeView.setBadgeMargin(DisplayUtils.dpToPx(getContext(), 12));
            badgeView.setTextSize(12);
        }
        badgeView.setText("" + messageCount);
        badgeView.show();
    }

    /**
     * Does nothing before the first badge is created; a later setNewMessageCount calls show()
     * again.
     */
    public void hideBadge() {
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
        }
    }

}
