/*
 * Fills a popup card about a chat-room user and turns its buttons into EventBus events. The caller
 * supplies the Dialog through setDailog and the profile through one of two paths. setUser derives
 * button visibility from the signed-in user's role, the isAdmin and showActions arguments and the
 * live state, while setUserFlags takes the visible parts as bit flags. Both paths call
 * bindUserInfo first to show avatar, gender, name, province and school. onClick dismisses the
 * dialog and then posts a FansEvent carrying the stored profile, so a profile must be set before
 * any button is tapped.
 */
package com.lorrorex.courser.view.teacher;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.FansEvent;
import com.lorrorex.courser.bean.SendGiftEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.CircularImage;

import de.greenrobot.event.EventBus;

/**
 * 粉丝点击详细视图
 */
public class FansDetailView extends RelativeLayout implements View.OnClickListener {
	private CircularImage headerImage;
	private ImageView genderIcon;
	private TextView nameText;
	private TextView provinceText;
	private TextView schoolText;
	private View talkHimView, consoleContainer;
	private View bottomView;
	private Button grantAdminButton;
	private View adminTalkHimView;
	private View adminRoleTip;
	private TextView adminTipTitle;
	private View bannedHimView;
	private UserProfile userProfile;
	Dialog dialog;

	/**
	 * Each flag is a single bit: consoleFlag is 2, grantAdminFlag 4 and adminTipFlag 8, so a
	 * caller passing consoleFlag | adminTipFlag sends 10 and both checks in setUserFlags pass.
	 */
	private static int baseFlag = 1;
	public static int consoleFlag = baseFlag << 1;
	public static int grantAdminFlag = baseFlag << 2;
	public static int adminTipFlag = baseFlag << 3;

	public FansDetailView(Context context) {
		super(context);
	}

