/*
 * Static helpers that open the app's screens and start its download service. Most of them build an
 * explicit Intent for one target class, add extras, and call startActivity or startService on the
 * Context they are given. Objects that do not go into extras are parked in the GlobalData
 * singleton, or in static fields, just before the start call. This includes the selected course,
 * post, teacher, order, address and photo lists. The target screen reads them from there, and each
 * later call overwrites what an earlier one stored. Many routes go through
 * RegisterAndLoginActivity, with an integer "typeKey" choosing its mode. Overloads mostly delegate
 * to a fuller variant and fill in default values.
 */
package com.lorrorex.courser.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.Toast;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.cafe.CafeDetailActivity;
import com.lorrorex.courser.activity.cafe.CafePublishBulletinActivity;
import com.lorrorex.courser.activity.cafe.CafeReplyMoreActivity;
import com.lorrorex.courser.activity.cafe.CoffeeHomeActivity;
import com.lorrorex.courser.activity.cafe.FabulousMessageActivity;
import com.lorrorex.courser.activity.cafe.MyCafeHouseActivity;
import com.lorrorex.courser.activity.cafe.MyCafeMessageActivity;
import com.lorrorex.courser.activity.cafe.MyMessageActivity;
import com.lorrorex.courser.activity.cafe.ReplyCommentMessageActivity;
import com.lorrorex.courser.activity.course.CourseEvaluateActivity;
import com.lorrorex.courser.activity.course.CourseMainActivity;
import com.lorrorex.courser.activity.course.CourseQuestionActivity;
import com.lorrorex.courser.activity.feedback.FeedbackHomeActivity;
import com.lorrorex.courser.activity.feedback.HelpFeedBackActivity;
import com.lorrorex.courser.activity.feedback.HelpFeedBackMenuActivity;
import com.lorrorex.courser.activity.home.ContentListActivity;
import com.lorrorex.courser.activity.invitation.InvitationActivity;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.main.WelcomeActivity;
import com.lorrorex.courser.activity.mediapicker.MediaPickerActivity;
import com.lorrorex.courser.activity.mylexue.AccountSafeActivity;
import com.lorrorex.courser.activity.mylexue.CacheSettingActivity;
import com.lorrorex.courser.activity.mylexue.ModifyPasswordActivity;
import com.lorrorex.courser.activity.mylexue.MyLearningPlanActivity;
import com.lorrorex.courser.activity.mylexue.MyOrderConfirmActivity;
import com.lorrorex.courser.activity.mylexue.MyOrderDetailActivity;
import com.lorrorex.courser.activity.mylexue.MyOrderListActivity;
import com.lorrorex.courser.activity.mylexue.MyTaskActivity;
import com.lorrorex.courser.activity.mylexue.MyTicketListActivity;
import com.lorrorex.courser.activity.mylexue.MyUserInfoActivity;
import com.lorrorex.courser.activity.mylexue.MyWealthActivity;
import com.lorrorex.courser.activity.mylexue.OrderEvaluateActivity;
import com.lorrorex.courser.activity.mylexue.SelectSchoolActivity;
import com.lorrorex.courser.activity.mylexue.StudyCenterActivity;
import com.lorrorex.courser.activity.myprogress.MyProgressActivity;
import com.lorrorex.courser.activity.pay.PayActivity;
import com.lorrorex.courser.activity.pay.PayFinishActivity;
import com.lorrorex.courser.activity.pay.ProductPayActivity;
import com.lorrorex.courser.activity.pay.parentpay.ParentPayActivity;
import com.lorrorex.courser.activity.search.SearchActivity;
import com.lorrorex.courser.activity.setting.AboutActivity;
import com.lorrorex.courser.activity.shared.ImageBrowseActivity;
import com.lorrorex.courser.activity.shop.ProductDetailActivity;
import com.lorrorex.courser.activity.shop.ShopActivity;
import com.lorrorex.courser.activity.shop.SubjectListViewActivity;
import com.lorrorex.courser.activity.teacher.ChatRoomActivity;
import com.lorrorex.courser.activity.teacher.ChatRoomListActivity;
import com.lorrorex.courser.activity.teacher.TeacherMainActivity;
import com.lorrorex.courser.activity.teacher.TeacherPhotoBrowserActivity;
import com.lorrorex.courser.activity.teacher.TeacherVideoListActivity;
import com.lorrorex.courser.activity.topic.TopicDetailActivity;
import com.lorrorex.courser.activity.topic.TopicListActivity;
import com.lorrorex.courser.activity.user.EditMoodActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.activity.user.RegisterGuideActivity;
import com.lorrorex.courser.activity.user.UploadPhotoActivity;
import com.lorrorex.courser.activity.user.UserPhotosActivity;
import com.lorrorex.courser.activity.videolive.LiveActivity;
import com.lorrorex.courser.activity.videolive.LiveCourseListActivity;
import com.lorrorex.courser.activity.videolive.LiveDetailActivity;
import com.lorrorex.courser.activity.webkit.CustomWebViewActivity;
import com.lorrorex.courser.api.ClickLogger;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.fragment.teacher.TeacherPhotoBrowserFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.AlbumPhotoData;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.model.contact.MyAddressInfo;
import com.lorrorex.courser.model.contact.MyLessons;
import com.lorrorex.courser.model.contact.MyOrder;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.model.contact.ProductDetailData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.monitor.XiaoMiPushMessageReceiver;
import com.lorrorex.courser.service.DownloadManagerService;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.SDCardUtils;
import com.lorrorex.courser.volunteer.EntryVolunteerActivity;
import com.lorrorex.courser.volunteer.RecommendVolunteerActivity;
import com.lorrorex.courser.xutils.DownloadActivity;
import com.lorrorex.courser.xutils.download.DownloadInfo;

import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 页面跳转统一管理
 */
public class PageNavigator {

