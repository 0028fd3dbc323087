/*
 * Renders one row of the live room's fans or contribution list. bind fills avatar, gender-marked
 * name, role tip, province and city, school and contribution count from a UserProfile, and picks
 * dividers from the isFirst, isLast and fullDivider flags. isFans switches the row to the fans
 * layout by fixing the content height and hiding the contribution block. Child views are found in
 * onFinishInflate, so rows must be inflated before bind, and setDivider can later override the
 * divider choice.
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
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.BadgeView;
import com.lorrorex.courser.view.widget.CircularImage;

/**
 * 直播内页：底部菜单里的粉丝排行和贡献
 */
public class FansItemView extends LinearLayout {

	private View avatarContainer;
	private BadgeView badgeView;
	private CircularImage avatar;
	private TextView timeText;
	private TextView titleText;
	private TextView contentText;
	private TextView content1Text;
	private TextView content2Text;
	private TextView contributionValue;
	private ImageView rankImage;
	private TextView roleTitle;
	private View shortDivider;
	private View fullDivider; // 底部的较长的一条分隔线
	private View topFullDivider; // 顶部的较长的一条分隔线

	private View contributionContent;
	
	private View fansContentContainer;

	private UserProfile userProfile;

	/**
	 * Five rank images indexed from 0, read through rankIconFor.
	 */
	private int[] rankIcons = { R.drawable.fans_contribution_list1, R.drawable.fans_contribution_list2,
			R.drawable.fans_contribution_list3, R.drawable.fans_contribution_list4, R.drawable.fans_contribution_list5 };

	public FansItemView(Context context) {
		super(context);
	}

	public FansItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FansItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	private void findViews() {
		avatarContainer = findViewById(R.id.messageitemview_avatar_container);
		avatar = (CircularImage) findViewById(R.id.messageitemview_avatar);
		timeText = (TextView) findViewById(R.id.messageitemview_time);
		titleText = (TextView) findViewById(R.id.messageitemview_title);
		contentText = (TextView) findViewById(R.id.messageitemview_content);
		shortDivider = findViewById(R.id.messageitemview_line_divider_short);
		fullDivider = findViewById(R.id.messageitemview_line_divider_full);
		content1Text = (TextView) findViewById(R.id.messageitemview_content_1);
		content2Text = (TextView) findViewById(R.id.messageitemview_content_2);
		contributionValue = (TextView) findViewById(R.id.contribution_value_text);
		rankImage = (ImageView) findViewById(R.id.contribition_rank_imageview);
		roleTitle = (TextView) findViewById(R.id.messageitemview_role_title);
		topFullDivider = findViewById(R.id.messageitemview_line_top_full);
		contributionContent = findViewById(R.id.contribution_content);
		fansContentContainer = findViewById(R.id.messageitemview_fans_content_container);
		avatar.setEnableTouch(false);
	}

	/**
	 * A null profile is ignored and the row keeps its earlier content.
	 */
	public void bind(UserProfile userProfile, boolean isLast, boolean fullDivider, boolean isFirst, boolean isFans) {
		if (userProfile != null) {
			this.userProfile = userProfile;

			// 这里需要根据性别使用不同的占位图
			String headerUrl = userProfile.user_icon == null ? "" : userProfile.user_icon.url;
			ImageRender.getInstance().setImage(avatar, headerUrl, AppUtils.getDefaultAvatarPlaceholder(),
					AppUtils.getDefaultAvatar(this.userProfile.sex));

			int sexIcon;
			switch (userProfile.sex){
				case 0:
					sexIcon = R.drawable.sex_boy_icon;
					break;
				case 1:
					sexIcon = R.drawable.sex_girl_icon;
					break;
				default:
					sexIcon = R.drawable.sex_unknow_icon;
					break;
			}
			String name = "";
			if (TextUtils.isEmpty(userProfile.user_name)) {
				name = userProfile.name;
			} else {
				name = userProfile.user_name;
			}
			titleText.setText(TextUtils.isEmpty(name) ? getContext().getString(R.string.defult_user_name) : name);
			// The gender icon is drawn at the right end of the name text rather than in a separate
			// view.
			titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, sexIcon, 0);

			// roleTitle is passed as both the tip container and its title view.
			AppUtils.showChatRoomAdminTip(roleTitle, roleTitle,
					GlobalData.getInstance().getChatroomTeacherList(), userProfile);

			// The city shows only alongside a province; an empty province hides both lines, even
			// if a city is set.
			if (TextUtils.isEmpty(userProfile.province)) {
				contentText.setVisibility(View.GONE);
				content1Text.setVisibility(View.GONE);
			} else {
				contentText.setText(userProfile.province);
				this.content1Text.setText(userProfile.city);
				contentText.setVisibility(View.VISIBLE);
				content1Text.setVisibility(View.VISIBLE);
			}
			
			content2Text.setText(TextUtils.isEmpty(userProfile.school) ? getContext().getString(R.string.mylexuefragment_not_set) : userProfile.school);
			// Concatenating with an empty string gives setText a String whatever type getCountText
			// returns.
			contributionValue.setText("" + AppUtils.getCountText(userProfile.contribute));

			if (isFirst) {// 如果是第一条，则使用较长的分隔线,且短分割线为不可见
				topFullDivider.setVisibility(View.VISIBLE);
				shortDivider.setVisibility(View.GONE);
				this.fullDivider.setVisibility(fullDivider ? View.VISIBLE : View.GONE);
			} else {
				// Rows after the first hide the short divider on the last row and never show the
				// top divider; the bottom full divider follows fullDivider in both cases.
				shortDivider.setVisibility(isLast ? View.GONE : View.VISIBLE);
				this.fullDivider.setVisibility(fullDivider ? View.VISIBLE : View.GONE);
				topFullDivider.setVisibility(View.GONE);
			}
			
			if (isFans) {
				// The fans layout takes a fixed pixel height converted from the
				// teacher_normal_fans_item_view_height dimension.
				int height = contentText.getResources().getDimensionPixelSize(R.dimen.teacher_normal_fans_item_view_height);
				fansContentContainer.getLayoutParams().height = height;
			}
			
			
			contributionContent.setVisibility(isFans ? View.GONE : View.VISIBLE);// 贡献排行榜：展示；粉丝排行：不展示

		}
	}

	/**
	 * Exactly one bottom divider shows here, full when true and short when false, whereas bind can
	 * hide both on the last row.
	 */
	public void setDivider(boolean fullDivider) {
		this.fullDivider.setVisibility(fullDivider ? View.VISIBLE : View.GONE);
		shortDivider.setVisibility(fullDivider ? View.GONE : View.VISIBLE);
	}
	
	
	/**
	 * Ranks 0 to 4 get their own icon; any other rank, e.g. -1 or 7, falls back to the first icon.
	 */
	private int rankIconFor(int rank) {
		if (rank >= 0 && rank < rankIcons.length) {
			return rankIcons[rank];
		}
		return rankIcons[0];
	}
}
