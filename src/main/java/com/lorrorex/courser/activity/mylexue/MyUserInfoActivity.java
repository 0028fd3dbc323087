/*
 * Shows the signed-in user's profile and lets students edit it, while teachers get a read-only
 * view. Rows are filled from the SignInUser singleton. Clicks open wheel dialogs, a date wheel,
 * the nickname editor, the school picker or an image source dialog. Each request this class sends
 * is first gated by an online switch read through OnlineConfig, then POSTed with the session id.
 * For the avatar, onBitmapReady keeps the cropped bitmap, onImageFileReady uploads the file, and
 * setAvatarUrl records an image URL and saves it with the bitmap's size. applyProfileChanges then
 * moves the pending values into the singleton, and EventBus events redraw or submit changes
 * between onCreate and onDestroy.
 */
package com.lorrorex.courser.activity.mylexue;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.photocrop.CropImageBaseActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.SelectedSchoolEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.UserIcon;
import com.lorrorex.courser.network.ApiRequest;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.LeftRightView;
import com.lorrorex.courser.view.widget.CircularImage;
import com.lorrorex.courser.view.widget.CustomDataTimerWheelView;
import com.lorrorex.courser.view.widget.CustomeWheelView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;

public class MyUserInfoActivity extends CropImageBaseActivity implements View.OnClickListener {

    private ImageView headerArrowImage;
    private CircularImage headerImage;
    private TextView lorrorexIdText;

    private LeftRightView birthdayItem;
    private LeftRightView schoolItem;
    private LeftRightView gradeItem;
    LeftRightView genderItem;
    private LeftRightView nicknameItem;
    private LeftRightView majorItem;
    /**
     * Gender code, which is also a position in genderNames. showUserInfo loads it from the
     * singleton, and only applyProfileChanges copies it back there.
     */
    int userSex;
    /**
     * Pending avatar set by setAvatarUrl and cleared by applyProfileChanges. Only while it is
     * non-null does saveProfile send user_icon.
     */
    private UserIcon userIcon;
    /**
     * Last cropped bitmap from onBitmapReady. saveProfile reads its height and width for a pending
     * icon, so it must be set before such an icon is saved.
     */
    private Bitmap avatarBitmap;

    /**
     * Wheel labels whose positions double as the stored gender codes 0, 1 and 2, in the order they
     * are added in onCreate.
     */
    List<String> genderNames;

    /**
     * Positions 0 to 2 stand for grade codes 10 to 12, so the position is the code minus 10.
     */
    private List<String> gradeNames;
    /**
     * Positions 0 to 2 stand for subject codes 1 to 3, so the position is the code minus 1; code 0
     * means not set.
     */
    private List<String> subjectNames;

