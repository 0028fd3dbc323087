/*
 * Shows the sender header of a system message: avatar, gender icon, name and a divider line.
 * bindData reads the sender profile into fields for icon, sex, avatar url, name colour and name,
 * then applies them to the child views. These fields keep their values between binds, so a message
 * without a profile is shown with whatever the previous bind set, or with the initial defaults.
 * Tapping the avatar is handled by a listener that is given this view.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.CircularImage;

/**
 * =====================================================================================
 * <p/>
 * 系统消息列表item view
 */
public class SystemMessageHeaderView extends RelativeLayout
{

    private CircularImage avatarView;
    private TextView nameView;
    private ImageView genderIcon;
    private View dividerView;

    /**
     * Initial values are the unknown-gender icon, sex -1, an empty avatar url, the placeholder
     * name "小明" and the normal name colour.
     */
    int avatarRes = R.drawable.coffee_sex_unknow;
    int sex = -1;
    String avatarUrl = "";
    String userName = "小明";
    NewMessage message;
    int nameColor = R.color.post_card_username_normal_color;

    public SystemMessageHeaderView(Context context)
    {
        super(context);
    }

    public SystemMessageHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SystemMessageHeaderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setData(NewMessage message)
    {
        // Same as setMessage with false; bindData does not read the flag.
        setMessage(message, false);
    }

    public void setMessage(NewMessage message, boolean isMainPostMessage)
    {
        this.message = message;
        bindData();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
    }

    private String getDefaultAvatarUrl(int sex)
    {
        return "drawable://" + AppUtils.getDefaultAvatar(sex);
    }

    private int getDefaultAvatarRes(int sex)
    {
        return AppUtils.getDefaultAvatar(sex);
    }

    private void initViews()
    {
        avatarView = (CircularImage) findViewById(R.id.post_header_user_avatar);
        // The listener receives this view, so it can read the bound message when the avatar is
        // tapped.
        avatarView.setOnClickListener(new AvatarClickListener(this));
        genderIcon = (ImageView) findViewById(R.id.post_header_user_gender_icon);
        nameView = (TextView) findViewById(R.id.post_header_user_name);
        dividerView = findViewById(R.id.post_header_common_line);
    }

    private void bindData()
    {
        // A null message leaves the header as last drawn.
        if (message != null)
        {
            dividerView.setVisibility(VISIBLE);
            if (message.getUserProfile() != null)
            {
                // Sex 0 gives the boy icon, 1 the girl icon, and any other value the unknown icon.
                avatarRes = message.getUserProfile().sex == 0 ?
                        R.drawable.coffee_sex_boy : (message.getUserProfile().sex == 1 ?
                        R.drawable.coffee_sex_girl : R.drawable.coffee_sex_unknow);
                sex = message.getUserProfile().sex;
                // A profile without an icon gives a null url, which then goes to ImageRender along
                // with the sex-based default avatar.
                avatarUrl = message.getUserProfile().getUser_icon() == null ? null : message.getUserProfile().getUser_icon().url;
                // As in the post views, roles 1 and 3 show the name in red; every other role uses
                // the normal colour.
                nameColor = (message.getUserProfile().role == 3 || message.getUserProfile().role == 1) ?
                        R.color.post_card_username_red_color : R.color.post_card_username_normal_color;
                if (TextUtils.isEmpty(message.getUserProfile().getUser_name()))
                {
                    userName = "小明";
                } else
                {
                    userName = message.getUserProfile().getUser_name();
                }
            }

            genderIcon.setImageResource(avatarRes);
            // The current placeholder and the default avatar for the stored sex are passed along
            // with the url, e.g. sex -1 when no profile was ever bound.
            ImageRender.getInstance().setImage(avatarView, avatarUrl, AppUtils.getDefaultAvatarPlaceholder(), AppUtils.getDefaultAvatar(sex));
            nameView.setTextColor(getContext().getResources().getColor(nameColor));
            nameView.setText(userName);
        }
    }
}
