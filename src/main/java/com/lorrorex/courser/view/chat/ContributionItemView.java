/*
 * Renders one row of a contribution ranking: avatar, name with a gender icon, role tip, province,
 * city, school, contribution count and a rank badge. bindViews caches the child views once after
 * inflation. bind then fills them from a UserProfile and sets header, divider and content
 * visibility from its flags. setDivider and setTopDividerVisibility change dividers afterwards,
 * and bind resets them, so they take effect only when called after it.
 */
package com.lorrorex.courser.view.chat;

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
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.CircularImage;

/**
 * 贡献值个人信息页面
 */
public class ContributionItemView extends LinearLayout {

    public ContributionItemView(Context context) {
        super(context);
    }

    public ContributionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContributionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 头像
    private CircularImage avatar;
    // 贡献值
    private TextView contributionValue;
    // 排序
    private ImageView rankImage;
    // 名字
    private TextView titleView;
    // 省份
    private TextView contentView;
    // 短分割线
    private View shortDivider;
    // 城市
    private TextView content1View;
    // 学校
    private TextView content2View;
    private TextView roleTitle;
    // 长分割线
    private View fullDivider;
    // 贡献值内容
    private View contributionContent;
    // 贡献值头部图片
    private View headerImage;
    // 上边长横线
    private View topDivider;
    // 下边长横线
    private View bottomDivider;
    //用户信息
    private UserProfile userProfile;

    //排行榜图标的id
    private int[] rankDrawables = new int[]{R.drawable.fans_contribution_list1, R.drawable.fans_contribution_list2, R.drawable.fans_contribution_list3, R.drawable.fans_contribution_list4, R.drawable.fans_contribution_list5};

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        avatar = (CircularImage) findViewById(R.id.messageitemview_avatar);
        titleView = (TextView) findViewById(R.id.messageitemview_title);
        contentView = (TextView) findViewById(R.id.messageitemview_content);
        shortDivider = findViewById(R.id.messageitemview_line_divider_short);
        fullDivider = findViewById(R.id.messageitemview_line_divider_full);
        content1View = (TextView) findViewById(R.id.messageitemview_content_1);
        content2View = (TextView) findViewById(R.id.messageitemview_content_2);
        contributionValue = (TextView) findViewById(R.id.contribution_value_text);
        rankImage = (ImageView) findViewById(R.id.contribition_rank_imageview);
        roleTitle = (TextView) findViewById(R.id.messageitemview_role_title);
        topDivider = findViewById(R.id.messageitemview_line_top_full);
        contributionContent = findViewById(R.id.contribution_content);
        headerImage = findViewById(R.id.contribution_header_image);
        bottomDivider = findViewById(R.id.messageitemview_line_bottome_full);

        // The avatar's touch handling is turned off for every row.
        avatar.setEnableTouch(false);
    }

    //head_rank:排行名次，用于选择排行图标
    public void bind(UserProfile userProfile, boolean is_show_head_layout, boolean is_show_bottom_layout, int head_rank) {
        // A null profile leaves the row unchanged, still showing whatever the last bind set.
        if (userProfile != null) {
            this.userProfile = userProfile;
            // A missing icon gives an empty url; a placeholder and a default avatar chosen by sex
            // are passed along with it.
            String avatar_url = userProfile.user_icon == null ? "" : userProfile.user_icon.url;
            ImageRender.getInstance().setImage(avatar, avatar_url, AppUtils.getDefaultAvatarPlaceholder(), AppUtils.getDefaultAvatar(this.userProfile.sex));

            //用户的性别icon
            int sexResId = 0;
            // 0 maps to the boy icon, 1 to the girl icon and any other value to the unknown icon,
            // which is drawn to the right of the name.
            switch (userProfile.sex) {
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

            String udName = "";
            // Prefers user_name and falls back to name; if both are empty, the default user-name
            // string is shown.
            if (TextUtils.isEmpty(userProfile.user_name))
                udName = userProfile.name;
            else
                udName = userProfile.user_name;

            udName = TextUtils.isEmpty(udName) ? getContext().getString(R.string.defult_user_name) : udName;
            titleView.setText(udName);
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, sexResId, 0);
            AppUtils.showChatRoomAdminTip(roleTitle, roleTitle, GlobalData.getInstance().getChatroomTeacherList(), userProfile);

            //中间两条
            if (TextUtils.isEmpty(userProfile.province)) {
                contentView.setVisibility(GONE);
                content1View.setVisibility(GONE);
            } else {
                contentView.setText(userProfile.province);
                content1View.setText(userProfile.city);
                contentView.setVisibility(VISIBLE);
                content1View.setVisibility(VISIBLE);
            }
            // An empty school shows the not-set string instead of a blank.
            content2View.setText(TextUtils.isEmpty(userProfile.school) ? getContext().getString(R.string.mylexuefragment_not_set) : userProfile.school);

            //贡献值数字
            contributionValue.setText(AppUtils.getCountText(userProfile.contribute) + "");
            //排行图标
            rankImage.setImageResource(getRankDrawable(head_rank));
            //设置底部分隔线是否显示true显示false不显示
            bottomDivider.setVisibility(is_show_bottom_layout ? VISIBLE : GONE);
            //短分割线
            shortDivider.setVisibility(is_show_head_layout ? GONE : VISIBLE);
            headerImage.setVisibility(is_show_head_layout ? VISIBLE : GONE);
            fullDivider.setVisibility(GONE);
            topDivider.setVisibility(GONE);
            contributionContent.setVisibility(VISIBLE);
        }
    }

    public void setTopDividerVisibility(int visibility) {
        // Changes the short divider's visibility; topDivider itself stays as bind left it.
        shortDivider.setVisibility(visibility);
    }

    public void setDivider(boolean isFull) {
        // 常规是显示short
        fullDivider.setVisibility(isFull ? VISIBLE : GONE);
        shortDivider.setVisibility(isFull ? GONE : VISIBLE);
    }

    private int getRankDrawable(int rank) {
        return ((rank >= 0) && (rank < rankDrawables.length)) ? rankDrawables[rank] : rankDrawables[0];
    }
}
