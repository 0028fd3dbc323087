/*
 * Holds the signed-in user's profile in memory and mirrors changes into FeedbackPrefs, so the
 * profile survives restarts. The single instance loads the stored UserProfile when constructed.
 * Most setters call initUserProfile to create an empty profile if none exists, change one field
 * and save the whole profile back. Getters fall back to a default (empty string, 0 or null) when
 * no profile exists. Sign-in status is derived from a non-empty session id, the score is also kept
 * under its own preference key for signed-out use, and clearUserProfile drops the profile from
 * memory and prefs and broadcasts SignOutEvent.
 */
package com.lorrorex.courser.model;

import android.content.Context;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.config.FeedbackPrefs;
import com.lorrorex.courser.model.contact.UserIcon;
import com.lorrorex.courser.model.contact.UserProfile;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

public class SignInUser {

	/**
	 * Preference store the profile is read from and written to.
	 */
	private FeedbackPrefs userPrefHelper;

	/**
	 * Null until a profile is stored or a setter creates one. getSessionId reloads it from prefs
	 * while it is null.
	 */
	private UserProfile userProfile;

	/**
	 * Created eagerly at class load, and the constructor calls CourserApplication.getAppContext,
	 * so the application context must be available before SignInUser is first touched.
	 */
	private static SignInUser sInstance = new SignInUser();

	private SignInUser() {
		userPrefHelper = FeedbackPrefs.getInstance(CourserApplication.getAppContext());
		userProfile = userPrefHelper.getUserProfile();
	}

	public static SignInUser getInstance() {
		return sInstance;
	}

	/**
	 * Preference key for the score used while signed out. setUserScore writes it in both states,
	 * so it always holds the last accepted score.
	 */
	private static final String LOCAL_DATA_SCORE = "local_data_score";

	public boolean isSignIn() {
		// TextUtils.isEmpty treats null and "" alike, so a profile without a session id counts as
		// signed out.
		return !TextUtils.isEmpty(getSessionId());
	}

	public String getSessionId() {
		// A null profile is reloaded from prefs on every call, so a profile stored after
		// construction is picked up here. The other getters do not reload.
		if (null == userProfile) {
			userProfile = userPrefHelper.getUserProfile();
		}
		return (null == userProfile) ? "" : userProfile.session_id;
	}

	public String getDisplayUid() {
		return (null == userProfile) ? "" : userProfile.display_uid;
	}

