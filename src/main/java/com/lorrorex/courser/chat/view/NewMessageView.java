/*
 * Base class for chat message rows. Callers hand over a RongCloud Message through setMessage,
 * which stores it with the received flag, calls the subclass's bindContent and then requests
 * layout. Optional timestamp views are looked up on inflation and driven by updateTimestamp and
 * setTimestampTopMargin. Helpers give subclasses voice duration parsing and formatting, width
 * scaling by a value, bitmap sizing and sender-name parsing. A VoiceDataChangeListener can be
 * stored for subclasses to notify.
 */
package com.lorrorex.courser.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.chat.data.ChatExtraMsg;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DisplayUtils;

import io.rong.imlib.model.Message;

import java.util.Date;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

public abstract class NewMessageView extends LinearLayout {
    /**
     * Null when the inflated layout lacks the timestamp id. The timestamp methods check for that
     * before use.
     */
    protected TextView timestampText;
    protected View timestampEnmity;
    protected Message message;
    protected boolean isReceived;
    protected VoiceDataChangeListener voiceDataChangeListener;

    public NewMessageView(Context context) {
        super(context);
    }

    public NewMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclasses read the message and isReceived fields here. It runs inside setMessage, after
     * both fields are assigned.
     */
    protected abstract void bindContent();

    /**
     * The fields are set before bindContent so the subclass sees the new message. requestLayout
     * comes last so sizes changed while binding are measured again.
     */
    public void setMessage (Message message, boolean isReceived) {
        this.message = message;
        this.isReceived = isReceived;
        bindContent();
        requestLayout();
    }

    /**
     * A timestamp of 0 or less hides both views. A positive value is formatted as a date and shows
     * both. If either view is missing, nothing happens.
     */
    public void updateTimestamp(long timestamp) {
        if (timestampText == null || timestampEnmity == null){
            return;
        }
        if (timestamp > 0) {
            timestampText.setText(DateTimeUtils.formatDate(getContext(), new Date(timestamp)));
            timestampText.setVisibility(VISIBLE);
            timestampEnmity.setVisibility(VISIBLE);
        } else {
            timestampText.setVisibility(GONE);
            timestampEnmity.setVisibility(GONE);
        }
    }

    /**
     * The top margin is 10 dp when isMargin is true and 20 dp when it is false. LayoutParams of
     * any other type are left alone. No layout is requested here, so the change shows at the next
     * layout pass.
     */
    public void setTimestampTopMargin(boolean isMargin) {
        if (timestampText != null) {
            if (timestampText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams)timestampText.getLayoutParams()).topMargin = DisplayUtils.dpToPx(getContext(), !isMargin ? 20 : 10);
            } else if (timestampText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams)timestampText.getLayoutParams()).topMargin = DisplayUtils.dpToPx(getContext(), !isMargin ? 20 : 10);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A missing id leaves the field null, which the timestamp methods then treat as no
        // timestamp views.
        try {
            timestampText = (TextView) findViewById(R.id.timestamp);
            timestampEnmity = findViewById(R.id.timestamp_enmity);
        } catch (Exception e) {
        }
    }

    /**
     * Returns an empty string if formatting throws, so callers always get a non-null text.
     */
    protected String formatDurationText(int duration) {
        String txt = "";
        try {
            txt = DateTimeUtils.formatSeconds(duration);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return txt;
    }

    /**
     * Reads the "duration" key of a JSON object. For example, {"duration":12} gives 12. A null or
     * empty string, invalid JSON or a missing key all give 0.
     */
    protected int parseDuration(String durationContent) {
        if (!TextUtils.isEmpty(durationContent)) {
            try {
                return new JSONObject(durationContent).optInt("duration");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Maps a value linearly from 55 dp at 0 to 250 dp at 60, and clamps results outside that
     * range. For example, 30 gives 55 dp plus half of 195 dp in pixels, and 90 gives 250 dp. The
     * view's layout params must be RelativeLayout.LayoutParams, or the cast throws.
     */
    protected void setViewWidth(View view, int value) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int min = DisplayUtils.dpToPx(getContext(), 55);
        int max = DisplayUtils.dpToPx(getContext(), 250);
        int result = (max - min) * value / 60 + min;
        layoutParams.width = result >= min ? (result > max ? max : result) : min;
        view.requestLayout();
    }

    /**
     * Skips null, recycled or zero-sized bitmaps. When both sides are under 160 dp, the bitmap is
     * scaled up so its longer side is 160 dp. For example, a bitmap half as wide as it is tall
     * gets 80 by 160 dp, and one twice as wide as it is tall gets 160 by 80 dp. Otherwise the view
     * takes the bitmap's own pixel size.
     */
    protected void showBitmap(ImageView imageView, Bitmap bitmap) {
        if (imageView != null && bitmap != null && !bitmap.isRecycled()
                && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int minWidth = DisplayUtils.dpToPx(imageView.getContext(), 160);
            int minHeight = DisplayUtils.dpToPx(imageView.getContext(), 160);
            if (bitmap.getWidth() < minWidth && bitmap.getHeight() < minHeight) {
                float maxRatio = (float)bitmap.getHeight() / bitmap.getWidth();
                if (maxRatio >= 1f) {
                    layoutParams.width = (int)(minHeight / maxRatio);
                    layoutParams.height = minHeight;
                } else {
                    layoutParams.width = minWidth;
                    layoutParams.height = (int)(minHeight * maxRatio);
                }
            } else {
                layoutParams.width = bitmap.getWidth();
                layoutParams.height = bitmap.getHeight();
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Stores the listener for subclasses. Passing null clears it.
     */
    public void setOnVoiceDataChengeListener(VoiceDataChangeListener voiceDataChangeListener) {
        this.voiceDataChangeListener = voiceDataChangeListener;
    }

    /** The sender's name from a message's extra (the profile JSON a text message carries too). */
    protected String senderName(String extra) {
        // A null or empty extra makes Gson return null, which gives "". A user with no name
        // returns that null name.
        try {
            ChatExtraMsg extraMsg = new Gson().fromJson(extra, ChatExtraMsg.class);
            return extraMsg == null || extraMsg.user == null ? "" : extraMsg.user.name;
        } catch (JsonSyntaxException e) {
            return "";
        }
    }

    /**
     * A single callback with no arguments. Subclasses can call it through the
     * voiceDataChangeListener field.
     */
    public  interface VoiceDataChangeListener {
        void onVoiceDataChanged();
    }
}
