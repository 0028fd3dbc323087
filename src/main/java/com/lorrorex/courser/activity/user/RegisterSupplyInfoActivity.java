/*
 * Collects optional profile details after sign-up (gender, area, school and a cropped avatar) and
 * sends them to the server. The crop base class hands the result to onBitmapReady, which shows and
 * keeps the bitmap, and to onImageFileReady, which uploads the file; applyIconUrl stores a
 * returned icon URL in userIcon. submitProfile posts whichever values are set.
 * saveProfileAndFinish copies the same values into the SignInUser singleton, posts a SignInEvent
 * and closes the screen. EventBus registration lasts from onCreate to onDestroy so that
 * ModifySchoolEvent can refresh the school row meanwhile.
 */
package com.lorrorex.courser.activity.user;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.photocrop.CropImageBaseActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.ModifySchoolEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.UserIcon;
import com.lorrorex.courser.network.ApiRequest;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.ErrorPopup;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.LeftRightView;
import com.lorrorex.courser.view.widget.CircularImage;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.CustomeWheelView;
import com.lorrorex.courser.view.widget.spinnerwheel.OnWheelChangedListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 注册后填写用户信息
 * 
 */
public class RegisterSupplyInfoActivity extends CropImageBaseActivity {

    private HeadBar headBar;
    private HeadBar.HeadBarClickListener headBarListener = new RegisterSupplyHeadBarListener(
            this);
    private LeftRightView schoolView;
    LeftRightView genderView, areaView;
    private View headerContainer;
    private CircularImage headerImage;
    /**
     * Filled in initViews with three entries in a fixed order: boy, girl, unknown.
     */
    List<String> genderOptions;
    List<String> provinceOptions;
    List<String> cityOptions;
    Dialog loadingDialog;
    OnWheelChangedListener wheelListener = new RegisterSupplyWheelChangedListener(
            this);
    CustomDialog.CustomDialogListener discardListener = new RegisterSupplyDiscardListener(
            this);
    CustomeWheelView.OnWheelActionListener wheelActionListener = new RegisterSupplyWheelActionListener(
            this);
    private View.OnClickListener clickListener = new RegisterSupplyClickListener(
            this);
    ErrorPopup tipHelper;
    /**
     * Numeric gender code; submitProfile sends it and saveProfileAndFinish stores it only when
     * gender text is non-empty, so it is ignored while gender is blank.
     */
    int sex;
    String gender, province, city, school;
    /**
     * Stays null until applyIconUrl runs; a non-null value is what makes submitProfile and
     * saveProfileAndFinish include the avatar.
     */
    UserIcon userIcon;
    private Bitmap avatarBitmap;
    int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registersupplyinfoactivity);
        initViews();
        // Registered after the views exist because onEvent writes to schoolView; onDestroy
        // unregisters before the popup is released.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (tipHelper != null) {
            tipHelper.dismiss();
            // Nulled so a second dismissal, here or after saveProfileAndFinish, is skipped.
            tipHelper = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        headBar = (HeadBar) findViewById(R.id.register_supply_headbar);
        genderView = (LeftRightView) findViewById(R.id.register_supply_user_gender);
        areaView = (LeftRightView) findViewById(R.id.register_supply_user_area);
        schoolView = (LeftRightView) findViewById(R.id.register_supply_user_school);
        headerContainer = findViewById(R.id.register_supply_header_container);
        headerImage = (CircularImage) findViewById(R.id.register_supply_header_image);
        tipHelper = new ErrorPopup(this);
        headBar.setOnHeadBarClickListener(headBarListener);
        genderView.setOnClickListener(clickListener);
        areaView.setOnClickListener(clickListener);
        schoolView.setOnClickListener(clickListener);
        headerContainer.setOnClickListener(clickListener);

        genderOptions = new ArrayList<String>();
        genderOptions.add(getResources()
                .getString(R.string.gender_boy_text));
        genderOptions.add(getResources()
                .getString(R.string.gender_girl_text));
        genderOptions.add(getResources()
                .getString(R.string.gender_unknow_text));
        // Pre-fills the school row from the signed-in user; onEvent refreshes it the same way.
        schoolView.setRightText(SignInUser.getInstance().getUserSchool());
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        headerImage.setImageBitmap(bitmap);
        avatarBitmap = bitmap;
    }

    @Override
    public void onImageFileReady(File file) {
        // The online switch is read under the key DEV + UPDATESYSTEM and defaults to true, so the
        // upload is blocked only when the remote value is explicitly false.
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(this,
                OnlineConfig.getInstance().DEV
                        + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            ToastManager.getInstance().showToast(this,
                    "\u7cfb\u7edf\u8c03\u6574\u4e2d\uff0c\u8bf7\u7a0d\u540e\u64cd\u4f5c");
            return;
        }
        // A missing or deleted crop file shows an error tip for 1000 ms instead of sending a
        // request.
        if (file == null || !file.exists()) {
            tipHelper
                    .showMessageWithIcon(headBar,
                            R.string.api_upload_avatar_get_file_error_tip,
                            1000);
        } else {
            UploadAvatarSuccessListener successListener = new UploadAvatarSuccessListener(
                    this);
            UploadAvatarErrorListener errorListener = new UploadAvatarErrorListener(
                    this);
            // The format receives the extension "png" and the session id; appending "" passes the
            // session id as text.
            String url = String.format(ApiUrls.uploadUserIconUrl, "png", SignInUser
                    .getInstance().getSessionId()
                    + "");
            ApiRequest request = new ApiRequest(Request.Method.POST, url,
                    successListener, errorListener);
            // The cropped image goes in the multipart field named "file"; the tip shown next stays
            // up while the request is in flight.
            request.addFile("file", file);
            RequestManager.addRequest(request, this);
            tipHelper.showMessage(headBar,
                    R.string.api_upload_avatar_request_tip);
        }
    }

    final void onUploadFailed() {
        tipHelper.showMessageWithIcon(headBar,
                R.string.api_upload_avatar_request_failed_tip,
                1000);
    }

    /**
     * Wraps the uploaded icon URL in a fresh UserIcon; its width and height are filled only later,
     * in submitProfile, from avatarBitmap.
     */
    void applyIconUrl(String url) {
        userIcon = new UserIcon();
        userIcon.url = url;
        tipHelper.showMessageWithIcon(headBar,
                R.string.api_upload_avatar_request_success_tip,
                1000);
    }

    final void submitProfile() {
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(this,
                OnlineConfig.getInstance().DEV
                        + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            ToastManager.getInstance().showToast(this,
                    "\u7cfb\u7edf\u8c03\u6574\u4e2d\uff0c\u8bf7\u7a0d\u540e\u64cd\u4f5c");
            return;
        }
        // Returns without a request only when gender, province and city are all empty and no icon
        // was uploaded; school alone does not trigger a submit.
        if (TextUtils.isEmpty(gender) && TextUtils.isEmpty(province)
                && TextUtils.isEmpty(city) && userIcon == null) {
            return;
        }
        // Gender and school are reread from the rows after the early-exit check, so the values
        // sent are the ones currently displayed.
        gender = genderView.getRightText();
        school = schoolView.getRightText();
        SubmitProfileSuccessListener successListener = new SubmitProfileSuccessListener(
                this);
        SubmitProfileErrorListener errorListener = new SubmitProfileErrorListener(
                this);
        HashMap<String, String> params = new HashMap<String, String>();
        // Only non-empty fields become form parameters. For example, with a gender chosen and no
        // area or icon, the body holds just "sex".
        if (!TextUtils.isEmpty(gender)) {
            params.put("sex", String.valueOf(sex));
        }
        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (userIcon != null) {
            // The icon size comes from the cropped bitmap, so avatarBitmap must already be set
            // whenever userIcon is.
            userIcon.height = avatarBitmap.getHeight();
            userIcon.width = avatarBitmap.getWidth();
            // The icon travels as one JSON string under "user_icon".
            params.put("user_icon", new Gson().toJson(userIcon));
        }
        String url = String.format(ApiUrls.setProfileUrl, SignInUser
                .getInstance().getSessionId()
                + "");
        GsonRequest request = new GsonRequest(Request.Method.POST,
                url, ContractBase.class, params, successListener,
                errorListener);
        RequestManager.addRequest(request, this);
    }

    /**
     * Copies each collected value into SignInUser only when it is set, so empty fields never
     * overwrite existing data. It also saves the phone number kept from registration.
     */
    final void saveProfileAndFinish() {
        if (!TextUtils.isEmpty(GlobalData.getInstance().getRegisterPhoneNumber())) {
            SignInUser.getInstance().setUserMobile(
                    GlobalData.getInstance().getRegisterPhoneNumber());
        }
        if (!TextUtils.isEmpty(gender)) {
            SignInUser.getInstance().setUserSex(sex);
        }
        if (!TextUtils.isEmpty(province)) {
            SignInUser.getInstance().setUserProvince(province);
        }
        if (!TextUtils.isEmpty(city)) {
            SignInUser.getInstance().setUserCity(city);
        }
        if (userIcon != null) {
            SignInUser.getInstance().setUserIcon(userIcon);
        }
        if (!TextUtils.isEmpty(school)) {
            SignInUser.getInstance().setUserSchool(school);
        }
        if (tipHelper != null) {
            tipHelper.dismiss();
            tipHelper = null;
        }
        // Posted before finish() so that subscribers learn of the sign-in while this screen is
        // still being closed.
        EventBus.getDefault().post(new SignInEvent());
        finish();
    }

    /**
     * EventBus handler. It takes the school from SignInUser rather than from the event, because
     * the event carries no value that is read here.
     */
    public void onEvent(ModifySchoolEvent modifySchoolEvent) {
        schoolView.setRightText(SignInUser.getInstance()
                .getUserSchool());
    }

    final void reserved() {
    }
}