	public void setSessionId(String session_id) {
		// Creates an empty profile first if needed, so setting a session id alone is enough for
		// isSignIn to return true.
		initUserProfile();
		userProfile.session_id = session_id;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		// The passed object becomes the in-memory profile and is saved; later setters modify this
		// same object.
		this.userProfile = userProfile;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public void clearUserProfile() {
		// Prefs must be cleared as well, or getSessionId would reload the old profile on its next
		// call. The event is posted last, so subscribers already see the user as signed out.
		userProfile = null;
		userPrefHelper.clearUserProfile();
		EventBus.getDefault().post(new SignOutEvent());
	}

	public void setUserThreeSubjects(String three_subjects) {
		initUserProfile();
		userProfile.three_subjects = three_subjects;
		userPrefHelper.saveUserProfile(userProfile);
	}
	
	
	public void setUserName(String name) {
		initUserProfile();
		userProfile.name = name;
		userPrefHelper.saveUserProfile(userProfile);
	}
	
	public String getUserName() {
		return  (null == userProfile) ? "" : userProfile.name;
	}
	
	public String getUserThreeSubjects() {
		return  (null == userProfile) ? "" : userProfile.three_subjects;
	}

	public void setUserMobile(String mobile) {
		initUserProfile();
		userProfile.mobile = mobile;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public String getUserMobile() {
		return (null == userProfile) ? "" : userProfile.mobile;
	}

	public void setScreenName(String screen_name) {
		initUserProfile();
		userProfile.screen_name = screen_name;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public String getScreenName() {
		return (null == userProfile) ? "" : userProfile.screen_name;
	}

	public void setAccountSrc(String account_src) {
		initUserProfile();
		userProfile.account_src = account_src;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public String getAccountSrc() {
		return (null == userProfile) ? "" : userProfile.account_src;
	}

	public void setUserIcon(UserIcon user_icon) {
		initUserProfile();
		userProfile.user_icon = user_icon;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public UserIcon getUserIcon() {
		return (null == userProfile) ? null : userProfile.user_icon;
	}

	public void setUserIconUrl(String userIconUrl) {
		initUserProfile();
		// A profile loaded from prefs or passed to setUserProfile may lack an icon object, unlike
		// one made by initUserProfile, so one is created before the url is set.
		if (null == userProfile.user_icon) {
			userProfile.user_icon = new UserIcon();
		}
		userProfile.user_icon.url = userIconUrl;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public String getUserIconUrl() {
		return (null != userProfile && null != userProfile.user_icon) ? userProfile.user_icon.url : null;
	}

	public void setUserGrade(int grade) {
		initUserProfile();
		userProfile.grade = grade;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public int getUserGrade() {
		return (null == userProfile) ? 0 : userProfile.grade;
	}

	public void setUserSex(int sex) {
		initUserProfile();
		userProfile.sex = sex;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public int getUserSex() {
		return (null == userProfile) ? 0 : userProfile.sex;
	}

	public void setUserProvince(String province) {
		initUserProfile();
		userProfile.province = province;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public String getUserProvince() {
		return (null == userProfile) ? "" : userProfile.province;
	}

	public void setUserScore(int score) {
		// Negative scores are ignored and leave both stored values unchanged.
		if (score < 0) {
			return;
		}
		// Example: setUserScore(5) while signed out stores only the local key, so getUserScore
		// returns 5. After sign-in the profile score is read instead.
		if (isSignIn()) {
			initUserProfile();
			userProfile.score = score;
			userPrefHelper.saveUserProfile(userProfile);
			userPrefHelper.putInt(LOCAL_DATA_SCORE, score);
		} else {// 未登录时，使用本地保存的积分
			userPrefHelper.putInt(LOCAL_DATA_SCORE, score);
		}
	}

	public int getUserScore() {
		if (isSignIn()) {
			return (null == userProfile) ? 0 : userProfile.score;
		} else {// 未登录时，使用本地保存的积分
			return userPrefHelper.getInt(LOCAL_DATA_SCORE);
		}
	}

	public void setUserCity(String city) {
		initUserProfile();
		userProfile.city = city;
		userPrefHelper.saveUserProfile(userProfile);
	}
	
	public int getUserIdentifyLabel() {
		// Unlike most getters this one also requires a session id, so a profile without one yields
		// 0.
		return (isSignIn() && null != userProfile) ? userProfile.user_identify_label : 0;
	}
	
	public void setUserIdentifyLabel(int user_identify_label) {
		initUserProfile();
		userProfile.user_identify_label = user_identify_label;
		userPrefHelper.saveUserProfile(userProfile);
	}
	

	public String getUserCity() {
		return (null == userProfile) ? "" : userProfile.city;
	}

	public void setUserSchool(String school) {
		initUserProfile();
		userProfile.school = school;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public String getUserSchool() {
		return (null == userProfile) ? "" : userProfile.school;
	}

	public void setUserSubject(int subject) {
		initUserProfile();
		userProfile.subject = subject;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public int getUserSubject() {
		return (null == userProfile) ? 0 : userProfile.subject;
	}

	public void setUserBirthday(long user_birthday) {
		initUserProfile();
		userProfile.user_birthday = user_birthday;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public long getUserBirthday() {
		return (null == userProfile) ? 0 : userProfile.user_birthday;
	}

	public void setUserNotifySwitch(int notify_switch) {
		initUserProfile();
		userProfile.notify_switch = notify_switch;
		userPrefHelper.saveUserProfile(userProfile);
	}

	// 未设置（0）时默认返回 1
	public int getUserNotifySwitch() {
		return (null == userProfile || userProfile.notify_switch == 0) ? 1 : userProfile.notify_switch;
	}

	private void initUserProfile() {
		// New profiles get an empty UserIcon, so icon fields can be set without a further null
		// check.
		if (null == this.userProfile) {
			this.userProfile = new UserProfile();
			this.userProfile.user_icon = new UserIcon();
		}
	}

	public void setUserCoinGold(int coin_gold) {
		initUserProfile();
		userProfile.coin_gold = coin_gold;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public int getUserCoinGold() {
		return (null == userProfile) ? 0 : userProfile.coin_gold;
	}

	/**
	 * 获取用户钱包的 钻石数量
	 */
	public int getUserWalletDiamondNum() {
		// Reads the same diamond_balance field as getUserDiamondBalance.
		return (null == userProfile) ? 0 : userProfile.diamond_balance;
	}

	public void setUserDiamondBalance(int diamond_balance) {
		initUserProfile();
		userProfile.diamond_balance = diamond_balance;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public int getUserDiamondBalance() {
		return (null == userProfile) ? 0 : userProfile.diamond_balance;
	}

	public void setUserTicketCount(int ticket_count) {
		initUserProfile();
		userProfile.ticket_count = ticket_count;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public int getUserTicketCount() {
		return (null == userProfile) ? 0 : userProfile.ticket_count;
	}

	/**
	 * 获取用户聊天时名字
	 */
	public String getChatName() {
		return (null == userProfile) ? "" : userProfile.chat_name;
	}

	public String getUserId() {
		if (null == userProfile) {
			return "";
		} else {
			// An empty user_id is filled from the user id FeedbackPrefs keeps separately and is
			// set on the in-memory profile only, not saved back into the stored profile.
			if (TextUtils.isEmpty(userProfile.user_id)) {
				userProfile.user_id = FeedbackPrefs.getInstance(CourserApplication.getAppContext()).getUserId();
			}
			return userProfile.user_id;
		}
	}

	public int getRole() {
		return (null == userProfile) ? 0 : userProfile.role;
	}

	public void setRole(int role) {
		initUserProfile();
		userProfile.role = role;
	}

	public void setUserSign(String sign) {
		initUserProfile();
		userProfile.sign = sign;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public String getUserSign() {
		return (null == userProfile) ? null : userProfile.sign;
	}

	public void setUserPhotoTotal(int photo_total) {
		initUserProfile();
		userProfile.photo_total = photo_total;
		userPrefHelper.saveUserProfile(userProfile);
	}

	public int getUserPhotoTotal() {
		return (null == userProfile) ? 0 : userProfile.photo_total;
	}

	public int getTeacherId() {
		// Returns -1, not 0, when no profile is loaded.
		return (null == userProfile) ? -1 : userProfile.teacher_id;
	}

	public boolean isTeacher() {
		// Teacher status is decided only by role matching UserProfile.ROLE_TEACHER.
		return (null != userProfile && userProfile.role == UserProfile.ROLE_TEACHER);
	}

	public static String getDefaultUserName() {
		// Reads the localised default name from the app resources, independent of any profile.
		return CourserApplication.getAppContext().getResources().getString(R.string.defult_user_name);
	}

	public boolean isAdmin() {
		return null == userProfile ? false : userProfile.isAdmin();
	}


	/**
	 * 推送别名是否已按当前用户注册；本应用的推送不按用户注册别名，所以始终为 false
	 */
	private static boolean signInJPush;

	public static boolean isSignInJPush() {
		return signInJPush;
	}

	/**
	 * 注销推送别名
	 */
	public static void signOutJPush(Context context) {
		signInJPush = false;
	}

	/**
	 * 退出登录：清除本地的用户资料并发出 SignOutEvent
	 */
	public void signOut() {
		clearUserProfile();
	}
}
