package com.lorrorex.courser.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.videolive.LiveDetailActivity;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class SchemeFactory {


    public static void startByForward(Context context, EntryItem item) {
        String forward = item.getForward();
        if (forward != null) {
            // Plain web links open in the shared web page, with a Post carrying the same URL for
            // sharing; the return skips the whole scheme chain.
            if (forward.startsWith("http://") || forward.startsWith("https://")) {
                Post post = new Post();
                post.setShareURL(forward);
                PageNavigator.openSharedWebPage(context, "", forward + "", false, post, "");
                return;
            }
            if ("lexuegaokao://chat".equals(forward)) {
                PageNavigator.openChatRoomList(context);
                // The entry's new flag is cleared only on branches that reach their page. The
                // login redirects in the pay and task branches leave it set.
                item.setHasNew(false);
            } else if ("lexuegaokao://pub".equals(forward)) {
                PageNavigator.openCoffeeHouse(context);
                item.setHasNew(false);
            } else if ("lexuegaokao://pay".equals(forward)) {
                if (SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openRechargePay(context);
                    item.setHasNew(false);
                } else {
                    PageNavigator.openLoginFromRegister(context);
                }
            } else if ("lexuegaokao://task".equals(forward)) {
                if (SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openMyTask(context);
                    item.setHasNew(false);
                } else {
                    PageNavigator.openLoginFromRegister(context);
                }
            } else if ("lexuegaokao://mall".equals(forward)) {
                PageNavigator.openMall(context);
                item.setHasNew(false);
            } else if ("lexuegaokao://live".equals(forward)) {
                PageNavigator.openLiveCourseList(context);
                CourserApplication.getAnalytics().onEvent("LiveOne");
                item.setHasNew(false);
            } else if (forward.startsWith("lexuegaokao://live/")) {//直播
                int liveId = AppUtils.getForwardKey(forward);
                if (liveId >= 0) {
                    if (SignInUser.getInstance().isSignIn()) {
                        skipToLiveDetail(context, liveId);
                    } else {
                        PageNavigator.openLoginFromRegister(context);
                    }
                }
            } else if ("lexuegaokao://myCourses".equals(forward)) {
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(context);
                } else {
                    PageNavigator.openMyVideo(context);
                }
            } else if ("lexuegaokao://myCollectionCourses".equals(forward)) {//我的收藏
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(context);
                } else {
                    PageNavigator.openFansVideo(context);
                }
            } else if ("lexuegaokao://myFollowTeachers".equals(forward)) {//我关注的老师
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(context);
                } else {
                    PageNavigator.openFansTeacher(context);
                }
            } else if (forward.startsWith("lexuegaokao://teacher")) {//老师数字id
                int teacherId = getForwardKey(forward);
                Teacher teacher = new Teacher();
                teacher.teacher_id = teacherId;
                PageNavigator.openTeacherMainDefault(context, teacher);
            } else if (forward.startsWith("lexuegaokao://videoList")) {
                int teacherId = getForwardKey(forward);
                GlobalData.getInstance().setSelectedTeacher(null);
                PageNavigator.openTeacherVideoListById(context, teacherId);
            } else if (forward.startsWith("lexuegaokao://pub")) {//文章详情
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(context);
                } else {
                    int postId = getForwardKey(forward);
                    Post post = new Post();
                    post.post_id = postId;
                    PageNavigator.openCafeDetail(context, post, false);
                }
            } else if ("lexuegaokao://LXPlan".equals(forward)) {
                String[] splits = forward.split("/");
                if (splits.length > 0) {
                    String url = splits[splits.length - 1].replace("|", "/");
                    Post post = new Post();
                    post.setShareURL(url);
                    PageNavigator.openSharedWebPage(context, "", url + "", false, post, "LXPlan");
                }
            } else if (forward.startsWith("lexuegaokao://LXPlan") && forward.contains("http")) {
                String[] splits = forward.split("/");
                if (splits.length > 0) {
                    String url = splits[splits.length - 1].replace("|", "/");
                    Post post = new Post();
                    post.setShareURL(url);
                    PageNavigator.openSharedWebPage(context, "", url + "", false, post, "LXPlan");
                }
            } else if (forward.startsWith("lexuegaokao://video")) {
                // A negative id from AppUtils.getForwardKey sends the user to MainActivity with
                // DISCOVER_FORWARD_VALUE instead of a course page.
                int videoId = AppUtils.getForwardKey(forward);
                if (videoId >= 0) {
                    Course course = new Course();
                    course.video_id = videoId;
                    PageNavigator.openCourseMain(context, course);
                } else {
                    PageNavigator.openMainWithForward(context, MainActivity.DISCOVER_FORWARD_VALUE);
                }
            } else if ("lexuegaokao://login".equals(forward)) {
                PageNavigator.openLoginFromRegister(context);
            } else if (forward.startsWith("lexuegaokao://share")) {
                String[] splits = forward.split("/");
                if (splits.length == 6) {
                    String title = splits[3];
                    String subTitle = splits[4];
                    String url = splits[5].replace("|", "/");
                    Bitmap defaultShareIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_app);
                    Dialog dialog = DialogUtils.dialogCustomSharedView(context, title, subTitle, url, new UMImage(context, defaultShareIcon),
                            null, CustomSharedView.ShareType.wap);
                    dialog.show();
                } else {
                    ToastManager.getInstance().showToast(context, "分享失败");
                }
            } else if (forward.startsWith("lexuegaokao://productDetail")) {//打开商品详情
                String[] splits = forward.split("/");
                if (splits.length == 4) {
                    try {
                        int productId = Integer.parseInt(splits[3]);
                        // With only an id, the type is passed as an empty string, not null.
                        String type = "";
                        PageNavigator.openProductDetail(context, productId, type);
                    } catch (Exception e) {
                        ToastManager.getInstance().showToast(context, "商品号错误");
                    }
                } else if (splits.length == 5) {
                    try {
                        int productId = Integer.parseInt(splits[3]);
                        String type = splits[4].replace("|", "/");
                        PageNavigator.openProductDetail(context, productId, type);
                    } catch (Exception e) {
                        ToastManager.getInstance().showToast(context, "商品号错误");
                    }
                } else if (splits.length == 6) {
                    try {
                        int productId = Integer.parseInt(splits[3]);
                        String type = splits[4].replace("|", "/");
                        String title = splits[5];
                        PageNavigator.openProductDetail(context, productId, type);
                    } catch (Exception e) {
                        ToastManager.getInstance().showToast(context, "商品号错误");
                    }
                } else {
                    ToastManager.getInstance().showToast(context, "展示商品详情失败");
                }
            } else if (forward.startsWith("lexuegaokao://skipVolunteer")) {//跳到志愿填报
                // Which volunteer page opens depends on the AppSettings first-wake-up flag, not on
                // sign-in.
                if (AppSettings.getInstance(context).isFirstWakeUpVolunteer()) {
                    PageNavigator.openEntryVolunteer(context);
                } else {
                    PageNavigator.openRecommendVolunteer(context);
                }
            } else if (forward.startsWith("lexuegaokao://myOrderList")) {//我的订单列表
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(context);
                } else {
                    PageNavigator.openMyOrderList(context);
                }
            } else if (forward.startsWith("lexuegaokao://personalInfo")) {//我的个人资料
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(context);
                } else {
                    PageNavigator.openMyUserInfo(context);
                }
            } else if (forward.startsWith("lexuegaokao://myCoupon")) {//我的优惠券
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(context);
                } else {
                    PageNavigator.openMyTicketList(context);
                }
            } else if (forward.startsWith("lexuegaokao://register")) {//登录/注册 界面
                PageNavigator.openAccountRegister(context);
            } else if (forward.startsWith("lexuegaokao://payHistory")) {//交易记录
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(context);
                } else {
                    PageNavigator.openWalletRechargeHistory(context);
                }
            } else if (forward.startsWith("lexuegaokao://feedback")) {//意见反馈界面
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(context);
                } else {
                    PageNavigator.openFeedbackHome(context);
                }
            } else if (forward.startsWith("lexuegaokao://campus")) {//校园
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(context);
                } else {
                    PageNavigator.openStudyCenter(context);
                }
            } else if (forward.startsWith("lexuegaokao://selfSupply")) {//自主招生
                PageNavigator.openInvitation(context);
            } else if (forward.startsWith("lexuegaokao://myStory") && forward.contains("http")) {//我的故事
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(context);
                } else {
                    // The branch condition guarantees http appears; the last segment is taken as
                    // the page URL, with | turned back into /.
                    String[] splits = forward.split("/");
                    if (splits.length > 0) {
                        PageNavigator.openMyProgress(context, splits[splits.length - 1].replace("|", "/"));
                    }
                }
            } else {
                DialogUtils.dialogSigleButtonMessage(context, null, "新版本才能体验，请尽快升级", null);
            }
        }
    }

    /**
     * 首页快捷导航的默认数据集
     */
    public static List<EntryItem> initDefalutEntryData(List<EntryItem> data, Context mContext) {
        // The incoming list is replaced, not filled, so callers must use the return value. The
        // four entries come out in the order chat, pub, live, task, each matching an exact branch
        // in startByForward and an icon in getEntryDefaultIcon.
        data = new ArrayList<EntryItem>(4);
        EntryItem entry = new EntryItem();
        entry.setEntryName(mContext.getResources().getString(R.string.homefragment_enter_chatroom));
        entry.setForward("lexuegaokao://chat");
        data.add(entry);

        entry = new EntryItem();
        entry.setEntryName(mContext.getResources().getString(R.string.homefragment_enter_cafe));
        entry.setForward("lexuegaokao://pub");
        data.add(entry);

        entry = new EntryItem();
        entry.setEntryName(mContext.getResources().getString(R.string.homefragment_enter_live));
        entry.setForward("lexuegaokao://live");
        data.add(entry);

        entry = new EntryItem();
        entry.setEntryName(mContext.getResources().getString(R.string.homefragment_enter_task));
        entry.setForward("lexuegaokao://task");
        data.add(entry);
        return data;
    }

    private static void skipToLiveDetail(Context context, int liveId) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("liveId", liveId);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start; an Activity context launches into its own task without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("skipFromPush", false);
        context.startActivity(intent);
    }

    /**
     * Parses the integer after secondKey up to the end of link: for example, link item?id=42 with
     * secondKey id= gives 42. Any parse failure leaves the result at 0, unlike getForwardKey,
     * which returns -1.
     */
    private static int getRequestID(String link, String secondKey) {
        int key = 0;
        try {
            int start = link.indexOf(secondKey);
            key = Integer.parseInt(link.substring(start + secondKey.length(), link.length()));
        } catch (Exception e) {

        }
        return key;
    }

    /**
     * 得到url后面的数字
     */
    public static int getForwardKey(String link) {
        int result = -1;
        try {
            String[] splits = link.split("[\\D]+");
            String content = splits[splits.length - 1];
            if (!TextUtils.isEmpty(content)) {
                result = Integer.parseInt(content);
            }
        } catch (Exception e) {

        }
        return result;
    }

    public static int getEntryDefaultIcon(String forward) {
        return "lexuegaokao://chat".equals(forward) ? R.drawable.home_chatroom_btn_selector :
                "lexuegaokao://pub".equals(forward) ? R.drawable.home_cafe_btn_selector :
                        "lexuegaokao://mall".equals(forward) ? R.drawable.home_recharge_btn_selector :
                                "lexuegaokao://task".equals(forward) ? R.drawable.home_mission_btn_selector :
                                        "lexuegaokao://live".equals(forward) ? R.drawable.home_videolive_btn_normal :
                                                R.drawable.home_default_btn;
    }
}
