/*
 * Shows one reply in a comment thread: an avatar, the replier's name, the date, and a single
 * coloured line holding a name prefix followed by the reply text. The child views are looked up
 * after XML inflation. setData then fills them from a TeacherReplyCommentData, and
 * setShowReplyBool chooses whether the prefix carries the 老师 suffix.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.TeacherReplyCommentData;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.view.widget.CircularImage;

import org.apache.http.util.TextUtils;

public class CourseReplyCommentCard extends LinearLayout implements View.OnClickListener {
    private TextView nameText;
    private TextView dateText;
    private TextView contentText;
    private TextView commentTypeText;
    private CircularImage avatar;
    /**
     * Defaults to the suffixed prefix; it must be set before setData to affect the text, since
     * only setData reads it.
     */
    private boolean showReply = true;

    public CourseReplyCommentCard(Context context) {
        super(context);
    }

    public CourseReplyCommentCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseReplyCommentCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public void setShowReplyBool(boolean showReply){
        this.showReply = showReply;
    }

    private void findViews() {
        avatar = (CircularImage) findViewById(R.id.course_reply_card_comment_avatar);
        dateText = (TextView) findViewById(R.id.course_reply_card_date);
        nameText = (TextView) findViewById(R.id.course_reply_card_name);
        contentText = (TextView) findViewById(R.id.course_reply_card_content);
        commentTypeText = (TextView) findViewById(R.id.course_comment_card_comment_type);
    }

    public void setData(TeacherReplyCommentData data) {
        if (null != data) {
            // A null or empty name falls back to the default string resource, but only in the name
            // view; the prefix below uses user_name as it is.
            nameText.setText(TextUtils.isEmpty(data.user_name) ? getResources().getString(R.string.defult_user_name) : data.user_name);

            String str;
            if(showReply){
                str = data.user_name + "老师" + ": ";
            }else{
                str = data.user_name + ": ";
            }
            String text = str + data.reply_content;
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            ForegroundColorSpan foregroundColorSpanName = new ForegroundColorSpan(getResources().getColor(
                    R.color.post_card_username_normal_color));
            ForegroundColorSpan foregroundColorSpanContent = new ForegroundColorSpan(getResources().getColor(
                    R.color.myorder_header_bar_titl_text_color));
            // The prefix and the reply get separate colour spans split at str.length(). For
            // example, user_name "ab" with showReply gives str "ab老师: " (6 chars), so reply "hi"
            // gets a name span over 0–6 and a content span over 6–8.
            style.setSpan(foregroundColorSpanName, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(foregroundColorSpanContent, str.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(style);
            // reply_time is multiplied by 1000 to give milliseconds. Casting to long first stops
            // the product overflowing int: 1,700,000,000 × 1000 is far above Integer.MAX_VALUE.
            dateText.setText(DateTimeUtils.getYYMMDDTimeStr((long)data.reply_time * 1000));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