	public FansDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FansDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	private void findViews() {
		headerImage = (CircularImage) findViewById(R.id.fans_user_header_img);
		genderIcon = (ImageView) findViewById(R.id.fans_user_gender_icon_img);
		nameText = (TextView) findViewById(R.id.fans_user_name);
		provinceText = (TextView) findViewById(R.id.fans_user_province);
		schoolText = (TextView) findViewById(R.id.fans_user_school);
		talkHimView = findViewById(R.id.fans_talk_him);
		consoleContainer = findViewById(R.id.fans_console_container);// 底部
		bottomView = findViewById(R.id.bottom_view);
		grantAdminButton = (Button) findViewById(R.id.fans_grante_admin);
		adminTalkHimView = findViewById(R.id.fans_admin_talk_him);
		bannedHimView = findViewById(R.id.fans_banned_him);
		adminRoleTip = findViewById(R.id.fan_admin_role_tip);
		adminTipTitle = (TextView) findViewById(R.id.fan_admin_tip_title);
		headerImage.setEnableTouch(false);
		((LinearLayout) findViewById(R.id.layout_fans_close)).setOnClickListener(new OnClickListener() {// 关闭
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		// The two talk buttons, kick, ban and the grant button route to onClick below, while the
		// close area only dismisses the dialog.
		talkHimView.setOnClickListener(this);
		grantAdminButton.setOnClickListener(this);// 授予/移除管理员
		adminTalkHimView.setOnClickListener(this);// 聊天
		findViewById(R.id.fans_kicked_him).setOnClickListener(this);// 踢出聊天室
		findViewById(R.id.fans_banned_him).setOnClickListener(this);// 禁言

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fans_talk_him:
		case R.id.fans_admin_talk_him:
			// Each action dismisses the dialog before anything else, so the card closes even when
			// the action is refused below.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// 聊他
			EventBus.getDefault().post(FansEvent.build(userProfile, FansEvent.FansEventType.TLAK));
			// Talking also posts a SendGiftEvent with canSendGift false, right after the talk
			// event.
			SendGiftEvent sendGiftEvent = new SendGiftEvent();
			sendGiftEvent.setCanSendGift(false);
			EventBus.getDefault().post(sendGiftEvent);
			break;
		case R.id.fans_kicked_him:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// 踢出聊天室
			if (!SignInUser.getInstance().isAdmin() && !SignInUser.getInstance().isTeacher()) {
				ToastManager.getInstance().showToastCenter(getContext(), R.string.api_common_failed_tip,
						ToastManager.TOAST_TYPE.ERROR);
				return;
			}

			EventBus.getDefault().post(FansEvent.build(userProfile, FansEvent.FansEventType.KICK));
			break;
		case R.id.fans_banned_him:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// 禁言
			if (!SignInUser.getInstance().isAdmin() && !SignInUser.getInstance().isTeacher()) {
				ToastManager.getInstance().showToastCenter(getContext(), R.string.api_common_failed_tip,
						ToastManager.TOAST_TYPE.ERROR);
				return;
			}
			EventBus.getDefault().post(FansEvent.build(userProfile, FansEvent.FansEventType.BANUSER));
			break;
		// The event type follows the target's current role: an admin target gets REVOKED, anyone
		// else GRANTED.
		case R.id.fans_grante_admin:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// 授予/移除管理员
			EventBus.getDefault()
					.post(FansEvent.build(userProfile, userProfile.isAdmin() ? FansEvent.FansEventType.REVOKED
							: FansEvent.FansEventType.GRANTED));
			break;
		}
	}

	/**
	 * 绑定数据
	 */
	private void bindUserInfo() {
		if (userProfile != null) {
			// A missing icon becomes an empty url; the placeholder and a sex-specific default
			// avatar come from AppUtils.
			String headerUrl = userProfile.user_icon == null ? "" : userProfile.user_icon.url;
			ImageRender.getInstance().setImage(headerImage, headerUrl, AppUtils.getDefaultAvatarPlaceholder(),
					AppUtils.getDefaultAvatar(userProfile.sex));

			int sexFlag;
			// sex 0 maps to the boy icon, 1 to the girl icon, and any other value, e.g. -1 or 2,
			// to the unknown icon.
			switch (userProfile.sex){
				case 0:
					sexFlag = R.drawable.sex_boy_icon;
					break;
				case 1:
					sexFlag = R.drawable.sex_girl_icon;
					break;
				default:
					sexFlag = R.drawable.sex_unknow_icon;
					break;
			}
			genderIcon.setImageResource(sexFlag);

			String name = "";
			// The display name prefers user_name, then name, then the default-name string when
			// both are empty.
			if (TextUtils.isEmpty(userProfile.user_name)) {
				name = userProfile.name;
			} else {
				name = userProfile.user_name;
			}
			nameText.setText(TextUtils.isEmpty(name) ? getContext().getString(R.string.defult_user_name) : name);

			// An empty province hides its line, whereas an empty school falls back to the not-set
			// string.
			if (TextUtils.isEmpty(userProfile.province)) {
				provinceText.setVisibility(View.GONE);
			} else {
				provinceText.setText(userProfile.province);
				provinceText.setVisibility(View.VISIBLE);
			}

			schoolText.setText(TextUtils.isEmpty(userProfile.school) ? getContext().getString(R.string.mylexuefragment_not_set) : userProfile.school);
		}
	}

	/**
	 * 外部调用, 设置用户信息
	 */
	public void setUser(UserProfile userProfile, boolean isAdmin, boolean showActions) {
		// The profile is stored before binding because bindUserInfo and updateActionVisibility
		// both read this field.
		this.userProfile = userProfile;
		bindUserInfo();
		updateActionVisibility(isAdmin, showActions);
	}

	/**
	 * 更新按钮的可见状态
	 */
	public void updateActionVisibility(boolean isAdmin, boolean showActions) {
		// The role tip is updated first, then the actions; with a null profile nothing changes.
		if (userProfile != null) {
			AppUtils.showChatRoomAdminTip(adminRoleTip, adminTipTitle,
					GlobalData.getInstance().getChatroomTeacherList(), userProfile);
		}
		if (userProfile != null) {
			// With showActions false only the talk button and console are hidden; other parts keep
			// their previous state.
			if (!showActions) {
				talkHimView.setVisibility(View.GONE);
				consoleContainer.setVisibility(View.GONE);
				return;
			}
			// Branch order matters: a signed-in teacher is checked first, then an admin while the
			// room is not live, and everyone else falls to the plain-user branch.
			if (SignInUser.getInstance().isTeacher()) {
				if (isAdmin) {// 限制的是老师身份的当前房间的管理员				
					// As room admin the teacher never gets the talk button; the console shows
					// unless the target is a teacher.
					talkHimView.setVisibility(View.GONE);
					consoleContainer.setVisibility(View.VISIBLE);
					if (userProfile.isTeacher()) {// 老师，不显示底部操作控件
						consoleContainer.setVisibility(View.GONE);
					} else if (userProfile.isAdmin()) {
						grantAdminButton.setVisibility(View.VISIBLE);
						// A teacher_id equal to the signed-in teacher's id means this admin
						// belongs to the current teacher, so only the revoke button stays and the
						// console and bottom area are hidden; admins of other teachers get the
						// bottom area without the grant button.
						if (userProfile.teacher_id == SignInUser.getInstance().getTeacherId()) {
							grantAdminButton.setBackgroundResource(R.drawable.btn_revoke_selector);
							grantAdminButton.setText(R.string.chatroom_fans_dialog_revoked_admin);
							consoleContainer.setVisibility(View.GONE);// 对于当前老师的管理员，不展示底部的操作
							bottomView.setVisibility(View.GONE);
						} else {// 对于不是当前老师的管理员，展示底部
							bottomView.setVisibility(View.VISIBLE);
							grantAdminButton.setVisibility(View.GONE);
							grantAdminButton.setText(R.string.chatroom_fans_dialog_granted_admin);
						}
					} else {
						// The target is not an admin in this branch, so the ternaries pick the
						// grant text and grant background.
						bottomView.setVisibility(View.GONE);
						grantAdminButton.setVisibility(View.VISIBLE);
						grantAdminButton.setText(userProfile.isAdmin() ? R.string.chatroom_fans_dialog_revoked_admin
								: R.string.chatroom_fans_dialog_granted_admin);
						grantAdminButton.setBackgroundResource(userProfile.isAdmin() ? R.drawable.btn_revoke_selector
								: R.drawable.btn_grante_selector);
					}
				} else {//老师，非管理员身份
					talkHimView.setVisibility(View.GONE);
					consoleContainer.setVisibility(View.GONE);
					bottomView.setVisibility(View.VISIBLE);
					grantAdminButton.setVisibility(View.GONE);
					// The grant button is hidden and disabled here, so this teacher cannot change
					// admin roles from the card.
					grantAdminButton.setEnabled(false);
					grantAdminButton.setText(userProfile.isAdmin() ? R.string.chatroom_fans_dialog_revoked_admin
							: R.string.chatroom_fans_dialog_granted_admin);
				}
			} else if (SignInUser.getInstance().isAdmin() && GlobalData.getInstance().isLiving() == false) {
				// An admin viewer in a room that is not live never sees the ban button.
				bannedHimView.setVisibility(View.GONE);
				if (isAdmin) {// 限制的是老师身份的当前房间的管理员
					// The target's identity is user_id, or chat_name when user_id is empty; if it
					// matches the viewer's chat name, the viewer opened their own card, which
					// hides talk and console.
					String name = "";
					if (TextUtils.isEmpty(userProfile.user_id)) {
						name = userProfile.chat_name;
					} else {
						name = userProfile.user_id;
					}

					if (SignInUser.getInstance().getChatName().equals(name)) {
						consoleContainer.setVisibility(View.GONE);
						talkHimView.setVisibility(View.GONE);
					} else if (userProfile.isAdmin()) {
						// An admin listed under one of the room's teachers gets the plain talk
						// button; other admins get the admin talk button together with the
						// console.
						if (AppUtils.isTeacherInclude(GlobalData.getInstance().getChatroomTeacherList(), userProfile.teacher_id)) {
							talkHimView.setVisibility(View.VISIBLE);
							consoleContainer.setVisibility(View.GONE);
						} else {
							talkHimView.setVisibility(View.GONE);
							adminTalkHimView.setVisibility(View.VISIBLE);
							consoleContainer.setVisibility(View.VISIBLE);
						}

					} else if (userProfile.isStudent()) {
						if (SignInUser.getInstance().getChatName().equals(name)) {
							consoleContainer.setVisibility(View.GONE);
						} else {
							adminTalkHimView.setVisibility(View.VISIBLE);
							consoleContainer.setVisibility(View.VISIBLE);
						}
						talkHimView.setVisibility(View.GONE);
					} else if (userProfile.isTeacher()) {
						consoleContainer.setVisibility(View.GONE);
						talkHimView.setVisibility(View.GONE);
					} else {
						consoleContainer.setVisibility(View.GONE);
						talkHimView.setVisibility(View.GONE);
					}
				} else {
					// Without room-admin rights the viewer gets only the talk button, for anyone
					// but themselves and teachers, and the console is hidden.
					if (userProfile.isStudent()) {
						String name = "";
						if (TextUtils.isEmpty(userProfile.user_id)) {
							name = userProfile.chat_name;
						} else {
							name = userProfile.user_id;
						}
						if (SignInUser.getInstance().getChatName().equals(name)) {
							talkHimView.setVisibility(View.GONE);
						} else {
							talkHimView.setVisibility(View.VISIBLE);
						}
					} else if (userProfile.isTeacher()) {
						talkHimView.setVisibility(View.GONE);
					} else {
						String name = "";
						if (TextUtils.isEmpty(userProfile.user_id)) {
							name = userProfile.chat_name;
						} else {
							name = userProfile.user_id;
						}
						if (SignInUser.getInstance().getChatName().equals(name)) {
							talkHimView.setVisibility(View.GONE);
						} else {
							talkHimView.setVisibility(View.VISIBLE);
						}
					}
					consoleContainer.setVisibility(View.GONE);
				}
			} else {// 普通用户
				// Plain users can talk to students and admins other than themselves; teachers and
				// any other target get no talk button, and the console stays hidden.
				if (userProfile.isStudent() || userProfile.isAdmin()) {
					String name = "";
					if (TextUtils.isEmpty(userProfile.user_id)) {
						name = userProfile.chat_name;
					} else {
						name = userProfile.user_id;
					}
					if (SignInUser.getInstance().getChatName().equals(name)) {
						talkHimView.setVisibility(View.GONE);
					} else {
						talkHimView.setVisibility(View.VISIBLE);
					}
				} else {
					talkHimView.setVisibility(View.GONE);
				}
				consoleContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 直接限制好的用户特性，不做任何判断
	 */
	public void setUserFlags(UserProfile userProfile, int flags) {
		// Unlike setUser, this makes no role checks for the console and grant button: the tip,
		// talk, console and grant parts are hidden first, then the flags turn parts back on.
		// userProfile must not be null, since isAdmin is called on it.
		this.userProfile = userProfile;
		// 根据参数 赋值
		bindUserInfo();
		adminRoleTip.setVisibility(View.GONE);
		talkHimView.setVisibility(View.GONE);
		consoleContainer.setVisibility(View.GONE);
		grantAdminButton.setVisibility(View.GONE);

		if ((adminTipFlag & flags) != 0 && userProfile.isAdmin()) {// 允许管理员提示展示
			adminRoleTip.setVisibility(View.VISIBLE);
		}

		if ((consoleFlag & flags) != 0) {
			consoleContainer.setVisibility(View.VISIBLE);
		}

		// An admin target keeps the revoke button only when it belongs to the signed-in teacher;
		// otherwise the button is hidden again even with the flag set. A non-admin target shows
		// grant.
		if ((grantAdminFlag & flags) != 0) {// 授予/移除管理员按钮
			grantAdminButton.setVisibility(View.VISIBLE);
			if (userProfile.isAdmin()) {
				grantAdminButton.setText(R.string.chatroom_fans_dialog_revoked_admin);
				if (userProfile.teacher_id == SignInUser.getInstance().getTeacherId()) {
					grantAdminButton.setBackgroundResource(R.drawable.btn_revoke_selector);
				} else {
					grantAdminButton.setVisibility(View.GONE);
				}
			} else {
				grantAdminButton.setText(R.string.chatroom_fans_dialog_granted_admin);
				grantAdminButton.setBackgroundResource(R.drawable.btn_grante_selector);
			}
		}
		// This block decides the final admin tip. For admin targets, a signed-in teacher always
		// sees it: titled as own admin when the selected teacher's id matches, otherwise with the
		// other teacher's name formatted in. Other viewers see it only for the selected teacher's
		// admins, and non-admin targets never show it.
		if (userProfile.isAdmin()) {
			if (SignInUser.getInstance().isTeacher()) {// 老师身份
				if (GlobalData.getInstance().getSelectedTeacher() != null
						&& GlobalData.getInstance().getSelectedTeacher().teacher_id == userProfile.teacher_id) {
					adminTipTitle.setText(R.string.chatroom_admin);
					adminTipTitle.setVisibility(View.VISIBLE);
				} else {
					if (SignInUser.getInstance().isTeacher()) {
						String format = getResources().getString(R.string.chatroom_other_teacher_admin);
						String teacherAdmin = String.format(format, userProfile.teacher_name);
						adminTipTitle.setText(teacherAdmin);
						adminTipTitle.setVisibility(View.VISIBLE);
					} 
				}
				adminRoleTip.setVisibility(View.VISIBLE);
			} else if (GlobalData.getInstance().getSelectedTeacher() != null
					&& GlobalData.getInstance().getSelectedTeacher().teacher_id == userProfile.teacher_id) {// 当前老师，展示
				adminTipTitle.setText(R.string.chatroom_admin);
				adminTipTitle.setVisibility(View.VISIBLE);
				adminRoleTip.setVisibility(View.VISIBLE);
			} else {
				adminRoleTip.setVisibility(View.GONE);
			}
		} else {
			adminRoleTip.setVisibility(View.GONE);
		}
	}

	/**
	 * The close area and every action button use this dialog to dismiss the card; without it, taps
	 * still post events but nothing closes.
	 */
	public void setDailog(Dialog dialog) {
		this.dialog = dialog;
	}

}
