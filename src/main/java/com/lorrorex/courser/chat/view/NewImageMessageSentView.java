/*
 * Builds the row for an image the local user sent. Inflation caches the views and attaches one
 * ImageSentClickListener, holding this row, to both the picture and the status view. The picture
 * is capped at 230 by 160 dp. bindContent, called from NewMessageView.setMessage, loads only the
 * remote picture and sets no name or avatar.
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
 * Sent image row. It has the same click and size setup as the received row, with no role badges,
 * and bindContent shows the picture.
 */
public class NewImageMessageSentView extends NewMessageView {
    private ImageView image;
    private View statusView;
    private TextView nameText;
    private CircularImage avatar;
    private View avatarContainer;
    private View loadingView;
    private ImageView maskImage;

    private int maxImageWidth = 0;
    private int maxImageHeight = 0;

    public NewImageMessageSentView(Context context) {
        super(context);
    }

    public NewImageMessageSentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Created during construction, so it exists before initViews attaches it in onFinishInflate.
     */
    private OnClickListener clickListener = new ImageSentClickListener(this);

    private void initViews() {
        image = (ImageView) findViewById(R.id.iv_sendPicture);
        statusView = findViewById(R.id.msg_status);
        // Tapping the picture or the status view reaches the same listener.
        image.setOnClickListener(clickListener);
        statusView.setOnClickListener(clickListener);
        nameText = (TextView) findViewById(R.id.tv_chat_avator);
        avatar = (CircularImage) findViewById(R.id.messageitemview_avatar);
        avatarContainer = findViewById(R.id.private_chat_avator_container);
        loadingView = findViewById(R.id.errorview_loading_view);
        maskImage = (ImageView) findViewById(R.id.iv_sendPicture_mask);

        // The dp caps are converted to pixels for the current screen.
        maxImageHeight = DisplayUtils.dpToPx(this.getContext(),160);
        maxImageWidth = DisplayUtils.dpToPx(this.getContext(),230);//图片的最大允许显示尺寸
        // Without adjustViewBounds the max width and height below would be ignored, so the picture
        // would not be kept within 230 by 160 dp.
        image.setAdjustViewBounds(true);
        image.setMaxWidth(maxImageWidth);
        image.setMaxHeight(maxImageHeight);
        avatar.setEnableTouch(false);
    }

    @Override
    protected void bindContent() {
        // The picture from its address.
        if (message != null && message.getContent() instanceof ImageMessage) {
            ImageMessage content = (ImageMessage) message.getContent();
            // A null remote URI is passed on as the text "null" by String.valueOf.
            ImageRender.getInstance().setImage(image, String.valueOf(content.getRemoteUri()), 0);
        }
    }
}
