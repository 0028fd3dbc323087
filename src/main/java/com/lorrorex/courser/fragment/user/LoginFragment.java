/*
 * Runs the phone-and-password login screen and the QQ/WeChat login that goes through the Umeng
 * share API. onCreateView picks the phone number from the arguments or from the stored mobile and
 * sends users who have neither to registration. initViews wires the views and registers this
 * fragment with EventBus and with a package receiver; onDestroyView removes both again. doLogin
 * posts the credentials, and on success onLoginSuccess stores the profile, posts SignInEvent,
 * finishes the host and loads collection state. For third-party login, loginByPlatform starts
 * OAuth or a platform-info request, and updateUserInfo and completeSignIn save the name and icon,
 * store the profile, request a token and finish the host. Response and error handlers are separate
 * classes built with this fragment, which is why many fields and methods are package-visible.
 */
package com.lorrorex.courser.fragment.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.activity.webkit.CustomWebViewActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.ChangeMenuTypeEvent;
import com.lorrorex.courser.bean.CollectionStateEvent;
import com.lorrorex.courser.bean.PhoneNumEvent;
import com.lorrorex.courser.bean.RegisterSuccessEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.config.FeedbackPrefs;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.message.DownloadInfoManager;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.AndroidConfig;
import com.lorrorex.courser.model.contact.CollectPostStateListData;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.TokenInfo;
import com.lorrorex.courser.model.contact.UserIcon;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.PackageManager;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = LoginFragment.class.getSimpleName();

    private HeadBar headBar;
    private TextView forgetPasswordTip;
    EditText usernameInput;
    EditText passwordInput;
    Button loginButton;
    private ImageView weixinIcon;
    private ImageView qqIcon;
    private TextView weixinTitle;
    private TextView qqTitle;
    CheckBox protocolCheckBox;

    /**
     * Number prefilled in the username box: the phone_number argument when given, otherwise the
     * mobile saved in FeedbackPrefs.
     */
    private String phoneNumber;

    /**
     * Whatever LoadingDialogManager.showLoading returned in doLogin; it can be null, so doLogin
     * guards it before configuring it.
     */
    Dialog loadingDialog = null;

    /**
     * doLogin clears this only after its host and network checks pass, so a login that stopped at
     * those checks stays pending and loginIfPending can run it later.
     */
    boolean pendingLogin = false;
    boolean weixinInstalled = false;
    boolean qqInstalled = false;
    private boolean platformInfoPending = false;
    /**
     * Set in onPause and consumed in onResume, so icon state is checked again only when the screen
     * comes back from being paused.
     */
    private boolean refreshOnResume = false;
    String phoneNum;
    String password;
    /**
     * Chooses the branch in updateUserInfo and completeSignIn: true writes the name, icon and
     * source into the userProfile field, while false writes them into the SignInUser singleton and
     * posts SignInEvent.
     */
    boolean isLoginFlow = true;
    private boolean checkLogin = true;
    /**
     * Copied from GlobalData in initViews; onBackPressed then opens MainActivity and resets the
     * global flag.
     */
    boolean goToHome;
    /**
     * Read from GlobalData when the view is created; onLoginSuccess, onBackPressed and onDestroy
     * clear the global copy.
     */
    boolean skipFromPush;
    String userName;
    String accountSrc;
    /**
     * Empty or null means no OAuth token yet, so loginByPlatform runs OAuth before it asks for
     * platform user info.
     */
    String pendingToken;
    /**
     * This class reads this field but never assigns it. updateUserInfo and completeSignIn
     * dereference it without a null check, so it must be set before they run.
     */
    UserProfile userProfile;


    /**
     * Created fresh on each updateUserInfo call, with its url filled only when a logo was given;
     * completeSignIn copies it into the profile or SignInUser.
     */
    private UserIcon userIcon;

    InputMethodManager inputMethodManager;

    /**
     * Name of the SharedPreferences file where goToRegister stores new_user=true.
     */
    public static final String NEW_USER_PREFS = "isNewUser";




    private TextWatcher textWatcher = new LoginTextWatcher(this);

    /**
     * This single listener instance serves the login button, the forgot-password tip and all three
     * third-party login containers.
     */
    private View.OnClickListener clickListener = new LoginClickListener(this);
    private HeadBar.HeadBarClickListener headBarListener = new LoginHeadBarListener(this);

    CustomDialog.CustomDialogListener dialogListener = new LoginDialogCallback(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_user_loginfragment, container, false);

        // Captured before the redirect check, so it holds even if the activity is finished below.
        skipFromPush = GlobalData.getInstance().isSkipFromPush();
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString("phone_number");
            // check_login defaults to true, so without arguments a missing phone number redirects
            // to registration.
            checkLogin = bundle.getBoolean("check_login", true);
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = FeedbackPrefs.getInstance(getHostActivity()).getMobile();
        }
        // finish() does not stop this method, so the view is still built and returned after the
        // registration page is opened.
        if (TextUtils.isEmpty(phoneNumber) && checkLogin) {
            PageNavigator.openAccountRegister(getHostActivity());
            getActivity().finish();
        }

        initViews(viewGroup);
        return viewGroup;
    }

    /**
     * 根据用户平台安装的情况更新qq和微信的图标
     */
    final void updateThirdLoginIcons() {
        //检测微信qq是否有安装,修改图标和字体显示
        qqInstalled = PackageManager.isQQInstalled(getHostActivity());
        // Both flags are refreshed here on every call, so the clicks that follow see the current
        // install state.
        weixinInstalled = PackageManager.isWeiXinInstall(getHostActivity());

        // Installed apps get full alpha 0xff and missing ones 0x7f, about half of 255; their
        // titles use the same grey with alpha 7f instead of FF.
        qqIcon.setImageResource(R.drawable.share_btn_qq_normal);
        // setImageAlpha exists only from API 16 (JELLY_BEAN); older devices fall back to the int
        // overload of ImageView.setAlpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            qqIcon.setImageAlpha(qqInstalled ? 0xff : 0x7f);
        } else {
            qqIcon.setAlpha(qqInstalled ? 0xff : 0x7f);
        }
        qqTitle.setTextColor(Color.parseColor(qqInstalled ? "#FF6A6A6A" : "#7f6a6a6a"));

        weixinIcon.setImageResource(R.drawable.share_btn_weixin_normal);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            weixinIcon.setImageAlpha(weixinInstalled ? 0xff : 0x7f);
        } else {
            weixinIcon.setAlpha(weixinInstalled ? 0xff : 0x7f);
        }
        weixinTitle.setTextColor(Color.parseColor(weixinInstalled ? "#FF6A6A6A" : "#7f6a6a6a"));
    }

    private void initViews(ViewGroup viewGroup) {
        goToHome = GlobalData.getInstance().isGoToHome();

        headBar = (HeadBar) viewGroup.findViewById(R.id.login_headbar);
        usernameInput = (EditText) viewGroup.findViewById(R.id.login_username);
        passwordInput = (EditText) viewGroup.findViewById(R.id.login_password);
        loginButton = (Button) viewGroup.findViewById(R.id.login_button);
        forgetPasswordTip = (TextView) viewGroup.findViewById(R.id.login_forget_password_tip);
        weixinIcon = (ImageView) viewGroup.findViewById(R.id.login_type_weixin);
        qqIcon = (ImageView) viewGroup.findViewById(R.id.login_type_qq);
        weixinTitle = (TextView) viewGroup.findViewById(R.id.login_type_weixin_title);
        qqTitle = (TextView) viewGroup.findViewById(R.id.login_type_qq_title);

        // With a number already present, focus moves to the password box and
        // PrefilledPhoneKeyboardRunnable runs 300 ms later on the main handler, after layout has
        // settled.
        if (!TextUtils.isEmpty(phoneNumber)) {
            usernameInput.setText(phoneNumber);
            passwordInput.requestFocus();
            CourserApplication.getMainHandler().postDelayed(new PrefilledPhoneKeyboardRunnable(this), 300);
        }
        protocolCheckBox = (CheckBox) viewGroup.findViewById(R.id.register_phone_protoclo_ckb);
        protocolCheckBox.setOnCheckedChangeListener(new LoginProtocolCheckListener(this));
        headBar.setOnHeadBarClickListener(headBarListener);
        loginButton.setOnClickListener(clickListener);
        forgetPasswordTip.setOnClickListener(clickListener);
        usernameInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);

        // A null AndroidConfig hides the third-party row just as a false isShowThirdLogin does.
        View llThirdLoin = viewGroup.findViewById(R.id.ll_third_login);
        AndroidConfig androidConfig = AppPreferences.getInstance(getContext()).getAndroidConfig();
        if (androidConfig != null && androidConfig.isShowThirdLogin()) {
            llThirdLoin.setVisibility(View.VISIBLE);
        } else {
            llThirdLoin.setVisibility(View.GONE);
        }

        // Only the protocol text is routed to this fragment's own onClick; the other clickable
        // views share clickListener.
        viewGroup.findViewById(R.id.register_phone_protocol_tv).setOnClickListener(this);
        viewGroup.findViewById(R.id.login_type_weixin_container).setOnClickListener(clickListener);
        viewGroup.findViewById(R.id.login_type_qq_container).setOnClickListener(clickListener);
        viewGroup.findViewById(R.id.login_type_weibo_container).setOnClickListener(clickListener);

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The EventBus registration and the package receiver are paired with the unregister calls
        // in onDestroyView; each needs the host activity to be present.
        EventBus.getDefault().register(this);
        registerPackageReceiver();

        updateThirdLoginIcons();
        // The button starts disabled, and no method of this class enables it again.
        loginButton.setEnabled(false);
    }

    final void loginIfPending() {
        if (pendingLogin) {
            doLogin();
        }
    }

    private void doLogin() {
        // A finishing or missing host has no dialog or request to attach to, so the method returns
        // quietly and leaves pendingLogin unchanged.
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (!NetworkUtils.isConnected(getHostActivity())) {
            showToastMessage(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        pendingLogin = false;

        hideSoftInput();

        // The dialog is made non-cancelable so that the user cannot dismiss it while the request
        // is in flight; onLoginSuccess and showLoginFailed close it through LoadingDialogManager.
        loadingDialog = LoadingDialogManager.getInstance(getHostActivity()).showLoading(true, "登录中...");
        if (loadingDialog != null) {
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        LoginResponseListener response = new LoginResponseListener(this);
        LoginErrorListener error = new LoginErrorListener(this);
        Map<String, String> params = new HashMap<>();
        params.put("telnum", phoneNum);
        // The password is passed through AppUtils.getPassword rather than sent as typed.
        params.put("password", AppUtils.getPassword(password));
        // The device id and then the phone number fill the placeholders of ApiUrls.loginUrl in
        // that order, and the phone number is also sent again as the telnum form field.
        String loginUrl = String.format(ApiUrls.loginUrl, CourserApplication.getAppDeviceId(), phoneNum);
        GsonRequest<UserProfile> userProfileRequest =
                new GsonRequest<>(Request.Method.POST, loginUrl, UserProfile.class, params, response, error);
        // The request is tagged with this fragment when it is handed to RequestManager.
        RequestManager.addRequest(userProfileRequest, this);
    }

    /**
     * Fires for every SignInEvent while registered, including the ones this fragment posts in
     * onLoginSuccess and completeSignIn, so each of those posts also finishes the host activity.
     */
    public void onEvent(SignInEvent event) {
        MyLogger.d(TAG, "onEvent SignInEvent ");
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        } else {
            MyLogger.d(TAG, "onEvent SignInEvent finis this");
            getHostActivity().finish();
        }
    }

    /**
     * A GET with no form parameters; the session id is the only value substituted into
     * ApiUrls.rongyunTokenUrl.
     */
    void fetchTokenInfo(String sessionId) {

        TokenSuccessListener response = new TokenSuccessListener(this);
        TokenErrorListener error = new TokenErrorListener(this);
        String tokenUrl = String.format(ApiUrls.rongyunTokenUrl, sessionId);
        GsonRequest<TokenInfo> userProfileRequest =
                new GsonRequest<>(Request.Method.GET, tokenUrl, TokenInfo.class, null, response, error);
        RequestManager.addRequest(userProfileRequest, this);
    }

    /**
     * A registration event finishes the host only when SignInUser already reports a signed-in
     * user.
     */
    public void onEvent(RegisterSuccessEvent event) {
        if (SignInUser.getInstance().isSignIn() && (getHostActivity() != null && !getHostActivity().isFinishing())) {
            getHostActivity().finish();
        }
    }

    void onLoginSuccess(UserProfile userProfile) {
        com.tendcloud.appcpa.TalkingDataAppCpa.onLogin(userProfile.user_id);
        SignInUser.getInstance().setUserProfile(userProfile);
        // Posted before the stored mobile is updated, so any subscriber reacting here still sees
        // the old FeedbackPrefs mobile.
        EventBus.getDefault().post(new SignInEvent());
        LoadingDialogManager.getInstance(getHostActivity()).dismissLoading();
        // For example, if the stored mobile equals the returned one, firstStart becomes false; if
        // they differ it becomes true; if nothing was stored, firstStart is left unchanged and
        // only the new mobile is saved.
        if (userProfile != null && !TextUtils.isEmpty(userProfile.mobile)) {
            String localMobile = FeedbackPrefs.getInstance(getHostActivity()).getMobile();
            if (!TextUtils.isEmpty(localMobile)) {
                GlobalData.getInstance().setFirstStart(!localMobile.equals(userProfile.mobile));
            }
            FeedbackPrefs.getInstance(getHostActivity()).setMobile(userProfile.mobile);
        }
        if (getHostActivity() != null) {
            // A login reached from a push opens the pending post once and then clears the global
            // flag, so the post is not reopened later.
            if (skipFromPush) {
                GlobalData.getInstance().setSkipFromPush(false);
                Post postExtra = GlobalData.getInstance().getSelectedPost();
                if (postExtra != null) {
                    PageNavigator.openCafeDetail(getHostActivity(), postExtra, false);
                }
            }
            if (GlobalData.getInstance().isSignInOtherDevice()) {
                startActivity(new Intent(getHostActivity(), MainActivity.class));
                GlobalData.getInstance().setSignInOtherDevice(false);
            }
            getHostActivity().finish();
        }
        // Called after finish(); it checks connectivity with the application context, so it does
        // not depend on the closing activity.
        fetchCollectionState();
    }

    /**
     * Dismisses the loading dialog, then shows a one-button failure dialog with an empty second
     * text, and dialogListener receives the button press.
     */
    final void showLoginFailed() {
        LoadingDialogManager.getInstance(getHostActivity()).dismissLoading();
        DialogUtils.dialogSigleButtonMessage(getHostActivity(),
                getResources().getString(R.string.dialog_login_failed_tip),
                "",
                getResources().getString(R.string.ok_text),
                dialogListener);
    }


    /**
     * The keyboard hide is posted first, and the share config is set on the shared UMShareAPI
     * instance before doOauthVerify so that it applies to this authorization.
     */
    private void startOauth(SHARE_MEDIA share_media) {
        postHideKeyboard();
        LoadingDialogManager.getInstance(getHostActivity()).showLoading(true, "处理中...");
        UMShareAPI mShareAPI = UMShareAPI.get(getActivity());
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getActivity()).setShareConfig(config);
        mShareAPI.doOauthVerify(getActivity(), share_media, new OauthCallback(this));
    }

    private void fetchPlatformInfo(SHARE_MEDIA share_media) {
        LoadingDialogManager.getInstance(getHostActivity()).showLoading(true, "处理中...");
        // Set before the request starts; PlatformInfoCallback is given the media so the reply can
        // be matched to the platform that was asked.
        platformInfoPending = true;
        UMShareAPI mShareAPI = UMShareAPI.get(getActivity());
        mShareAPI.getPlatformInfo(getActivity(), share_media, new PlatformInfoCallback(this, share_media));
    }

    /**
     * 第三方登录：还没有授权拿到 pendingToken 时先授权，授权回来后再取平台用户信息登录。
     */
    final void loginByPlatform(SHARE_MEDIA media) {
        if (TextUtils.isEmpty(pendingToken)) {
            startOauth(media);
        } else {
            fetchPlatformInfo(media);
        }
    }

    final void goToRegister() {
        LoadingDialogManager.getInstance(getHostActivity()).dismissLoading();
        if (getHostActivity() != null) {
            // commit() writes synchronously, so the new_user flag is stored before the
            // registration activity starts and reads it.
            getHostActivity().getSharedPreferences(NEW_USER_PREFS, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("new_user", true)
                    .commit();

            Intent intent = new Intent(getHostActivity(), RegisterAndLoginActivity.class);
            intent.putExtra("skipTag", RegisterAndLoginActivity.TAG_TEMP_SESSION);
            // The temporary session id is added only when a profile exists; without one the
            // activity starts with just skipTag and typeKey.
            if (userProfile != null) {
                intent.putExtra("extra_key_temp_session_id", userProfile.session_id);
            }
            intent.putExtra("typeKey", 14);
            startActivity(intent);
        }
    }

    void updateUserInfo(String sessionId, String username, String logo) {
        //动态调整
        boolean isHaveModuleValue = OnlineConfig.getInstance()
                .getBooleanOnlineValue(getContext(), OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true);

        // getBooleanOnlineValue defaults to true, so a missing online value lets the update go
        // ahead; only an explicit false blocks it and shows the toast.
        if (!isHaveModuleValue) {

            ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
            return;
        }

        // The requesting-login flag is set before the username check, so it stays set even when
        // the method returns early.
        AppPreferences.getInstance(getHostActivity()).setRequestingLogin(true);
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(username)) {
            return;
        }
        userName = username;
        // Outside the login flow the session id, and the phone number taken from phoneNum rather
        // than from the arguments, go straight into SignInUser before the profile request is sent.
        if (!isLoginFlow) {
            SignInUser.getInstance().setSessionId(sessionId);
            SignInUser.getInstance().setUserMobile(phoneNum);
            EventBus.getDefault().post(new SignInEvent());
        }

        UserNameSuccessListener userNameSuccessListener = new UserNameSuccessListener(this);
        UserNameErrorListener userNameErrorListener = new UserNameErrorListener(this);
        userIcon = new UserIcon();
        Map<String, String> params = new HashMap<>();
        params.put("name", username);
        if (!TextUtils.isEmpty(logo)) {
            userIcon.url = logo;
            // user_icon is sent as the Gson JSON of a UserIcon holding only the logo url, and only
            // when a logo was given.
            params.put("user_icon", new Gson().toJson(userIcon));
        }
        // The URL uses the userProfile field's session id, not the sessionId argument, so that
        // field must already be set.
        String url = String.format(ApiUrls.setProfileUrl, userProfile.session_id);
        GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, url, ContractBase.class,
                params, userNameSuccessListener, userNameErrorListener);
        RequestManager.addRequest(gsonRequest, this);
    }

    final void completeSignIn() {
        // In the login flow the values are merged into userProfile and saved later in one
        // setUserProfile call; otherwise they go straight into SignInUser.
        if (!isLoginFlow) {
            if (userIcon != null) {
                SignInUser.getInstance().setUserIcon(userIcon);
            }
            if (!TextUtils.isEmpty(userName)) {
                SignInUser.getInstance().setUserName(userName);
            }
            SignInUser.getInstance().setScreenName(userName);
            SignInUser.getInstance().setAccountSrc(accountSrc);
            EventBus.getDefault().post(new SignInEvent());
        } else {
            if (userIcon != null) {
                userProfile.user_icon = userIcon;
            }
            if (!TextUtils.isEmpty(userName)) {
                userProfile.name = userName;
            }
            userProfile.account_src = accountSrc;
        }

        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        // An empty mobile always opens registration. In the login flow the method then stops;
        // outside it, the code below still runs.
        String mobile = userProfile.mobile;
        if (TextUtils.isEmpty(mobile)) {
            goToRegister();
        }
        if (isLoginFlow && TextUtils.isEmpty(mobile)) {
            return;
        }
        // The profile is stored, the token request is queued and the event is posted before
        // finish(), so they are issued while this fragment is still attached.
        SignInUser.getInstance().setUserProfile(userProfile);
        fetchTokenInfo(userProfile.session_id);
        EventBus.getDefault().post(new SignInEvent());
        if (getHostActivity() != null) {
            getHostActivity().finish();
            LoadingDialogManager.getInstance(getHostActivity()).dismissLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation skips this, because initViews has just updated the icons
        // and the flag is still false.
        if (refreshOnResume) {
            updateThirdLoginIcons();
        }
        refreshOnResume = false;
    }

    @Override
    public void onPause() {
        refreshOnResume = true;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        DownloadInfoManager.initDao();
        // Clearing the global flag here stops later screens from acting as if they came from a
        // push.
        GlobalData.getInstance().setSkipFromPush(false);
        super.onDestroy();
    }

    final void dismissLoading() {
        if (getHostActivity() != null) {
            LoadingDialogManager.getInstance(getHostActivity()).dismissLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_phone_protocol_tv:
                Intent protocolIntent = new Intent(getHostActivity(), CustomWebViewActivity.class);
                protocolIntent.putExtra("BUNDLE_CUSTOM_WEBKIT_TITLE", getResources().getString(R.string.view_shared_headbar_user_protocol_title));
                // Opens the user protocol page in CustomWebViewActivity, passing the title and
                // page address as extras.
                protocolIntent.putExtra("BUNDLE_CUSTOM_WEBKIT_URL", "http://files.example/static/protocal.html");
                startActivity(protocolIntent);
                break;
            default:
                break;
        }
    }

    /**
     * The event key is taken as a phone number; an empty key leaves both inputs untouched.
     */
    public void onEvent(PhoneNumEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getEventKey())) {
            String phone = event.getEventKey();
            usernameInput.setText(phone);
            passwordInput.requestFocus();
            // The same 300 ms delay as in initViews.
            CourserApplication.getMainHandler().postDelayed(new PhoneEventKeyboardRunnable(this), 300);
        }
    }

    @Override
    public void onDestroyView() {
        // Mirrors initViews, so the receiver and the EventBus registration stop when the view goes
        // while the fragment may still exist.
        EventBus.getDefault().unregister(this);
        unregisterPackageReceiver();
        super.onDestroyView();
    }

    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        getHostActivity().registerReceiver(packageReceiver, filter);
    }

    private void unregisterPackageReceiver() {
        getHostActivity().unregisterReceiver(packageReceiver);
    }


    private BroadcastReceiver packageReceiver = new ThirdLoginPackageReceiver(this);


    final void showKeyboard() {
        if (getHostActivity() == null || passwordInput == null) {
            return;
        }
        InputMethodManager im = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED raises the keyboard even though focus was set from code rather than by a
        // touch.
        im.showSoftInput(passwordInput, InputMethodManager.SHOW_FORCED);
    }

    int counter = 0;
    Runnable delayedTask = new DismissLoadingRunnable(this);

    public void postHideKeyboard() {
        // Removing before posting keeps at most one hide task queued, however often this is
        // called.
        CourserApplication.getMainHandler().removeCallbacks(hideKeyboardTask);
        CourserApplication.getMainHandler().post(hideKeyboardTask);
    }

    private Runnable hideKeyboardTask = new HideKeyboardRunnable(this);

    @Override
    public boolean onBackPressed() {
        // goToHome takes precedence over skipFromPush. The method returns true in every branch,
        // including when neither flag is set and nothing else happens here.
        if (goToHome) {
            EventBus.getDefault().post(new ChangeMenuTypeEvent());
            startActivity(new Intent(getHostActivity(), MainActivity.class));
            getHostActivity().finish();
            GlobalData.getInstance().setGoToHome(false);
        } else if (skipFromPush) {
            GlobalData.getInstance().setSkipFromPush(false);
            skipFromPush = false;
            PageNavigator.openEntryVolunteer(getHostActivity());
        }

        return true;
    }

    private void fetchCollectionState() {
        // When offline a toast is shown; when online but not signed in nothing happens.
        if (NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            if (SignInUser.getInstance().isSignIn()) {
                String url = String.format(ApiUrls.collectPostIdsUrl, SignInUser.getInstance().getSessionId());
                GsonRequest<CollectPostStateListData> gsonRequest = new GsonRequest<>(Request.Method.GET,
                        url,
                        CollectPostStateListData.class,
                        null,
                        new CollectPostStateResponseListener(this),
                        new CollectionErrorListener(this));
                RequestManager.addRequest(gsonRequest, this);
            }
        } else {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        }
    }

    void saveCollectionState(CollectPostStateListData data) {
        if (data != null) {
            // Nothing is stored and no event is posted for a null or empty list. For example, post
            // ids [3, 8] become the map {3: true, 8: true}, which replaces the global collection
            // map.
            if (data.getPost_ids() != null && data.getPost_ids().size() != 0) {
                Map<Integer, Boolean> collectionMap = new HashMap<>();
                for (int i = 0; i < data.getPost_ids().size(); i++) {
                    collectionMap.put(data.getPost_ids().get(i), true);
                }
                GlobalData.getInstance().setCollectionStateMap(collectionMap);
                EventBus.getDefault().post(new CollectionStateEvent());
            }
        }

    }

}
