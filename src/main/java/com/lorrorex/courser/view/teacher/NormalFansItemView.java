/*
 * Row view that shows one user's profile in a fans or member list. Child views are looked up in
 * onFinishInflate, so the row only works when it is inflated from a layout. setUser fills in the
 * avatar, name, sex icon, region, school and contribution count, and stores the profile. The other
 * public methods then switch single parts on or off: the dividers, an unread badge created on
 * first use, a role label whose text depends on the stored profile's role and teacher id, the
 * contribution block and a rank icon. setRoleTitle and showAdminRole read the stored profile, so
 * setUser must run first.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.BadgeView;
import com.lorrorex.courser.view.widget.CircularImage;

public class NormalFansItemView extends LinearLayout {
    public NormalFansItemView(Context context) {
        super(context);
    }

    public NormalFansItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalFansItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Views are bound here, not in the constructors, so a row built in code without inflation
     * keeps every view field null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        avatarContainer = findViewById(R.id.messageitemview_avatar_container);
        avatar = (CircularImage) findViewById(R.id.messageitemview_avatar);
        timeText = (TextView) findViewById(R.id.messageitemview_time);
        titleText = (TextView) findViewById(R.id.messageitemview_title);
        contentText = (TextView) findViewById(R.id.messageitemview_content);
        shortDivider = findViewById(R.id.messageitemview_line_divider_short);
        fullDivider = findViewById(R.id.messageitemview_line_divider_full);
        content1Text = (TextView) findViewById(R.id.messageitemview_content_1);
        content2Text = (TextView) findViewById(R.id.messageitemview_content_2);
        contributionValueText = (TextView) findViewById(R.id.contribution_value_text);
        rankImage = (ImageView) findViewById(R.id.contribition_rank_imageview);
        roleTitleText = (TextView) findViewById(R.id.messageitemview_role_title);
        contributionContent = findViewById(R.id.contribution_content);

        avatar.setEnableTouch(false);
    }

    /**
     * A null user leaves both the row's content and the stored profile unchanged.
     */
    public void setUser(UserProfile user, boolean showTime, boolean showTail) {
        if (user != null) {
            this.user = user;
            // The URL stays an empty string instead of null when the profile has no icon.
            String url = "";
            if (user.user_icon != null) {
                url = user.user_icon.url;
            }
            ImageRender.getInstance().setImage(avatar, url, AppUtils.getDefaultAvatarPlaceholder(), AppUtils.getDefaultAvatar(this.user.sex));
            int sexResId;
            // Sex 0 maps to the boy icon, 1 to the girl icon, and any other value, such as -1 or
            // 2, to the unknown icon, which is drawn to the right of the name.
            switch (user.sex) {
                case 0:
                    sexResId = R.drawable.sex_boy_icon;
                    break;
                case 1:
                    sexResId = R.drawable.sex_girl_icon;
                    break;
                default:
                    sexResId = R.drawable.sex_unknow_icon;
                    break;
            }
            // The name falls back in order: user_name, then name, then the default user name
            // string. For example, an empty user_name with name "abc" shows "abc".
            String username;
            if (TextUtils.isEmpty(user.user_name)) {
                username = user.name;
            } else {
                username = user.user_name;
            }
            if (TextUtils.isEmpty(username)) {
                username = getContext().getString(R.string.defult_user_name);
            }
            titleText.setText(username);
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, sexResId, 0);
            // 显示角色
            AppUtils.showChatRoomAdminTip(roleTitleText, roleTitleText, GlobalData.getInstance().getChatroomTeacherList(), user);
            // The province alone decides visibility for both region texts: when it is empty the
            // city is hidden even if set, and when it is present the city is shown even if empty.
            if (TextUtils.isEmpty(user.province)) {
                contentText.setVisibility(GONE);
                content1Text.setVisibility(GONE);
            } else {
                contentText.setText(user.province);
                content1Text.setText(user.city);
                contentText.setVisibility(VISIBLE);
                content1Text.setVisibility(VISIBLE);
            }
            content2Text.setText(TextUtils.isEmpty(user.school) ? getContext().getString(R.string.mylexuefragment_not_set) : user.school);
            contributionValueText.setText("" + AppUtils.getCountText(user.contribute));
            shortDivider.setVisibility(showTail ? GONE : VISIBLE);
            fullDivider.setVisibility(showTail ? VISIBLE : GONE);
            // The contribution block is always hidden after binding, so showContribution must be
            // called after setUser to reveal it.
            contributionContent.setVisibility(GONE);
        }
    }

    private CircularImage avatar;

    private BadgeView badge;

    /**
     * Five rank icons for ranks 0 through 4; getRankImageRes maps any index outside that range to
     * the first icon.
     */
    private int[] rankIcons = new int[]{R.drawable.fans_contribution_list1, R.drawable.fans_contribution_list2,
            R.drawable.fans_contribution_list3, R.drawable.fans_contribution_list4, R.drawable.fans_contribution_list5};

    private View avatarContainer;

    private TextView contentText;

    private TextView contributionValueText;

    private TextView content1Text;
    private TextView content2Text;
    private TextView timeText;
    private TextView titleText;

    private ImageView rankImage;

    private View shortDivider;

    private View fullDivider;

    private View contributionContent;

    private TextView roleTitleText;

    private UserProfile user;

    private boolean isClick;

    /**
     * 设置分割线
     *
     * @param showTail
     */
    public void setDivider(boolean showTail) {
        fullDivider.setVisibility(showTail ? VISIBLE : GONE);
        shortDivider.setVisibility(showTail ? GONE : VISIBLE);
    }

    /**
     * 只设置未读数
     *
     * @param count
     */
    public void setNewMessageCount(int count) {
        // The badge is created once, attached to avatarContainer and then reused, so the views
        // must already be bound. The count is shown as plain text, so 0 displays "0".
        if (badge == null) {
            badge = new BadgeView(getContext(), avatarContainer);
            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge.setBadgeMargin(DisplayUtils.dpToPx(getContext(), 12));
            badge.setTextSize(12f);
        }
        badge.setText(count + "");
        badge.show();
    }

    /**
     * 隐藏badge
     */
    public void hideBadge() {
        // Only sets the badge to GONE; the next setNewMessageCount calls show() again.
        if (badge != null) {
            badge.setVisibility(GONE);
        }
    }

    /**
     * 隐藏 角色title
     */
    public void hideRoleTitle() {
        if (roleTitleText != null) {
            roleTitleText.setVisibility(GONE);
        }
    }

    /**
     * 显示 角色
     */
    public void setRoleTitle(int teacherId, boolean isRestAdmin) {
        // Shown only when the stored profile is an admin. With isRestAdmin, an admin of teacherId
        // is hidden and an admin of another teacher gets the formatted label with that teacher's
        // name. Without isRestAdmin, an admin of teacherId gets the plain admin label instead of
        // being hidden.
        if (roleTitleText != null && user.role == UserProfile.ROLE_ADMIN) {
            roleTitleText.setVisibility(VISIBLE);
            if (isRestAdmin) {
                if (user.teacher_id == teacherId) {
                    roleTitleText.setVisibility(GONE);
                } else {
                    String title = String.format(getResources().getString(R.string.chatroom_other_teacher_admin), user.teacher_name);
                    roleTitleText.setText(title);
                }
            } else {
                if (user.teacher_id == teacherId) {
                    roleTitleText.setText(R.string.chatroom_admin);
                } else {
                    String title = String.format(getResources().getString(R.string.chatroom_other_teacher_admin), user.teacher_name);
                    roleTitleText.setText(title);
                }
            }

        } else {
            roleTitleText.setVisibility(GONE);
        }
    }

    /**
     * 显示 管理员
     */
    public void showAdminRole() {
        // Unlike setRoleTitle, this ignores teacher ids: any admin gets the plain admin label.
        if (roleTitleText != null && user.role == UserProfile.ROLE_ADMIN) {
            roleTitleText.setVisibility(VISIBLE);
            roleTitleText.setText(R.string.chatroom_admin);
        } else {
            roleTitleText.setVisibility(GONE);
        }
    }

    /**
     * 隐藏 贡献数
     */
    public void hideContribution() {
        if (contributionContent != null) {
            contributionContent.setVisibility(GONE);
        }
    }

    /**
     * 显示 贡献数
     */
    public void showContribution() {
        if (contributionContent != null) {
            contributionContent.setVisibility(VISIBLE);
        }
    }

    /**
     * This method is use to hide ranking imageview
     */
    public void hideRankImage() {
        if (rankImage != null) {
            rankImage.setVisibility(GONE);
        }
    }

    /**
     * 显示 排名
     */
    public void setRankImage(int i) {

        if (rankImage != null) {
            rankImage.setVisibility(VISIBLE);
            int ranRes = getRankImageRes(i);
            rankImage.setImageResource(ranRes);
        }

    }

    /**
     * For example, 2 gives the third icon, while -1 or 5 give the first, so an out-of-range rank
     * never throws.
     */
    private int getRankImageRes(int i) {
        if (i < 0 || i >= rankIcons.length) {
            return rankIcons[0];
        }
        return rankIcons[i];
    }

}