    /* 当前的用户操作 */
    int lastClickedViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mylexue_userinfoactivity);

        super.onCreate(savedInstanceState);
        genderItem = (LeftRightView) findViewById(R.id.mylexue_gender_item);
        nicknameItem = (LeftRightView) findViewById(R.id.mylexue_nikename_item);
        headerImage = (CircularImage) findViewById(R.id.register_supply_header_image);
        lorrorexIdText = (TextView) findViewById(R.id.mylexue_lexueid);
        majorItem = (LeftRightView) findViewById(R.id.mylexuefragment_major_item);

        schoolItem = (LeftRightView) findViewById(R.id.mylexuefragment_school_item);
        gradeItem = (LeftRightView) findViewById(R.id.mylexuefragment_grade_item);
        birthdayItem = (LeftRightView) findViewById(R.id.mylexue_birthday_item);
        headerArrowImage = (ImageView) findViewById(R.id.register_supply_header_arrow_image);

        // The order of these three names matters, because showUserInfo indexes this list directly
        // with the user's gender code.
        genderNames = new ArrayList<String>();
        genderNames.add(getResources().getString(R.string.gender_boy_text));
        genderNames.add(getResources().getString(R.string.gender_girl_text));
        genderNames.add(getResources().getString(R.string.gender_unknow_text));

        gradeNames = new ArrayList<String>();
        gradeNames.add(getResources().getString(R.string.account_grade_k10));
        gradeNames.add(getResources().getString(R.string.account_grade_k11));
        gradeNames.add(getResources().getString(R.string.account_grade_k12));

        subjectNames = new ArrayList<String>();
        subjectNames.add(getResources().getString(R.string.account_subjects_arts));
        subjectNames.add(getResources().getString(R.string.account_subjects_science));
        subjectNames.add(getResources().getString(R.string.account_subjects_none_1));


        // Every editable row and the avatar container send clicks to onClick; showUserInfo later
        // disables the rows for teachers.
        genderItem.setOnClickListener(this);
        nicknameItem.setOnClickListener(this);
        majorItem.setOnClickListener(this);
        schoolItem.setOnClickListener(this);
        gradeItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        findViewById(R.id.register_supply_header_container).setOnClickListener(this);

        showUserInfo(SignInUser.getInstance());

        EventBus.getDefault().register(this);

        ImageRender.getInstance().setImage(headerImage, SignInUser.getInstance().getUserIconUrl(),
                AppUtils.getDefaultAvatarPlaceholder(), AppUtils.getMyDefaultAvatar());

    }

    /** 显示用户资料 */
    private void showUserInfo(SignInUser signInUser) {
        // 加载用户数据

        if (signInUser != null) {

            // Teachers see the profile read-only: every row stops taking clicks and the avatar
            // arrow is hidden, matching the early return in onClick.
            if (signInUser.isTeacher()) {
                genderItem.disableClick();
                nicknameItem.disableClick();
                majorItem.disableClick();
                schoolItem.disableClick();
                gradeItem.disableClick();
                birthdayItem.disableClick();
                headerArrowImage.setVisibility(View.INVISIBLE);
            }


            // The display uid is read from the singleton itself rather than from the parameter; in
            // every call in this class they are the same object.
            lorrorexIdText.setText(String.format(getResources().getString(R.string.account_lexueid), SignInUser.getInstance()
                    .getDisplayUid()));
            // 性别
            userSex = signInUser.getUserSex();
            nicknameItem.setRightText(TextUtils.isEmpty(signInUser.getUserName()) ? getResources().getString(R.string.defult_user_name) : signInUser.getUserName());
            // Only gender codes 0, 1 and 2 have a name here, because the code is used directly as
            // the list position.
            genderItem.setRightText(genderNames.get(userSex));

            // 年级
            String gradeName = "";
            int userGrade = signInUser.getUserGrade();
            // Grade 0 means not set. Otherwise codes 10 to 12 map to positions 0 to 2: grade 11
            // gives 11 - 10 = 1, the second name. Any other code, such as 15 (position 5), falls
            // back to the first name.
            if (userGrade == 0) {
                gradeName = getResources().getString(R.string.mylexuefragment_not_set);

            } else {
                if (userGrade - 10 >= 0 && userGrade - 10 < gradeNames.size())
                    gradeName = gradeNames.get(userGrade - 10);
                else
                    gradeName = gradeNames.get(0);
            }

            gradeItem.setRightText(gradeName);

            int userCourseType = signInUser.getUserSubject();
            // 科目
            String subjectName = "";
            // Subject uses the same scheme with an offset of 1: subject 2 gives position 1. Code 0
            // means not set, and codes outside 1 to 3 show the first name.
            if (userCourseType == 0) {
                subjectName = getResources().getString(R.string.mylexuefragment_not_set);

            } else {
                if (userCourseType - 1 >= 0 && userCourseType - 1 < subjectNames.size())
                    subjectName = subjectNames.get(userCourseType - 1);
                else
                    subjectName = subjectNames.get(0);
            }

            majorItem.setRightText(subjectName);


            // A null or empty school name shows the not-set text.
            if (TextUtils.isEmpty(signInUser.getUserSchool())) {
                schoolItem.setRightText(this.getString(R.string.mylexuefragment_not_set));
            } else {
                schoolItem.setRightText(signInUser.getUserSchool());
            }

            // Birthday 0 means not set. Otherwise the stored timestamp goes through
            // DateTimeUtils.timestampToDate and is shown as year, month and day with Chinese unit
            // characters.
            if (signInUser.getUserBirthday() == 0) {
                birthdayItem.setRightText(this.getString(R.string.mylexuefragment_not_set));
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                birthdayItem.setRightText(format.format(DateTimeUtils.timestampToDate(signInUser.getUserBirthday())));

            }
        }
    }

    /**
     * Posts the given school fields to the profile URL built from the session id, unless the
     * online switch is off, in which case only a toast is shown. The response listener gets the
     * same params map. The caller has already written the values into the singleton and the row
     * before this runs.
     */
    void submitSchoolUpdate(HashMap<String, String> params) {
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(MyUserInfoActivity.this,
                 OnlineConfig.getInstance().DEV+OnlineConfig.getInstance().UPDATESYSTEM, true)){
            ToastManager.getInstance().showToast(MyUserInfoActivity.this, "系统调整中，请稍后操作");
        }else {
            MyUserInfoBatchUpdateListener responseListener =
                    new MyUserInfoBatchUpdateListener(MyUserInfoActivity.this, params);
            SubmitSchoolErrorListener errorListener =
                    new SubmitSchoolErrorListener(MyUserInfoActivity.this);
            String url = String.format(ApiUrls.setProfileUrl, SignInUser.getInstance().getSessionId() + "");
            GsonRequest<ContractBase> request =
                    new GsonRequest<ContractBase>(Request.Method.POST, url, ContractBase.class, params,
                            responseListener, errorListener);
            RequestManager.addRequest(request, MyUserInfoActivity.this);
        }
    }

    /**
     * Writes one field, named by updateKey, into the singleton and its row. Grade and subject use
     * the same offset mapping and first-name fallback as showUserInfo, and the birthday value is
     * parsed as a long timestamp. A non-numeric value throws NumberFormatException.
     * UserProfileEvent is posted for any key, including unmatched ones, and MyWealthActivity
     * refreshes its coin count on it.
     */
    void updateLocalField(String updateKey, String updateValue) {
        if ("grade".equals(updateKey)) {
            int grade = Integer.parseInt(updateValue);
            SignInUser.getInstance().setUserGrade(grade);
            gradeItem.setRightText(gradeNames.get(grade-10 >= 0 && grade-10 < gradeNames.size() ? grade-10:0));
        } else if ("subject".equals(updateKey)) {
            int subject = Integer.parseInt(updateValue);
            SignInUser.getInstance().setUserSubject(subject);
            majorItem.setRightText(subjectNames.get(subject-1 >= 0 && subject-1 < subjectNames.size() ? subject-1:0));
        } else if ("user_birthday".equals(updateKey)) {
            SignInUser.getInstance().setUserBirthday(Long.parseLong(updateValue));
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            birthdayItem.setRightText(format.format(DateTimeUtils.timestampToDate(Long.parseLong(updateValue))));
        }
        EventBus.getDefault().post(new UserProfileEvent());
    }

    /**
     * Keeps the cropped bitmap both for display and for the width and height that saveProfile
     * later sends with the icon.
     */
    @Override
    public void onBitmapReady(Bitmap resultBitmap) {
        headerImage.setImageBitmap(resultBitmap);
        avatarBitmap = resultBitmap;
    }

    /**
     * Redraws every row from the singleton. applyProfileChanges posts this event, so this screen
     * also refreshes after its own save.
     */
    public void onEvent(SignInEvent event) {
        showUserInfo(SignInUser.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Teachers get no dialogs, and lastClickedViewId is left unchanged.
        if (SignInUser.getInstance().isTeacher()) {
            return;
        }

        switch (v.getId()) {

            case R.id.register_supply_header_container:
                // 用户点击头像选择框
                CourserApplication.getAnalytics().onEvent("Avatar");
                DialogUtils.dialogCustomImageSelectView(this, new PhotoSourceClickListener(this));
                break;
            case R.id.mylexue_birthday_item:
                CourserApplication.getAnalytics().onEvent("Birthday");
                DialogUtils.dialogDataTimerWheelView(this, birthdayWheelListener, SignInUser.getInstance().getUserBirthday());
                break;
            case R.id.mylexue_gender_item:
                // The wheel opens at the stored gender code, which is also its position in
                // genderNames.
                DialogUtils.dialogCustomWheelView(this, genderNames, SignInUser.getInstance().getUserSex(), wheelListener);
                CourserApplication.getAnalytics().onEvent("Sex");

                break;
            case R.id.mylexuefragment_major_item:
                // The starting position is found from the text currently shown; when the row shows
                // the not-set text, indexOf returns -1.
                DialogUtils.dialogCustomWheelView(this, subjectNames, subjectNames.indexOf(majorItem.getRightText()), wheelListener);
                CourserApplication.getAnalytics().onEvent("MySubject");
                break;

            case R.id.mylexuefragment_grade_item:
                // Uses the same displayed-text lookup as the subject row, against gradeNames.
                DialogUtils.dialogCustomWheelView(this, gradeNames, gradeNames.indexOf(gradeItem.getRightText()), wheelListener);
                CourserApplication.getAnalytics().onEvent("MyGrade");

                break;
            case R.id.mylexue_nikename_item:
                PageNavigator.openNickNameEdit(this);
                break;

            case R.id.mylexuefragment_school_item:
                // Clears any earlier province, city, district and school picks and starts the
                // picker at the province level. SelectSchoolActivity reads these values from
                // GlobalData in onCreate, and the final choice comes back as a
                // SelectedSchoolEvent.
                GlobalData.getInstance().setSelectedProvince("");
                GlobalData.getInstance().setSelectedCity("");
                GlobalData.getInstance().setSelectedDistrict("");
                GlobalData.getInstance().setSelectedSchool("");
                GlobalData.getInstance().setCurrentSelectType(SelectSchoolActivity.TYPE_PROVINCE);
                PageNavigator.openSchoolSelect(this);
                break;
            default:
                break;
        }


        // Gender, subject and grade share one wheelListener, so this id is the activity's record
        // of which row opened the wheel. It is stored after the dialog has already been requested.
        lastClickedViewId = v.getId();
    }

    /**
     * Both listeners are built in field initializers at construction, before onCreate runs, and
     * each holds a reference to this activity.
     */
    private CustomeWheelView.OnWheelActionListener wheelListener = new UserInfoWheelListener(this);
    private CustomDataTimerWheelView.WheelSelectListener birthdayWheelListener = new BirthdayWheelListener(MyUserInfoActivity.this);

    /**
     * Runs when the school picker finishes. Nothing happens for an empty selection or for the
     * school already stored. Otherwise, if the online switch is on, the row and the singleton's
     * province, city and school are updated first. Only province, city and school are then sent;
     * the district is not.
     */
    public void onEvent(SelectedSchoolEvent event) {
        String school = GlobalData.getInstance().getSelectedSchool();
        if (!TextUtils.isEmpty(school)) {
            if (!school.equals(SignInUser.getInstance().getUserSchool())) {
                if (!OnlineConfig.getInstance().getBooleanOnlineValue(MyUserInfoActivity.this,
                        OnlineConfig.getInstance().DEV+OnlineConfig.getInstance().UPDATESYSTEM, true)){
                    ToastManager.getInstance().showToast(MyUserInfoActivity.this, "系统调整中，请稍后操作");
                    return;
                }
                schoolItem.setRightText(school);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("province", GlobalData.getInstance().getSelectedProvince());
                params.put("city", GlobalData.getInstance().getSelectedCity());
                params.put("school", school);
                SignInUser.getInstance().setUserProvince(GlobalData.getInstance().getSelectedProvince());
                SignInUser.getInstance().setUserCity(GlobalData.getInstance().getSelectedCity());
                SignInUser.getInstance().setUserSchool(school);
                submitSchoolUpdate(params);
            }
        }
    }

    /**
     * Sends the sex code on every call, and user_icon only while an avatar is pending. The icon's
     * height and width come from avatarBitmap, so onBitmapReady must have run first. The singleton
     * is not changed here; applyProfileChanges does that. showDialog only controls the toast.
     */
    void saveProfile(boolean showDialog) {
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(MyUserInfoActivity.this,
                OnlineConfig.getInstance().DEV+OnlineConfig.getInstance().UPDATESYSTEM, true)){
            ToastManager.getInstance().showToast(MyUserInfoActivity.this, "系统调整中，请稍后操作");
            return;
        }
        ProfileSaveResponseListener callback = new ProfileSaveResponseListener(MyUserInfoActivity.this);

        ProfileSaveErrorListener listener = new ProfileSaveErrorListener(MyUserInfoActivity.this);
        HashMap<String, String> prams = new HashMap<String, String>();
        prams.put("sex", String.valueOf(userSex));

        if (userIcon != null) {
            userIcon.height = avatarBitmap.getHeight();
            userIcon.width = avatarBitmap.getWidth();

            Gson gson = new Gson();
            String jsonString = gson.toJson(userIcon);
            prams.put("user_icon", jsonString);
        }

        String url = String.format(ApiUrls.setProfileUrl, SignInUser.getInstance().getSessionId() + "");
        GsonRequest<ContractBase> request =
                new GsonRequest<ContractBase>(Request.Method.POST, url, ContractBase.class,
                        prams, callback, listener);
        RequestManager.addRequest(request, this);
        if (showDialog)
            showToast(R.string.api_update_user_profile_request_tip, ToastManager.TOAST_TYPE.ATTENTION);
    }

    /**
     * Commits the local gender code and any pending icon to the singleton, then clears userIcon so
     * the next saveProfile sends only sex. The avatar view is reloaded from the singleton's icon
     * URL, and the posted SignInEvent redraws this screen through onEvent.
     */
    final void applyProfileChanges() {
        SignInUser.getInstance().setUserSex(userSex);
        if (userIcon != null) {
            SignInUser.getInstance().setUserIcon(userIcon);
            userIcon = null;
        }
        ImageRender.getInstance().setImage(headerImage, SignInUser.getInstance().getUserIconUrl(),
                AppUtils.getMyDefaultAvatar());
        EventBus.getDefault().post(new SignInEvent());
    }

    final void showProfileUpdateTip() {
        showToast(R.string.api_update_user_profile_request_tip, ToastManager.TOAST_TYPE.ATTENTION);
    }

    /**
     * Uploads only when the online switch is on and the file exists. The extension is what follows
     * the last dot, lowercased: /x/photo.JPG gives jpg. Only png and jpg are sent, and that
     * extension is also placed in the upload URL. Any other extension, such as jpeg, returns with
     * neither a request nor a toast.
     */
    @Override
    public void onImageFileReady(File file) {
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(MyUserInfoActivity.this,
                OnlineConfig.getInstance().DEV+OnlineConfig.getInstance().UPDATESYSTEM, true)){
            ToastManager.getInstance().showToast(MyUserInfoActivity.this, "系统调整中，请稍后操作");
            return;
        }
        if (file != null && file.exists()) {
            MyUserInfoUploadListener response = new MyUserInfoUploadListener(MyUserInfoActivity.this);
            MyUserInfoUploadErrorListener errorListener = new MyUserInfoUploadErrorListener(MyUserInfoActivity.this);

            String path = file.getAbsolutePath();
            String fileExtension = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
            if (fileExtension.equals("png") || fileExtension.equals("jpg")) {
                String url =
                        String.format(ApiUrls.uploadUserIconUrl, fileExtension,
                                SignInUser.getInstance().getSessionId() + "");
                ApiRequest request = new ApiRequest(Request.Method.POST, url, response, errorListener);
                request.addFile("file", file);
                RequestManager.addRequest(request, this);
                showToast(R.string.api_upload_avatar_request_tip, ToastManager.TOAST_TYPE.ATTENTION);
            }
        } else {
            showToast(R.string.api_upload_avatar_get_file_error_tip, ToastManager.TOAST_TYPE.ERROR);
        }
    }

    /**
     * Records an image URL as a pending icon and saves the profile without the progress toast. The
     * icon stays pending until applyProfileChanges moves it into the singleton.
     */
    void setAvatarUrl(String imageUrl) {
        userIcon = new UserIcon();
        userIcon.url = imageUrl;
        saveProfile(false);
    }

    final void showAvatarUploadFailed() {
        showToast(R.string.api_upload_avatar_request_failed_tip, ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * Unregisters from EventBus, matching the registration in onCreate, before the base teardown
     * runs.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