	/**
	 * 打开课程
	 */
	public static void startCourseFromLessons(Context c, MyLessons lessons) {
		// A null lessons does nothing. Otherwise only the id, title and cover are copied into a
		// fresh Course, so CourseMainActivity sees every other field at its default. Any exception
		// in this block is printed and swallowed, and then no screen opens.
		if (lessons != null) {
			try {
				Course course = new Course();
				course.video_id = lessons.video_id;
				course.video_title = lessons.video_title;
				course.video_cover = lessons.video_cover;
				// The course travels through GlobalData rather than the Intent, so it must be
				// stored before startActivity. Start type 0 is set the same way on every course
				// entry point in this class.
				GlobalData.getInstance().setSelectedCourse(course);
				GlobalData.getInstance().setStartType(0);
				Intent intent = new Intent(c, CourseMainActivity.class);
				c.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打开参加志愿者页面
	 */
	public static void openEntryVolunteer(Context context){
		Intent intent = new Intent(context, EntryVolunteerActivity.class);
		// startActivity from a non-Activity context (service, receiver, application) needs
		// FLAG_ACTIVITY_NEW_TASK. From an Activity the new screen joins the caller's task instead.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Same flag rule as openEntryVolunteer, for the recommend screen.
	 */
	public static void openRecommendVolunteer(Context context){
		Intent intent = new Intent(context, RecommendVolunteerActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 跳转到视频主界面
	 */
	public static void openCourseMain(Context c, Course course) {
		// The course is stored in GlobalData rather than the Intent, so CourseMainActivity shows
		// whichever course was set last.
		GlobalData.getInstance().setSelectedCourse(course);
		GlobalData.getInstance().setStartType(0);
		
		Intent intent = new Intent(c, CourseMainActivity.class);
		// setFlags replaces all flags and always forces NEW_TASK, whatever the context type, so
		// any Context can call this entry point.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The receiver's static skipFromPush is read at the moment this method runs, not when the
		// activity starts, and is copied into the extra.
		intent.putExtra("skipFromPush", XiaoMiPushMessageReceiver.skipFromPush);
		c.startActivity(intent);
	}

	/**
	 * 登录注册（普通登录）
	 */
	public static void openRegisterLogin(Context context) {
		// Each login and register entry point sends its own integer typeKey, and
		// RegisterAndLoginActivity chooses its mode from it. This one sends 32.
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", 32);
		context.startActivity(intent);
	}

	/**
	 * 登录注册（地址验证）
	 */
	public static void openRegisterLoginForAddress(Context context, int addressID) {
		// The address flag and address id are stored in GlobalData before launch, so the screen
		// opened with typeKey 33 finds them already set.
		GlobalData.getInstance().setSelectedAddress(true);
		GlobalData.getInstance().setSelectedAddressId(addressID);
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", 33);
		context.startActivity(intent);
	}


	/**
	 * 登录注册（不选地址）
	 */
	public static void openRegisterLoginNoAddress(Context context) {
		// Only the flag is cleared. An address id stored earlier by openRegisterLoginForAddress
		// stays in GlobalData.
		GlobalData.getInstance().setSelectedAddress(false);
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", 30);
		context.startActivity(intent);
	}

	/**
	 * 选择地址（未登录）
	 */
	public static void openAddressSelection(Context context) {
		// Passing null stores a null address info, so the shared typeKey 31 screen opens with no
		// address chosen.
		openAddressEdit(context, null);
	}


	public static void openAddressEdit(Context context, MyAddressInfo address) {
		// The given address, possibly null, replaces any address info stored earlier.
		GlobalData.getInstance().setSelectedAddressInfo(address);
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", 31);
		context.startActivity(intent);
	}

	public static void openFinishedCourseLogin(Context context) {
		// Logs the FinishedCourse analytics event, then opens the login screen with typeKey 29.
		CourserApplication.getAnalytics().onEvent("FinishedCourse");
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", 29);
		context.startActivity(intent);
	}

	public static void openRegisterLoginPrompt(Context context) {
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", 28);
		context.startActivity(intent);
	}

	public static void openMainWithForward(Context context, String forward) {
		Intent intent = new Intent(context, MainActivity.class);
		// NEW_TASK together with CLEAR_TOP means that if MainActivity is already in the task, the
		// activities above it are removed and it comes to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The forward extra is added only for non-null, non-empty text, so the main screen sees it
		// as absent rather than empty.
		if (!TextUtils.isEmpty(forward)) {
			intent.putExtra("forward", forward);
		}
		context.startActivity(intent);
	}

	public static void openTeacherPhotoBrowser(Context context, List<AlbumPhotoData> photoList, int position, boolean jumpFromTeacherRole) {
		Intent intent = new Intent(context, TeacherPhotoBrowserActivity.class);
		// The list and start index go into static fields of TeacherPhotoBrowserFragment, not the
		// Intent. The list reference is kept there until the next call replaces it.
		TeacherPhotoBrowserFragment.photoList = photoList;
		TeacherPhotoBrowserFragment.currentIndex = position;
		intent.putExtra("jumpfromteacherrole", jumpFromTeacherRole);
		context.startActivity(intent);

		// The zoom-out transition can only be overridden when the caller is an Activity. Other
		// contexts get the default animation.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.zoom_out, 0);
		}
	}

	/**
	 * Editing an existing photo sends its id, URL and note. openUploadPhotoFile below sends only a
	 * local file path, so the two entry points share no extras.
	 */
	public static void openUploadPhotoEdit(Context context, int photoID, String photoURL, String photoNote) {
		Intent intent = new Intent(context, UploadPhotoActivity.class);
		intent.putExtra("photoID", photoID);
		intent.putExtra("photoURL", photoURL);
		intent.putExtra("photoNote", photoNote);
		context.startActivity(intent);
	}

	/**
	 * Only the file path extra is sent. The id, URL and note used by openUploadPhotoEdit are
	 * absent.
	 */
	public static void openUploadPhotoFile(Context context, String photo) {
		Intent intent = new Intent(context, UploadPhotoActivity.class);
		intent.putExtra("photoFilePath", photo);
		context.startActivity(intent);
	}

	public static void openUserPhotos(Context context) {
		Intent intent = new Intent(context, UserPhotosActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The current mood text is handed over under "userMoodKey" so the edit screen can start from
	 * it.
	 */
	public static void openEditMood(Context context, String mood) {
		Intent intent = new Intent(context, EditMoodActivity.class);
		intent.putExtra("userMoodKey", mood);
		context.startActivity(intent);
	}

	/**
	 * Delegates with a null reply, which in turn passes skipFromMyPostMessage as false.
	 */
	public static void openCafeReply(Context context, PostCommentInfo info) {
		openCafeReplyWithReply(context, info, null);
	}


	public static void openCafeReplyWithReply(Context context, PostCommentInfo info, PostReplyInfo subInfo) {
		openCafeReplyMore(context, info, subInfo, false);
	}

	public static void openCafeReplyMore(Context c, PostCommentInfo info, PostReplyInfo subInfo, boolean skipFromMyPostMessage) {
		// The comment and the reply are both stored in GlobalData. A null reply overwrites any
		// reply left from an earlier call.
		GlobalData.getInstance().setSelectedCommentInfo(info);
		GlobalData.getInstance().setSelectedReplyInfo(subInfo);
		Intent intent = new Intent(c, CafeReplyMoreActivity.class);
		intent.putExtra("skipFromMyPostMessage", skipFromMyPostMessage);
		c.startActivity(intent);
	}


	/**
	 * Does the same as openCafeReplyMore, and also stores the post in GlobalData and sets
	 * skipFromMessageBox to true. openCafeReplyMore never sets that extra.
	 */
	public static void openCafeReplyFromMessage(Context c, PostCommentInfo info, PostReplyInfo subInfo, boolean skipFromMyPostMessage, Post post) {
		GlobalData.getInstance().setSelectedCommentInfo(info);
		GlobalData.getInstance().setSelectedReplyInfo(subInfo);
		Intent intent = new Intent(c, CafeReplyMoreActivity.class);
		intent.putExtra("skipFromMyPostMessage", skipFromMyPostMessage);
		intent.putExtra("skipFromMessageBox", true);
		GlobalData.getInstance().setSelectedPost(post);
		c.startActivity(intent);
	}

	/**
	 * Defaults the share button to shown.
	 */
	public static void openWebPage(Context c, String title, String url) {
		openWebPageOptions(c, title, url, true);
	}

	/**
	 * 打开网页
	 * @param bSHOW_RIGHT_BTN  true:显示分享按钮;false:不显示分享按钮
	 */
	public static void openWebPageOptions(Context c, String title, String url, boolean bSHOW_RIGHT_BTN) {
		Intent intent = new Intent(c, CustomWebViewActivity.class);
		intent.putExtra("BUNDLE_CUSTOM_WEBKIT_TITLE", title);
		intent.putExtra("BUNDLE_CUSTOM_WEBKIT_URL", url);
		intent.putExtra("SHOW_RIGHT_BTN", bSHOW_RIGHT_BTN);
		// Sets the shared plan-page flag to false. openSharedWebPage sets it to true, so the web
		// screen sees whichever value the latest opener left.
		GlobalData.getInstance().setIsLXPlanPage(false);
		c.startActivity(intent);
	}
	
	/**
	 * Unlike openWebPageOptions, this stores the post for sharing, adds NEW_TASK for non-Activity
	 * contexts and sets the plan-page flag to true.
	 */
	public static void openSharedWebPage(Context c, String title, String url, boolean bSHOW_RIGHT_BTN, Post post, String sourcePage) {
		GlobalData.getInstance().setSharedPost(post);
		Intent intent = new Intent(c, CustomWebViewActivity.class);
		intent.putExtra("BUNDLE_CUSTOM_WEBKIT_TITLE", title);
		intent.putExtra("BUNDLE_CUSTOM_WEBKIT_URL", url);
		intent.putExtra("SHOW_RIGHT_BTN", bSHOW_RIGHT_BTN);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		GlobalData.getInstance().setIsLXPlanPage(true);
		c.startActivity(intent);
	}

	public static void openWebPageWithPost(Context c, String title, String url, Post post) {
		// The post is stored first. openWebPage then shows the share button and resets the
		// plan-page flag to false.
		GlobalData.getInstance().setSharedPost(post);
		openWebPage(c, title, url);
	}

	public static void openCafeDetail(Context c, Post post, boolean showInput) {
		openCafeDetailFull(c, post, showInput, false);
	}

	public static void openCafeDetailFull(Context c, Post post, boolean showInput, boolean skipFromMyPostMessage) {
		// post must be non-null because isRule() is called before anything else. Rule posts log
		// "Rule" and all other posts log "PostDetail".
		if (post.isRule()) {
			CourserApplication.getAnalytics().onEvent("Rule");
		} else {
			CourserApplication.getAnalytics().onEvent("PostDetail");
		}
		GlobalData.getInstance().setSelectedPost(post);
		// showInput travels through GlobalData, while skipFromMyPostMessage travels as an Intent
		// extra.
		GlobalData.getInstance().setShowInput(showInput);
		Intent intent = new Intent(c, CafeDetailActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("skipFromMyPostMessage", skipFromMyPostMessage);
		c.startActivity(intent);
	}

	/**
	 * 打开咖啡屋首页
	 */
	public static void openCoffeeHouse(Context c) {
		// Logs "CoffeeHouse", then starts the home screen with the usual NEW_TASK rule.
		CourserApplication.getAnalytics().onEvent("CoffeeHouse");
		Intent intent = new Intent(c, CoffeeHomeActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}
	
	/**
	 * 打开聊天室列表页
	 */
	public static void openChatRoomList(Context c) {
		// Logs "ChattingVideoone" before opening the chat room list.
		CourserApplication.getAnalytics().onEvent("ChattingVideoone");
		Intent intent = new Intent(c, ChatRoomListActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	/**
	 * 打开我的任务页
	 */
	public static void openMyTask(Context c) {
		// Logs "MyTask" and opens the task screen directly, not through RegisterAndLoginActivity.
		CourserApplication.getAnalytics().onEvent("MyTask");
		Intent intent = new Intent(c, MyTaskActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	/**
	 * 充值模块
	 */
	public static void openRechargePay(Context c) {
		// Logs "RechargeFour" and opens PayActivity with no extras.
		CourserApplication.getAnalytics().onEvent("RechargeFour");
		Intent intent = new Intent(c, PayActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	
	/**
	 * 跳转到聊天室
	 */
	public static void openChatRoom(Context c, int roomId, int from){
		// Opens the chat room whose id is given; from 1100 travels as skipFlag (no gift button).
		Intent intent = new Intent(c, ChatRoomActivity.class);
		intent.putExtra("roomId", roomId);
		// The caller's value goes under "skipFlag" without any check. openChatRoomDefault sends 0.
		intent.putExtra("skipFlag", from);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}
	/**
	 * Sends 0 as the from value.
	 */
	public static void openChatRoomDefault(Context c, int roomId){
		openChatRoom(c, roomId, 0);
	}

	/**
	 * 跳转到老师详情页
	 */
	public static void openTeacherMain(Context c, Teacher teacher, int from) {
		// Stores the teacher in GlobalData and sends the origin code as "jumpFromTeacherList". The
		// animated variant below does the same.
		CourserApplication.getAnalytics().onEvent("TeacherHome");
		GlobalData.getInstance().setSelectedTeacher(teacher);
		Intent intent = new Intent(c, TeacherMainActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("jumpFromTeacherList", from);
		c.startActivity(intent);
	}
	
	/**
	 * options must be non-null because toBundle() is called on it. The caller is always an
	 * Activity, so no NEW_TASK flag is needed, and ActivityCompat applies the transition options.
	 */
	public static void openTeacherMainAnimated(Activity activity, Teacher teacher, int from, ActivityOptionsCompat options) {
		CourserApplication.getAnalytics().onEvent("TeacherHome");
		GlobalData.getInstance().setSelectedTeacher(teacher);
		Intent intent = new Intent(activity, TeacherMainActivity.class);
		intent.putExtra("jumpFromTeacherList", from);
		ActivityCompat.startActivity(activity, intent, options.toBundle());
	}
	
	public static void openTeacherMainDefault(Context c, Teacher teacher) {
		// Uses origin code 0.
		openTeacherMain(c, teacher, 0);
	}

	/**
	 * Builds a Teacher with only teacher_id set, so every other field the teacher screen reads
	 * from GlobalData is at its default. Also sends fragmentIndex 1. It adds no NEW_TASK flag, so
	 * an Activity context is expected.
	 */
	public static void openTeacherMainById(Context c, int teacherId) {
		CourserApplication.getAnalytics().onEvent("TeacherHome");
		Teacher teacher = new Teacher();
		teacher.teacher_id = teacherId;
		GlobalData.getInstance().setSelectedTeacher(teacher);
		Intent intent = new Intent(c, TeacherMainActivity.class);
		intent.putExtra("jumpFromTeacherList", 0);
		intent.putExtra("fragmentIndex", 1);
		c.startActivity(intent);
	}

	/**
	 * 跳转到选择学校界面
	 */
	public static void openSchoolSelect(Context c) {
		// Logs "MySchool" before opening school selection.
		CourserApplication.getAnalytics().onEvent("MySchool");
		Intent intent = new Intent(c, SelectSchoolActivity.class);
		c.startActivity(intent);
	}

	public static void openLoginWithPhone(Context context, String phoneNumber) {
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		// Uses the activity's TYPE_LOGIN constant instead of a literal typeKey.
		intent.putExtra("typeKey", RegisterAndLoginActivity.TYPE_LOGIN);
		// The phone number is sent only when it is non-empty, so the login screen sees it as
		// absent otherwise.
		if (!TextUtils.isEmpty(phoneNumber)) {
			intent.putExtra(RegisterAndLoginActivity.PHONE_NUMBER_KEY, phoneNumber);
		}
		context.startActivity(intent);

        // After the new login screen starts, a calling RegisterAndLoginActivity whose type is 14
        // is finished, so it does not stay underneath. Callers of other types stay open.
        if(context instanceof RegisterAndLoginActivity){
            if(((RegisterAndLoginActivity)context).getType() == 14)
                ((RegisterAndLoginActivity)context).finish();
        }
	}
	public static void openLoginCheck(Context context,Boolean bCheck) {
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", RegisterAndLoginActivity.TYPE_LOGIN);
		// The check flag goes under the activity's CHECK_LOGIN_KEY constant.
		intent.putExtra(RegisterAndLoginActivity.CHECK_LOGIN_KEY, bCheck);
		context.startActivity(intent);

		// A calling RegisterAndLoginActivity is finished whatever its type, unlike the type-14
		// test in the neighbouring login methods.
		if(context instanceof RegisterAndLoginActivity){
			((RegisterAndLoginActivity)context).getType();
			((RegisterAndLoginActivity)context).finish();
		}
	}
	
	public static void openLoginFromRegister(Context context) {
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", RegisterAndLoginActivity.TYPE_LOGIN);
		// Adds NEW_TASK for non-Activity contexts, then applies the same type-14 finish rule as
		// openLoginWithPhone.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
        if(context instanceof RegisterAndLoginActivity){
            if(((RegisterAndLoginActivity)context).getType() == 14)
                ((RegisterAndLoginActivity)context).finish();
        }
	}

	/**
	 * 跳转到帐号注册界面
	 */
	public static void openAccountRegister(Context c) {
		// Logs "AccountRegist" and opens the register mode with typeKey 2.
		CourserApplication.getAnalytics().onEvent("AccountRegist");
		Intent intent = new Intent(c, RegisterAndLoginActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("typeKey", 2);
		c.startActivity(intent);
	}

	/**
	 * 跳转到注册引导界面
	 */
	public static void openRegisterGuide(Context c) {
		// Opens the separate RegisterGuideActivity, not the shared login activity.
		Intent intent = new Intent(c, RegisterGuideActivity.class);
		c.startActivity(intent);
	}

	/**
	 * 跳转到找回密码界面
	 */
	public static void openPasswordRecovery(Context c) {
		// Logs "RecoveryPassword" and opens typeKey 3.
		CourserApplication.getAnalytics().onEvent("RecoveryPassword");
		Intent intent = new Intent(c, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", 3);
		c.startActivity(intent);
	}

	public static void openCourseFromDownload(Context c, DownloadInfo info) {
		if (info != null) {
			try {
				// parseInt throws NumberFormatException for a null or non-numeric video id. The
				// catch below prints it and no screen opens. For example, "123" becomes 123, but
				// "abc" opens nothing.
				int vid = Integer.parseInt(info.getVideoId());
				Course course = new Course();
				course.video_id = vid;
				course.video_title = info.getTitle();
				// A cover ImageInfo is created only for a non-empty image URL. Otherwise
				// video_cover keeps whatever a new Course holds.
				if (!TextUtils.isEmpty(info.getImageUrl())) {
					course.video_cover = new ImageInfo();
					course.video_cover.url = info.getImageUrl();
				}
				// The download's url is stored as the real video id.
				course.setRealVideoId(info.getUrl());
				GlobalData.getInstance().setSelectedCourse(course);
				GlobalData.getInstance().setStartType(0);
				Intent intent = new Intent(c, CourseMainActivity.class);
				c.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same course setup as openCourseMain, plus a "tab" extra. No flags are set, so an Activity
	 * context is expected.
	 */
	public static void openCourseTab(Context c, Course course, String activityTabID) {
		GlobalData.getInstance().setSelectedCourse(course);
		GlobalData.getInstance().setStartType(0);
		Intent intent = new Intent(c, CourseMainActivity.class);
		intent.putExtra("tab", activityTabID);
		c.startActivity(intent);
	}

	/**
	 * Stores the course and start type 0, then starts CourseMainActivity with no extras or flags.
	 */
	public static void openCourseMainPlain(Context c, Course course, int from) {
		GlobalData.getInstance().setSelectedCourse(course);
		GlobalData.getInstance().setStartType(0);
		Intent intent = new Intent(c, CourseMainActivity.class);
		c.startActivity(intent);
	}

	public static void openCourseMainDefault(Context c, Course course) {
		openCourseMainPlain(c, course, 0);
	}

	/**
	 * Builds a Course with only video_id set and both diamond prices set to 1. Every other field
	 * stays at its default.
	 */
	public static void openCourseMainById(Context c, int videoId) {
		Course course = new Course();
		course.video_id = videoId;
		course.real_diamond_price = 1;
		course.diamond_price = 1;
		openCourseMainPlain(c, course, 0);
	}

	/**
	 * 跳转到主题列表
	 */
	public static void openTopicList(Context c, String moduleId, String title) {
		// Sends the module id and title as extras. openContentList below uses the same keys for a
		// different screen.
		Intent intent = new Intent(c, TopicListActivity.class);
		intent.putExtra("module_id", moduleId);
		intent.putExtra("title", title);
		c.startActivity(intent);    
	}
	
	public static void openTopicDetail(Context c, int topicId) {
		// Logs "SubjectDetail", then passes the topic id as an int.
		CourserApplication.getAnalytics().onEvent("SubjectDetail");
		Intent intent = new Intent(c, TopicDetailActivity.class);
		intent.putExtra("topic_id", topicId);
		c.startActivity(intent);
	}

	public static void openInvitation(Context c) {
		// Logs "AutoEnrollmentHome" before opening the invitation screen.
		CourserApplication.getAnalytics().onEvent("AutoEnrollmentHome");
		Intent intent = new Intent(c, InvitationActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	public static void openContentList(Context c, String moduleId, String title) {
		Intent intent = new Intent(c, ContentListActivity.class);
		intent.putExtra("module_id", moduleId);
		intent.putExtra("title", title);
		c.startActivity(intent);
	}

	/**
	 * 跳转到课程测试界面（注意第二个参数）
	 */
	public static void openCourseQuestion(Context c, Course course, boolean newStart) {
		// newStart travels through GlobalData as the restart-test flag, next to the selected
		// course. The class's own note about the second argument refers to this.
		GlobalData.getInstance().setSelectedCourse(course);
		GlobalData.getInstance().setRestartTest(newStart);
		Intent intent = new Intent(c, CourseQuestionActivity.class);
		c.startActivity(intent);
	}

	public static void openSearch(Context c) {
		// Logs "Search". openSearchActivity further down opens the same screen without the event.
		CourserApplication.getAnalytics().onEvent("Search");
		Intent intent = new Intent(c, SearchActivity.class);
		c.startActivity(intent);
	}

	public static void openMyWealth(Context c) {
		// Logs "LorrorexCoin" and opens the wealth screen.
		CourserApplication.getAnalytics().onEvent("LorrorexCoin");
		Intent intent = new Intent(c, MyWealthActivity.class);
		c.startActivity(intent);
	}

	public static void openMyUserInfo(Context c) {
		// Logs "MyInfo" and applies the usual NEW_TASK rule.
		CourserApplication.getAnalytics().onEvent("MyInfo");
		Intent intent = new Intent(c, MyUserInfoActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}


	public static void openNickNameEdit(Context c) {
		// Nickname editing is a mode of RegisterAndLoginActivity, selected with typeKey 4.
		CourserApplication.getAnalytics().onEvent("NickName");
		Intent intent = new Intent(c, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", 4);
		c.startActivity(intent);
	}
	

	public static void openAccountSafe(Context c) {
		// Logs "MySafty" before opening account safety.
		CourserApplication.getAnalytics().onEvent("MySafty");
		Intent intent = new Intent(c, AccountSafeActivity.class);
		c.startActivity(intent);
	}

	public static void openModifyPassword(Context c) {
		// Logs "MyPassword" before opening the password change screen.
		CourserApplication.getAnalytics().onEvent("MyPassword");
		Intent intent = new Intent(c, ModifyPasswordActivity.class);
		c.startActivity(intent);
	}

	public static void openAbout(Context c) {
		// Logs "AboutLorrorex" before opening the about screen.
		CourserApplication.getAnalytics().onEvent("AboutLorrorex");
		Intent intent = new Intent(c, AboutActivity.class);
		c.startActivity(intent);
	}

	public static void openImageBrowserDefault(Context c, String imageUrl) {
		// Uses origin code 0.
		openImageBrowser(c, imageUrl, 0);
	}

	public static void openImageBrowser(Context c, String imageUrl, int from) {
		// Sets the can-quit-chatroom flag to false in GlobalData before the browser opens. The
		// image URL also goes through GlobalData, while the origin travels as "SkipFrom".
		GlobalData.getInstance().setCanQuitChatroom(false);
		GlobalData.getInstance().setImageUrl(imageUrl);
		Intent intent = new Intent(c, ImageBrowseActivity.class);
		intent.putExtra("SkipFrom", from);
		c.startActivity(intent);
		if (c instanceof  Activity) {
			((Activity) c).overridePendingTransition(R.anim.zoom_out, 0);
		}
	}


	public static void openWelcome(Context c) {
		Intent intent = new Intent(c, WelcomeActivity.class);
		c.startActivity(intent);
	}

	public static void openMainFirstStart(Context c, boolean firstStart) {
		// firstStart is stored in GlobalData, not in the Intent, so MainActivity reads it from
		// there.
		GlobalData.getInstance().setFirstStart(firstStart);
		Intent intent = new Intent(c, MainActivity.class);
		c.startActivity(intent);
	}

	public static void openMyTaskRegister(Context c) {
		// Logs "iMyTask" and opens the login activity with typeKey 17.
		CourserApplication.getAnalytics().onEvent("iMyTask");
		Intent intent = new Intent(c, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", 17);
		c.startActivity(intent);
	}


	public static void openMyWalletLogin(Context c) {
		// Logs "MyWallet" and opens typeKey 20.
		CourserApplication.getAnalytics().onEvent("MyWallet");
		Intent intent = new Intent(c, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", 20);
		c.startActivity(intent);
	}

	public static void openWalletRechargeHistory(Context c) {
		// Logs "MyWalletRechargeHistory" and opens typeKey 21, adding NEW_TASK for non-Activity
		// contexts.
		CourserApplication.getAnalytics().onEvent("MyWalletRechargeHistory");
		Intent intent = new Intent(c, RegisterAndLoginActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("typeKey", 21);
		c.startActivity(intent);

	}

	public static void startDownloadCourse(Context context, Course course, int action) {
		// A null course is allowed. Only the click log is skipped, and null is still stored as the
		// download course before the service starts.
		if (course != null) {
			ClickLogger.log(context, "download", "vid:" + course.video_id);
		}
		GlobalData.getInstance().setDownloadCourse(course);
		// The service gets only the action extra. The course is handed over through GlobalData, so
		// a later call replaces it.
		Intent intent = new Intent(context, DownloadManagerService.class);
		intent.putExtra(DownloadManagerService.EXTRA_DOWNLOAD_ACTION, action);
		context.startService(intent);
	}

	/**
	 * This DownloadInfo is the com.lorrorex.courser.bean type, not the imported xutils DownloadInfo
	 * used by openCourseFromDownload.
	 */
	public static void startDownloadTask(Context context, com.lorrorex.courser.bean.DownloadInfo downloadInfo, int action) {
		// The bean DownloadInfo is stored in GlobalData before the service receives the action, in
		// the same way as startDownloadCourse.
		GlobalData.getInstance().setDownloadInfo(downloadInfo);
		Intent intent = new Intent(context, DownloadManagerService.class);
		intent.putExtra(DownloadManagerService.EXTRA_DOWNLOAD_ACTION, action);
		context.startService(intent);
	}
	
	/**
	 * Sends only an action and sets nothing in GlobalData.
	 */
	public static void sendDownloadAction(Context context, int action) {
		Intent intent = new Intent(context, DownloadManagerService.class);
		intent.putExtra(DownloadManagerService.EXTRA_DOWNLOAD_ACTION, action);
		context.startService(intent);
	}

	public static void openFansTeacher(Context context) {
		// Logs "FansTeacher" and opens typeKey 18.
		CourserApplication.getAnalytics().onEvent("FansTeacher");
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("typeKey", 18);
		context.startActivity(intent);
	}

	public static void openLoginRedirect(Context context) {
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		// Opens typeKey 22 with no analytics event and no flags.
		intent.putExtra("typeKey", 22);
		context.startActivity(intent);
	}


	/**
	 * 直播 ,老师主页等图片大图浏览界面调用方法
	 * 
	 * @param photoList
	 *            图片地址列表
	 * @param images
	 *            这个比较完善的信息，主要是为了下面显示标题等
	 * @param index
	 *            当前显示第几个
	 */
	public static void openPhotoPreview(Context context, List<String> photoList, List<ImageInfo> images, int index) {
		// Delegates with a null title.
		openPhotoPreviewTitled(context, photoList, images, index, null);
	}

	public static void openPhotoPreviewTitled(Context context, List<String> photoList, List<ImageInfo> images, int index, String title){
		// Both lists, the index and the title are stored in GlobalData. The screen itself is
		// RegisterAndLoginActivity in mode 23, with the zoom-out transition when the caller is an
		// Activity.
		GlobalData.getInstance().setPhotoList(photoList);
		GlobalData.getInstance().setPreviewList(images);
		GlobalData.getInstance().setPhotoPosition(index);
		GlobalData.getInstance().setPhotoTitle(title);
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		intent.putExtra("typeKey", 23);
		context.startActivity(intent);
		
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.zoom_out, 0);
		}
	}
	

	public static void openFansVideo(Context context) {
		// Logs "FansVideo" and opens typeKey 19.
		CourserApplication.getAnalytics().onEvent("FansVideo");
		Intent intent = new Intent(context, RegisterAndLoginActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("typeKey", 19);
		context.startActivity(intent);
	}

	public static void openTeacherVideoList(Context context) {
		// Sends no teacherId and no NEW_TASK flag, unlike openTeacherVideoListById.
		CourserApplication.getAnalytics().onEvent("TeacherVideo");
		Intent intent = new Intent(context, TeacherVideoListActivity.class);
		context.startActivity(intent);
	}

	public static void openTeacherVideoListById(Context context, int teacherId) {
		// Same event as openTeacherVideoList, plus the teacher id and the usual NEW_TASK rule.
		CourserApplication.getAnalytics().onEvent("TeacherVideo");
		Intent intent = new Intent(context, TeacherVideoListActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("teacherId", teacherId);
		context.startActivity(intent);
	}

	public static void openMyCoffeeHouse(Context context) {
		// Delegates with hasNewMsg false.
		openMyCoffeeHouseWithMsg(context, false);
	}

	public static void openMyCoffeeHouseWithMsg(Context context, boolean hasNewMsg) {
		// Logs "MyCoffeeHouse" and sends the new-message flag as an extra.
		CourserApplication.getAnalytics().onEvent("MyCoffeeHouse");
		Intent intent = new Intent(context, MyCafeHouseActivity.class);
		intent.putExtra("hasNewMsg", hasNewMsg);
		context.startActivity(intent);
	}

	public static void openMyCafeMessages(Context context, boolean hasNewMsg) {
		// Logs the same "MyCoffeeHouse" event as openMyCoffeeHouseWithMsg, but opens the message
		// screen.
		CourserApplication.getAnalytics().onEvent("MyCoffeeHouse");
		Intent intent = new Intent(context, MyCafeMessageActivity.class);
		intent.putExtra("hasNewMsg", hasNewMsg);
		context.startActivity(intent);
	}

	public static void openMyVideo(Context c) {
		openMyVideoDownload(c, false);
	}

	public static void openMyVideoDownload(Context c, boolean toDownload) {
		CourserApplication.getAnalytics().onEvent("MyVideo");
		GlobalData.getInstance().setToDownload(toDownload);
		Intent intent = new Intent(c, RegisterAndLoginActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("typeKey", 28);
		c.startActivity(intent);
	}

	public static void openCafePublish(Context context) {
		// Logs "Release" before opening the bulletin publishing screen.
		CourserApplication.getAnalytics().onEvent("Release");
		Intent intent = new Intent(context, CafePublishBulletinActivity.class);
		context.startActivity(intent);
	}

	public static void openStudyCenter(Context context) {
		// Opens the study center with the usual NEW_TASK rule and no extras.
		Intent intent = new Intent(context, StudyCenterActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 打开我的订单列表
	 */
	public static void openMyOrderList(Context context){
		// No order data is passed. The list screen gets only the NEW_TASK rule.
		Intent intent = new Intent(context, MyOrderListActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 打开支付成功页面
	 */
	public static void openPayFinish(Context context, String productId, String orderId) {
		// Both ids are sent as strings under "productId" and "orderId".
		Intent intent = new Intent(context, PayFinishActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("productId", productId);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	/**
	 * 点击订单列表的某一项，弹出订单详情（非选项卡）
	 */
	public static void openMyOrderDetail(Context context, MyOrder myOrder){
		// myOrder must be non-null because its order_id is read for the extra. The whole order
		// also goes into GlobalData.
		GlobalData.getInstance().setSelectedMyOrder(myOrder);

		Intent intent = new Intent(context, MyOrderDetailActivity.class);
		intent.putExtra("orderId", myOrder.order_id);
		context.startActivity(intent);
	}

	/**
	 * 按订单ID弹出订单详情
	 */
	public static void openMyOrderDetailById(Context context, String orderId){

		// Only the order id is sent. GlobalData's selected order is left as it was.
		Intent intent = new Intent(context, MyOrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	/**
	 * 按订单ID和商品ID弹出订单详情
	 */
	public static void openMyOrderDetailByIds(Context context, String orderId, String productId){

		// Same as openMyOrderDetailById, plus the product id.
		Intent intent = new Intent(context, MyOrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("productId", productId);
		context.startActivity(intent);
	}

	/**
	 * 订单确认界面(商品(普通商品)、礼品)
	 */
	public static void openOrderConfirm(Context context, ProductDetailData productDetailData){
		// A null product leaves the earlier GlobalData value in place, so the confirm screen can
		// still see the previous product.
		if (productDetailData != null) {
			GlobalData.getInstance().setProductDetailData(productDetailData);
		}

		Intent intent = new Intent(context, MyOrderConfirmActivity.class);
		context.startActivity(intent);
	}


	/**
	 * 视频商品购买
	 */
	public static void openVideoProductPay(Context context, int videoIntID, String productID, String productName, String coverURL){
		// Fills fixed values for a video purchase: quantity 1, address -1 so no addressID extra,
		// type "productVideo", and a null note that is dropped.
		openProductPay(context, productID, productName, 1, coverURL, -1, "productVideo", videoIntID, null);
	}

	public static void openVideoProductPayValidity(Context context, int videoIntID, String productID, String productName, String coverURL,Boolean isValidity,int validityDay){
		// Same fixed values as openVideoProductPay, routed through the validity variant so the
		// validity flag and days are sent too.
		openValidityProductPay(context, productID, productName, 1, coverURL, -1, "productVideo", videoIntID, isValidity, validityDay);
	}


	public static void openGoodsProductPay(Context context, String productID, String productName, int productNumber, String coverURL, int addressID, String user_note){
		// Sends video id -1, so openProductPay adds no videoID extra, while the address and note
		// pass through.
		openProductPay(context, productID, productName, productNumber, coverURL, addressID, "productGoods", -1, user_note);
	}

	//同一个礼物，多个教师的开通
	public static void openGiftProductPay(Context context, String productID, String productName, int productNumber, String coverURL, int teacherID){
		// The gift purchase sends a teacherID and no address, video or note extras. Its type is
		// fixed to "productGift".
		Intent intent = new Intent(context, ProductPayActivity.class);
		intent.putExtra("productID", productID);
		intent.putExtra("productName", productName);
		intent.putExtra("productNum", productNumber);
		intent.putExtra("productCoverURL", coverURL);
		intent.putExtra("productType", "productGift");
		intent.putExtra("teacherID", teacherID);
		context.startActivity(intent);
		/**
		 通过商品列表和商品详情进入选择支付方式
		 参数:
		 productID
		 productType
		 productName
		 productNum
		 productCoverURL
		 videoID(或者为-1、为空，如果是视频类别则为视频ID，可以为空)
		 addressID(或者为-1、为空)
		 user_note(或者为null) 留言
		 **/
	}

	public static void openProductPay(Context context, String productID, String productName, int productNumber, String coverURL, int addressID, String productType, int videoID, String user_note){
		Intent intent = new Intent(context, ProductPayActivity.class);

		intent.putExtra("productID", productID);
		intent.putExtra("productName", productName);
		intent.putExtra("productNum", productNumber);
		intent.putExtra("productCoverURL", coverURL);
		// Uses android.text.TextUtils here. A null or empty note is left out of the Intent.
		if (!android.text.TextUtils.isEmpty(user_note)) {
			intent.putExtra("user_note", user_note);
		}

		// Negative ids mean "not given" and are omitted. For example, openVideoProductPay passes
		// address -1 and video 7, so only videoID 7 is sent.
		if (addressID >= 0) {
			intent.putExtra("addressID", addressID);
		}

		intent.putExtra("productType", productType);
		if (videoID >= 0) {
			intent.putExtra("videoID", videoID);
		}

		context.startActivity(intent);
	}

	//商品付款，包含开通有效期
	public static void openValidityProductPay(Context context, String productID, String productName,
											  int productNumber, String coverURL, int addressID,
											  String productType, int videoID, Boolean isValidity, int validity_day){
		Intent intent = new Intent(context, ProductPayActivity.class);

		intent.putExtra("productID", productID);
		intent.putExtra("productName", productName);
		intent.putExtra("productNum", productNumber);
		intent.putExtra("productCoverURL", coverURL);
		// The validity flag and days are always sent. Unlike openProductPay, this variant takes no
		// user note.
		intent.putExtra("isValidity", isValidity);
		intent.putExtra("key_validity_day", validity_day);

		// Same negative-means-absent rule for the address and video ids as in openProductPay.
		if (addressID >= 0) {
			intent.putExtra("addressID", addressID);
		}
		intent.putExtra("productType", productType);
		if (videoID >= 0) {
			intent.putExtra("videoID", videoID);
		}
		context.startActivity(intent);
	}

	public static void openOrderPay(Context context, String orderID, String productName){
		// Delegates with null cover and null type. The full method turns the null type into
		// "productOrder".
		openOrderPayWithType(context, orderID, productName, null, null);
	}

	public static void openOrderPayDefault(Context context, String orderID, String productName, String coverURL){
		openOrderPayWithType(context, orderID, productName, coverURL, null);
	}

	public static void openOrderPayWithType(Context context, String orderID, String productName, String coverURL, String productType){
		// Fills the defaults: null productID, no live ticket (0, null, 0), and an empty expansion
		// that the full method drops.
		openOrderPayFull(context, orderID, productName, coverURL, productType, null, 0, null, 0, "");
	}

	public static void openOrderPayExpansion(Context context, String orderID, String productName, String coverURL, String productType, String productID, String expansion){
		// Same defaults as openOrderPayWithType, but passes productID and expansion through.
		openOrderPayFull(context, orderID, productName, coverURL, productType, productID, 0, null, 0, expansion);
	}

	/**
	 * 开通直播吧的支付
	 * @param acceptLiveTicket 1为支持购买直播吧开通，0为不支持直播吧开通
	 * @param liveTicketName 直播吧名称
	 * @param liveTicketPrice 价格
	 */
	public static void openOrderPayLive(Context context, String orderID, String productName, String coverURL, String productType, int acceptLiveTicket, String liveTicketName, int liveTicketPrice){
		// Passes the live ticket values through with a null productID and an empty expansion.
		openOrderPayFull(context, orderID, productName, coverURL, productType, null, acceptLiveTicket, liveTicketName, liveTicketPrice, "");
	}

	public static void openOrderPayFull(Context context, String orderID, String productName, String coverURL, String productType, String productID, int acceptLiveTicket, String liveTicketName, int liveTicketPrice, String expansion){

		Intent intent = new Intent(context, ProductPayActivity.class);

		intent.putExtra("orderID", orderID);
		intent.putExtra("productName", productName);
		intent.putExtra("productCoverURL", coverURL);

		// A null or empty type becomes "productOrder". For example, openOrderPay passes null, so
		// the pay screen receives "productOrder".
		if (TextUtils.isEmpty(productType)) {
			productType = "productOrder";
		}
		intent.putExtra("productType", productType);
		// productID is always put, even when it is null.
		intent.putExtra("productID", productID);
		//直播吧开通参数
		intent.putExtra("acceptliveticket", acceptLiveTicket);
		// The live ticket name and price are always sent, including the defaults null and 0 from
		// the other order entry points.
		intent.putExtra("liveTicketName", liveTicketName);
		intent.putExtra("liveTicketPrice", liveTicketPrice);

		// expansion is put only when it is non-empty, so the empty default from the other
		// overloads is not sent.
		if (!android.text.TextUtils.isEmpty(expansion)) {
			intent.putExtra("expansion", expansion);
		}

		context.startActivity(intent);
	}

	/**
	 * 商品详情页面
	 */
	public static void openProductDetail(Context context, int productID, String coverURL){

		Intent intent = new Intent(context, ProductDetailActivity.class);

		// productID is an int here, sent under "productId" together with the cover under
		// "imageUrl".
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		intent.putExtra("productId", productID);
		intent.putExtra("imageUrl", coverURL);

		context.startActivity(intent);
	}

	/**
	 * 带OEMTag的产品详情页面
	 */
	public static void openProductDetailWithTag(Context context, int productID, String coverURL, String OEMTag){

		// Unlike openProductDetail, this adds no NEW_TASK flag and sends the OEMTag extra as well.
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("productId", productID);
		intent.putExtra("imageUrl", coverURL);
		intent.putExtra("OEMTag", OEMTag);
		context.startActivity(intent);

	}


	/**
	 * 进入商城主界面
	 */
	public static void openMall(Context c) {
		Intent intent = new Intent(c, ShopActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
		// The "Mall" event is logged after the start call, while most other methods here log
		// before starting.
		CourserApplication.getAnalytics().onEvent("Mall");
	}

	/**
	 * 进入课程直播列表界面
	 */
	public static void openLiveCourseList(Context c) {
		// No extras are sent. Only the NEW_TASK rule applies.
		Intent intent = new Intent(c, LiveCourseListActivity.class);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	/**
	 * 打开学段ID的课程列表
	 */
	public static void openSubjectList(Context c, int subject){
		CourserApplication.getAnalytics().onEvent("SubjectCard");
		// Logs "SubjectCard" and sends the subject id under "filter_subject_id_Key".
		Intent intent = new Intent(c, SubjectListViewActivity.class);
		intent.putExtra("filter_subject_id_Key", subject);
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	/**
	 * 从登录界面跳转到mainActivity  或者 Welcome界面
	 */
	public static void routeFromSplash(Activity c){
		// When AppUtils says no main screen is needed, the calling activity just finishes.
		// Otherwise the welcome setting picks WelcomeActivity or MainActivity, and the caller
		// finishes in both cases, so back does not return to it.
		if (AppUtils.bIsNeed2MainActivity(c.getApplicationContext())) {
			if (c != null) {
				AppSettings settings = AppSettings.getInstance(c.getApplicationContext());
				// 导航页
				if (settings.isShowWelcome()) {
					c.startActivity(new Intent(c, WelcomeActivity.class));
					c.finish();
				} else {
					Intent intent = new Intent(c, MainActivity.class);
					// Only the MainActivity path forces NEW_TASK. The welcome path starts with no
					// flags.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					c.startActivity(intent);
					c.finish();
				}
			}
		} else {
			c.finish();
		}
	}


	/**
	 * 打开直播详情
	 */
	public static void openLiveDetail(Context context, LiveCourse liveCourse){
		Intent intent = new Intent(context, LiveDetailActivity.class);
		// A null liveCourse still opens the detail screen, just with no liveId extra.
		if (liveCourse != null) {
			intent.putExtra("liveId", liveCourse.live_id);
		}
		context.startActivity(intent);
	}

	/**
	 * 打开直播教室
	 */
	public static void openLiveRoom(Context context, int live_id, String liveTitle, String liveCoverURL, int teacherID, String teacherName){
		// The live id, title, cover and teacher details all travel as extras. No GlobalData is
		// used.
		Intent intent = new Intent(context, LiveActivity.class);

		intent.putExtra("liveId", live_id);
		intent.putExtra("liveTitle", liveTitle);
		intent.putExtra("liveCoverURL", liveCoverURL);
		intent.putExtra("teacherId", teacherID);
		intent.putExtra("teacherName", teacherName);

		context.startActivity(intent);
	}

	/**
	 * 我的优惠券
	 */
	public static void openMyTicketList(Context context){

		// No data is passed, only the NEW_TASK rule.
		Intent intent = new Intent(context, MyTicketListActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 课程评论
	 */
	public static void openCourseEvaluate(Context context, int courseID, String courseTitle, String courseCoverURL, String teacherName){

		// The course id, title, cover and teacher name go as extras.
		Intent intent = new Intent(context, CourseEvaluateActivity.class);
		intent.putExtra("courseId", courseID);
		intent.putExtra("courseTitle", courseTitle);
		intent.putExtra("courseCoverURL", courseCoverURL);
		intent.putExtra("teacherName", teacherName);
		context.startActivity(intent);
	}

	//课程评论，附带老师ID
	public static void openCourseEvaluateWithTeacher(Context context, int courseID, String courseTitle,
													 String courseCoverURL, String teacherName, int teacherID){
		// Same extras as openCourseEvaluate, plus "teacherID".
		Intent intent = new Intent(context, CourseEvaluateActivity.class);
		intent.putExtra("courseId", courseID);
		intent.putExtra("courseTitle", courseTitle);
		intent.putExtra("courseCoverURL", courseCoverURL);
		intent.putExtra("teacherName", teacherName);
		intent.putExtra("teacherID", teacherID);
		context.startActivity(intent);
	}

	/**
	 * 我的订单评论
	 */
	public static void openOrderEvaluate(Context context, int orderID, String orderTitle, String orderCoverURL, Boolean productBool,int productPrice){

		// The product flag and price go under "order_product_bool" and "order_product_price", next
		// to the order id, title and cover.
		Intent intent = new Intent(context, OrderEvaluateActivity.class);
		intent.putExtra("orderId", orderID);
		intent.putExtra("orderTitle", orderTitle);
		intent.putExtra("orderCoverURL", orderCoverURL);
		intent.putExtra("order_product_bool", productBool);
		intent.putExtra("order_product_price", productPrice);
		context.startActivity(intent);
	}

	public static void openFeedbackHome(Context context){
		// Logs "Feedback" and applies the usual NEW_TASK rule.
		CourserApplication.getAnalytics().onEvent("Feedback");
		Intent intent = new Intent(context, FeedbackHomeActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}


	public static void openHelpFeedbackMenu(Context context){

		// Opens the help menu with no extras.
		Intent intent = new Intent(context, HelpFeedBackMenuActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 反馈处理
	 */
	public static void openHelpFeedback(Context context, int feedBackType, String targetName, int targetId){
		Intent intent = new Intent(context, HelpFeedBackActivity.class);
		// The keys are HelpFeedBackActivity's own constants. targetId is sent under videoIdKey,
		// and targetName under titleKey.
		intent.putExtra(HelpFeedBackActivity.feedBackTypeKey, feedBackType);
		intent.putExtra(HelpFeedBackActivity.titleKey, targetName);
		intent.putExtra(HelpFeedBackActivity.videoIdKey, targetId);
		context.startActivity(intent);
	}

	/**
	 * 家长支付
	 */
	public static void openParentPay(Context context, int payType, String server_trade_no, float order_price) {
		Intent intent = new Intent(context, ParentPayActivity.class);
		intent.putExtra("server_trade_no", server_trade_no);
		intent.putExtra("order_price", order_price);
		// The pay type is sent only when it is above 1. For payType 0 or 1 the extra is absent, so
		// the pay screen uses its default.
		if (payType > 1) {//默认是订单的情况
			intent.putExtra("parent_pay_type", payType);
		}
		context.startActivity(intent);
	}

	/**
	 *  充值的跳转界面
	 * @param payType 为充值界面
	 * @param order_price 支付的金额
	 * @param recharge_number 充值的数量
	 * @param gift_number 赠送的数量
	 */
	public static void openParentRechargePay(Context context, int payType, float order_price, int recharge_number, int gift_number) {
		// The recharge variant sends an empty trade number, the price, the recharge and gift
		// counts, and is_product false. It applies the same above-1 rule to payType.
		Intent intent = new Intent(context, ParentPayActivity.class);
		intent.putExtra("server_trade_no", "");//充值的oder_id服务器自己默认的，充值不需要服务器返回
		intent.putExtra("order_price", order_price);
		intent.putExtra("recharge_number", recharge_number);//刷新下left coin
		intent.putExtra("gift_number", gift_number);
		intent.putExtra("is_product", false);//标识是否是课程，课程付款成功后统计，充值不用
		if (payType > 1) {//默认是订单的情况
			intent.putExtra("parent_pay_type", payType);

		}
		context.startActivity(intent);
	}

	public static void openLearningPlan(Context context, String title, int businessId, String ticketDescribe) {
		// The three extras use the keys exactly as spelled here, so the receiving screen must read
		// the same strings.
		Intent intent = new Intent(context, MyLearningPlanActivity.class);
		intent.putExtra("learning_paln_ui_title_key", title);
		intent.putExtra("learning_paln_business_id_key", businessId);
		intent.putExtra("learning_paln_ticket_describe_key", ticketDescribe);
		context.startActivity(intent);
	}

	public static void openDownload(Context context) {
		// Opens DownloadActivity with no flags, extras or GlobalData changes.
		context.startActivity(new Intent(context, DownloadActivity.class));
	}

	public static void openDownloadPageTracked(Context c, boolean toDownload) {
		CourserApplication.getAnalytics().onEvent("MyVideo");
		GlobalData.getInstance().setToDownload(toDownload);
		c.startActivity(new Intent(c, DownloadActivity.class));
	}
	public static void openCacheSetting(Context c) {
		// The external SD path decides between three outcomes. A null path shows a toast and
		// records external storage as unused. An empty path shows a dialog and records the same.
		// Any other path opens CacheSettingActivity. Each test calls getExtSdcardPath again.
		if(SDCardUtils.getExtSdcardPath() == null){//情况1，没有外置存储
			Toast.makeText(c, "未搜索到外置SD卡,默认使用系统内存", Toast.LENGTH_SHORT).show();
			AppPreferences.getInstance(c).setUseExtSdcard(false);//记录为未检测到
		} else if (SDCardUtils.getExtSdcardPath() != null && SDCardUtils.getExtSdcardPath().equals("")){//情况2 检测到sd卡，但是没有相关文件路径，弹出dialog，提示在sd卡中手动创建相关文件夹
			// The dialog text contains the directory under the running app's package name, taken
			// from the application context at call time.
			Dialog dialog = DialogUtils.dialogMessage(c, "提示",
					"检测到SD卡，但是没有存储目录，需要手动在SD卡中创建如下目录\n"
							+ "Android/data/" + CourserApplication.getAppContext().getPackageName() + "/files",
					new DialogConfirmListener());
			dialog.show();
			// Both failure branches record the same unused setting, so a later check sees external
			// storage turned off.
			AppPreferences.getInstance(c).setUseExtSdcard(false);//记录为未检测到
		}  else{
			//情况3 正常跳转
		{
				// Reached only for a non-null, non-empty external path, and applies the usual
				// NEW_TASK rule.
				Intent intent = new Intent(c, CacheSettingActivity.class);
				if (!(c instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				c.startActivity(intent);
			}
		}

	}
	
	
	
	public static void openSearchActivity(Context context){
		// Same screen as openSearch, but without the analytics event.
		Intent intent = new Intent(context, SearchActivity.class);
		context.startActivity(intent);
	}
	
	public static void openMyMessages(Context context) {
		// Logs "MyNews" before opening the message list.
		CourserApplication.getAnalytics().onEvent("MyNews");
		Intent intent = new Intent(context, MyMessageActivity.class);
		context.startActivity(intent);
	}
	
	public static void openFabulousMessages(Context context) {
		// Opens the likes message screen with no extras.
		Intent intent = new Intent(context, FabulousMessageActivity.class);
		context.startActivity(intent);
	}
	
	public static void openReplyCommentMessages(Context context) {
		// Opens the reply and comment message screen with no extras.
		Intent intent = new Intent(context, ReplyCommentMessageActivity.class);
		context.startActivity(intent);
	}

	public static void openMyProgress(Context context, String shareUrl){
		// The share URL goes under "shareUrl", with the usual NEW_TASK rule.
		Intent intent = new Intent(context, MyProgressActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("shareUrl", shareUrl);
		context.startActivity(intent);
	}

	public static void openMediaPicker(Context context){
		// Opens the media picker with no extras or flags.
		Intent intent = new Intent(context,MediaPickerActivity.class);
		context.startActivity(intent);
	}


}
