/*
 * Builds the row for an image sent by someone else. Inflated views are cached once, and the
 * picture view is capped at 230 by 160 dp. Clicks on the picture and on the status view both go to
 * one ImageReceivedClickListener that holds this row. Binding goes through
 * NewMessageView.setMessage, which calls bindContent and then requests layout.
 */
package com.lorrorex.courser.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrorex.courser.util.ImageRender;
import io.rong.message.ImageMessage;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.view.widget.CircularImage;

/**
 * Received image row. It sets up click handling and display limits, and bindContent shows the picture.
 */
public class NewImageMessageReceivedView extends NewMessageView {
    private ImageView image;
    private View statusView;
    private TextView nameText;
    private CircularImage avatar;
    private View avatarContainer;
    private View loadingView;
    private ImageView maskImage;

    private View teacherRoleView;
    private View adminRoleView;
    private int maxImageWidth = 0;
    private int maxImageHeight = 0;

    public NewImageMessageReceivedView(Context context) {
        super(context);
    }

    public NewImageMessageReceivedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * This field is initialised during construction, which comes before onFinishInflate, so the
     * listener already exists when initViews attaches it.
     */
    private OnClickListener clickListener = new ImageReceivedClickListener(this);

    private void initViews() {
        image = (ImageView) findViewById(R.id.iv_sendPicture);
        // The picture and the status view share the same listener instance.
        image.setOnClickListener(clickListener);
        statusView = findViewById(R.id.msg_status);
        statusView.setOnClickListener(clickListener);
        nameText = (TextView) findViewById(R.id.tv_chat_avator);
        avatar = (CircularImage) findViewById(R.id.messageitemview_avatar);
        avatarContainer = findViewById(R.id.private_chat_avator_container);
        loadingView = findViewById(R.id.errorview_loading_view);
        maskImage = (ImageView) findViewById(R.id.iv_sendPicture_mask);
        adminRoleView = findViewById(R.id.tv_chat_role_admin);
        teacherRoleView = findViewById(R.id.tv_chat_role_teacher);
        avatar.setEnableTouch(false);
        // The caps are given in dp and converted to pixels for the current screen.
        maxImageHeight = DisplayUtils.dpToPx(this.getContext(),160);
        maxImageWidth = DisplayUtils.dpToPx(this.getContext(),230);//图片的最大允许显示尺寸
        // Android applies setMaxWidth and setMaxHeight only while adjustViewBounds is true, so
        // this call must stay with them to keep the picture within the caps at its aspect ratio.
        image.setAdjustViewBounds(true);
        image.setMaxWidth(maxImageWidth);
        image.setMaxHeight(maxImageHeight);
    }

    @Override
    protected void bindContent() {
        // The picture from its address; a received one also names its sender.
        if (message != null && message.getContent() instanceof ImageMessage) {
            ImageMessage content = (ImageMessage) message.getContent();
            // String.valueOf turns a null remote URI into the text "null", not a null reference.
            ImageRender.getInstance().setImage(image, String.valueOf(content.getRemoteUri()), 0);
            // If the extra has no user, or cannot be parsed, the name becomes empty.
            nameText.setText(senderName(content.getExtra()));
        }
    }
}
