/*
 * Hosts the app's main tabs: each tab is a fragment placed in content_frame, and back-stack
 * entries are named by fragment class so they can be found and popped again. A tab choice goes
 * from onTabSelected or selectMenu to switchFragmentDelayed and then to switchFragment, which
 * reuses an existing tab fragment or adds a new one and records it in currentFragment. Sign-in,
 * sign-out and popup events arrive through EventBus onEvent methods and move the activity between
 * tabs, with pendingMenuType carrying the tab a user wanted before signing in. After start-up,
 * timed tasks and Volley requests fill shared GlobalData and SignInUser state, and the back key
 * either asks for a second press or shows an exit dialog that can forward to another page. The
 * static instance and fragmentManager are shared by all instances and are cleared only by the
 * instance that set them.
 */
package com.lorrorex.courser.activity.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.search.SearchFragment;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.ChangeMenuTypeEvent;
import com.lorrorex.courser.bean.ClearNewPostMessageEvent;
import com.lorrorex.courser.bean.GoToDefaultPageEvent;
import com.lorrorex.courser.bean.MenuType;
import com.lorrorex.courser.bean.PopupShowEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignInOtherDeviceEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.business.bury.BuryControl;
import com.lorrorex.courser.business.givediamon.bean.GiveDiamonData;
import com.lorrorex.courser.business.givediamon.contract.GiveDiamonContract;
import com.lorrorex.courser.business.givediamon.presenter.GiveDiamonPresenter;
import com.lorrorex.courser.business.popup.bean.PopupData;
import com.lorrorex.courser.business.popup.contract.PopupContract;
import com.lorrorex.courser.business.popup.presenter.PopupPresenter;
import com.lorrorex.courser.business.video.model.VideoCDNModel;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.config.FeedbackPrefs;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.fragment.discover.DiscoverFragment;
import com.lorrorex.courser.fragment.main.HomeFragment;
import com.lorrorex.courser.fragment.main.MainFragment;
import com.lorrorex.courser.fragment.mylexue.MyLorrorexFragment;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.fragment.teacher.TeacherListMainFragment;
import com.lorrorex.courser.model.ChatRoomModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.RongCloudModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ChatRoomInfo;
import com.lorrorex.courser.model.contact.ExitForwardData;
import com.lorrorex.courser.model.contact.HelpFeedBackTypeTagModel;
import com.lorrorex.courser.model.contact.HelpFeedbackObject;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.service.DownloadManagerService;
import com.lorrorex.courser.service.LogService;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.EntryCheckHelper;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.TabBar;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

/**
 * Acts as the view for the diamond and popup presenters, which call back into showGiveDiamonDialog
 * and showPopupDialog, and as the TabBar listener, which calls onTabSelected.
 */
public class MainActivity extends BaseActivity implements GiveDiamonContract.View, PopupContract.View, TabBar.TabSelectedListener {

    /**
     * handleExitRetention compares the key that AppUtils.getForwardKey reads from a chat forward
     * string with this value: any other key opens that chat room directly, and this key joins a
     * room through a password request first.
     */
    public final static int DEFAULT_FORWARD_KEY = 100000;
    /**
     * Intent extra read by onNewIntent; its value is compared with the two constants below to
     * choose the Discover or Me tab.
     */
    public final static String EXTRA_FORWARD = "forward";
    public final static String EXTRA_ME_FORWARD_VALUE = "extra_me";
    public final static String DISCOVER_FORWARD_VALUE = "discover";

    /**
     * Static, so it is shared with every MainActivity instance; onCreate sets it before
     * showHomeMenu, because switchFragment reads it without a null check.
     */
    private static FragmentManager fragmentManager;
    /**
     * Last created instance, used as a context by saveUserProfile and the sign-out handler;
     * onDestroy clears it only when it still points to the instance being destroyed.
     */
    public static MainActivity instance;
    /**
     * Fragment last shown by switchFragment; it gets the first chance at the back key and decides
     * whether the diamond and popup notices are requested.
     */
    private BaseFragment currentFragment;
    Dialog loginDialog = null;
    Dialog bindPhoneDialog;
    private CustomDialog loadingDialog;
    GiveDiamonContract.Presenter giveDiamonPresenter;
    PopupContract.Presenter popupPresenter;
    private boolean auditPassed;
    private int restoredValue;
    /**
     * Tab now shown. selectMenu compares against it to skip a reselect, and onTabSelected sets it
     * after a switch, except on the Me path when signed out.
     */
    private MenuType currentMenuType;
    /**
     * Tab the user asked for last. onTabSelected sets it before anything else, and the SignInEvent
     * handler switches to Me when it still holds Me after a login.
     */
    private MenuType pendingMenuType;
    private static final int UNUSED_FORWARD_KEY = 10000;

    private Dialog bonusDialog = null;
    private Dialog popupDialog = null;
    private View guideView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters take this activity as their view and answer through the
        // GiveDiamonContract and PopupContract callbacks below.
        giveDiamonPresenter = new GiveDiamonPresenter(this);
        popupPresenter = new PopupPresenter(this);
        setContentView(R.layout.activity_main_mainactivity);
        handleJumpIntent(getIntent());
        instance = this;
        // The static manager must be set before showHomeMenu, which ends in switchFragment and
        // reads it.
        fragmentManager = getSupportFragmentManager();
        showHomeMenu(savedInstanceState);

        SignInUser.getInstance().getUserProfile();
        SharedPreferences preferences = getSharedPreferences("isNewUser", Context.MODE_PRIVATE);
        preferences.getBoolean("new_user", false);
        //新手引导
        if (AppSettings.getInstance(CourserApplication.getAppContext()).shouldShowGuide()) {
            guideView = findViewById(R.id.guide_main);
            guideView.setVisibility(View.VISIBLE);
            // Returning true consumes every touch, so nothing under the guide gets it while the
            // guide is visible; the guide hides itself on the first release.
            guideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // KeyEvent.ACTION_UP has the same value, 1, as MotionEvent.ACTION_UP, so this
                    // test matches the finger release.
                    if (motionEvent.getAction() == KeyEvent.ACTION_UP) {
                        guideView.setVisibility(View.GONE);
                    }
                    return true;
                }
            });
        }
        // The timed tasks run on the main handler: the sign-in check after 1000 ms, then the
        // profile and diamond refresh after 1300 ms. The two requests that follow start at once.
        scheduleDeferredInit();
        scheduleSignInRefresh();
        fetchExitForwardData();
        requestHelpFeedbackTypes();
        RongCloudModel.getInstance().getHttpToken();

        // EventBus finds the public onEvent methods of this class by name and delivers matching
        // events to them; onDestroy unregisters.
        EventBus.getDefault().register(this);
        //拉取审核配置信息
        OnlineConfig.getInstance().setAuditConfig(this);

        VideoCDNModel.loadDns(String.valueOf(8193));
    }

    private void requestHelpFeedbackTypes() {
        HelpFeedBackTypeTagModel manager = new HelpFeedBackTypeTagModel(this);
        // Stores the service tags in GlobalData only when the response and its tag list are
        // non-null; errors are ignored and leave the earlier tags in place.
        manager.HelpFeedBackTypeTag(new Response.Listener<HelpFeedbackObject>() {
            @Override
            public void onResponse(HelpFeedbackObject response) {
                if (response != null && response.service_tag != null)
                    GlobalData.getInstance().setServiceTags(response.service_tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Simple names of the four tab fragments. They are used as fragment tags and back-stack names,
     * so isMainTabName, popBackStackTo and switchFragment recognize a tab by these strings;
     * SearchFragment is not among them and is therefore treated as a stacked page.
     */
    public static String[] fragmentNames = {
            MainFragment.class.getSimpleName(),
            MyLorrorexFragment.class.getSimpleName(),
            TeacherListMainFragment.class.getSimpleName(),
            DiscoverFragment.class.getSimpleName()};

    public void startLogService() {
        Intent intent = new Intent(this, LogService.class);
        startService(intent);
    }

    public void stopLogService() {
        Intent intent = new Intent(this, LogService.class);
        stopService(intent);
    }

    /**
     * Loads the exit-retention target. On an error nothing is stored, and onBackPressed keeps the
     * press-twice exit.
     */
    private void fetchExitForwardData() {
        String url = ApiUrls.exitForwardUrl;
        GsonRequest<ExitForwardData> request = new GsonRequest<ExitForwardData>(Request.Method.GET, url, ExitForwardData.class, null,
                new Response.Listener<ExitForwardData>() {
                    @Override
                    public void onResponse(ExitForwardData response) {
                        saveExitForwardData(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        RequestManager.addRequest(request, this);
    }

    /**
     * Null responses are dropped, so an earlier stored value stays in GlobalData.
     */
    void saveExitForwardData(ExitForwardData data) {
        if (data != null) {
            GlobalData.getInstance().setExitForwardData(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CourserApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
        postDelayedRefresh();
    }

    public void postDelayedRefresh() {
        CourserApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleJumpIntent(intent);
        // handleJumpIntent runs first; after that, a forward extra of "discover" or "extra_me"
        // moves to that tab, and any other value leaves the tab unchanged.
        if (intent != null && DISCOVER_FORWARD_VALUE.equals(intent.getStringExtra(EXTRA_FORWARD))) {
            selectMenu(MenuType.Discover);
        } else if (intent != null && EXTRA_ME_FORWARD_VALUE.equals(intent.getStringExtra(EXTRA_FORWARD))) {
            selectMenu(MenuType.Me);
        }
    }

    /**
     * request give diamon
     */
    final void requestGiveDiamonNotice() {
        // Asks only when the home tab is current, resumed and the user is signed in. The presenter
        // answers through showGiveDiamonDialog.
        if (currentFragment != null && (currentFragment instanceof MainFragment)) {
            if (currentFragment.isResumed() &&
                    SignInUser.getInstance().isSignIn()) {
                giveDiamonPresenter.getGiveDiamonNotice();
            }
        }
    }

    /**
     * request give popup
     */
    private void requestPopupNotice() {
        // Unlike the diamond notice, this needs only a MainFragment as current fragment, with no
        // sign-in or resume check; the answer comes to showPopupDialog.
        if (currentFragment != null && currentFragment instanceof MainFragment) {
            popupPresenter.getPopupNotice();
        }
    }

    public void showRegisterAndLogin() {
        // pendingMenuType becomes Me, so a later SignInEvent switches to the Me tab. While signed
        // out it is set directly, because selectMenu(Me) would open a second login screen.
        if (SignInUser.getInstance().isSignIn()) {
            selectMenu(MenuType.Me);
        } else {
            pendingMenuType = MenuType.Me;
        }
        Intent intent = new Intent(this, RegisterAndLoginActivity.class);
        intent.putExtra("typeKey", 14);
        intent.putExtra("skipTag", RegisterAndLoginActivity.TAG_NO_BACK);
        startActivity(intent);
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so only the confirm and cancel
     * buttons close it.
     */
    private void showBindPhoneDialog(SignInUser userinfo) {
        if (userinfo != null) {
            bindPhoneDialog = DialogUtils.showBindPhoneDialog(this, bindPhoneClickListener);
            bindPhoneDialog.setCanceledOnTouchOutside(false);
            bindPhoneDialog.setCancelable(false);
        }
    }


    View.OnClickListener bindPhoneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.text_confirm:
                    // selectMenu(Me) also sets pendingMenuType to Me, so a successful login from
                    // the screen opened next lands on the Me tab through the SignInEvent handler.
                    selectMenu(MenuType.Me);
                    Intent intent = new Intent(MainActivity.this, RegisterAndLoginActivity.class);
                    intent.putExtra("typeKey", RegisterAndLoginActivity.TYPE_LOGIN);
                    startActivity(intent);
                    bindPhoneDialog.dismiss();
                    break;
                case R.id.text_cancel:
                    bindPhoneDialog.dismiss();
                    break;

            }
        }
    };

    /**
     * True for 2000 ms after the first back press of the press-twice exit; a delayed task resets
     * it.
     */
    boolean exitPrompted;

    @Override
    public void onBackPressed() {
        // The current fragment may consume the back key, for example to go back inside itself,
        // before any exit handling.
        if (currentFragment != null) {
            if (currentFragment.onBackPressed()) {
                return;
            }
        }

        // When a forward target is stored, every back press shows the exit dialog instead of the
        // press-twice exit.
        if (GlobalData.getInstance().getExitForwardData() != null &&
                !TextUtils.isEmpty(GlobalData.getInstance().getExitForwardData().getForward())) {
            CourserApplication.getAnalytics().onEvent("ExitRetention");
            showExitDialog();
        } else if (exitPrompted) {
            exitApp();
        } else {
            ToastManager.getInstance().showToast(this, getResources().getString(R.string.mainactivity_press_again_to_quite));
            // The reset runs 2000 ms later, so a second press within that window exits. Example: a
            // press at t=0 sets the flag, a press at t=1500 calls exitApp, and a press at t=2500
            // only shows the toast again.
            CourserApplication.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPrompted = false;
                }
            }, 2000);
            exitPrompted = true;
        }
    }

    private DialogUtils.OnExitDialogListener exitDialogListener = new DialogUtils.OnExitDialogListener() {

        @Override
        public void onConfirmBtnClick() {
            exitApp();
        }
    };

    private DialogUtils.OnForwardDialogListener forwardDialogListener = new DialogUtils.OnForwardDialogListener() {

        @Override
        public void onForwardBtnClick() {
            handleExitRetention();
        }
    };

    /**
     * The dialog offers exit, through exitDialogListener, or going to the stored forward target,
     * through forwardDialogListener.
     */
    public void showExitDialog() {
        DialogUtils
                .showExitDialog(this,
                        getResources().getString(R.string.exit_text),
                        getResources().getString(R.string.go_to_say_text),
                        exitDialogListener, forwardDialogListener)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // The back key inside the dialog exits the app instead of just closing the
                        // dialog, and returning true keeps the dialog from handling it.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            exitApp();
                            return true;
                        }
                        return false;
                    }
                });
    }

    final void handleExitRetention() {
        CourserApplication.getAnalytics().onEvent("Retention");
        ExitForwardData data = GlobalData.getInstance().getExitForwardData();
        if (data != null) {
            String forward = data.getForward();
            if (!TextUtils.isEmpty(forward)) {
                if (forward.startsWith("lexuegaokao://discover")) {
                    selectMenu(MenuType.Discover);
                } else if (forward.startsWith("lexuegaokao://chat")
                        && AppUtils.getForwardKey(forward) != DEFAULT_FORWARD_KEY) {
                    // Both chat branches need a session; without one, the login screen opens and
                    // no chat is started.
                    if (SignInUser.getInstance().isSignIn()) {
                        openChatRoom(data.getRoomInfo().room_name, forward);
                    } else {
                        PageNavigator.openLoginFromRegister(MainActivity.this);
                    }
                } else if (forward.startsWith("lexuegaokao://pub")) {
                    openPubPage();
                } else if (forward.startsWith("lexuegaokao://chat")
                        && AppUtils.getForwardKey(forward) == DEFAULT_FORWARD_KEY) {
                    if (SignInUser.getInstance().isSignIn()) {
                        pendingTitle = getResources().getString(R.string.discover_get_try_title);
                        joinChatRoomByForward(forward);
                    } else {
                        PageNavigator.openLoginFromRegister(MainActivity.this);
                    }
                } else {
                    selectMenu(MenuType.Discover);
                }
            } else {
                selectMenu(MenuType.Discover);
            }
        }
    }

    String pendingTitle;

    /**
     * Without a network it shows an error toast and sends no request; a negative key from
     * getForwardKey is also ignored.
     */
    private void joinChatRoomByForward(String forward) {
        if (!NetworkUtils.isConnected(this)) {
            ToastManager.getInstance().showToastCenter(this, R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        int forwardKey = AppUtils.getForwardKey(forward);
        if (forwardKey >= 0) {
            joinChatRoom(forwardKey);
        }
    }


    /**
     * 申请加入聊天房间
     *
     * @param rid 申请加入的聊天房间id
     */
    private void joinChatRoom(int rid) {
        // The loading dialog cannot be cancelled, so it stays until ResponseListener or
        // ResponseErrorListener dismisses it.
        loginDialog = LoadingDialogManager.getInstance(this).showLoading(true, "登入中...");
        if (loginDialog != null) {
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.setCancelable(false);
        }

        Response.Listener<ChatRoomModel> listener = new ResponseListener(rid);
        Response.ErrorListener errorListener = new ResponseErrorListener();

        // The POST body holds the chat user name, the room id and the session id as a string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SignInUser.getInstance().getChatName());
        params.put("rid", String.valueOf(rid));
        params.put("sid", SignInUser.getInstance().getSessionId() + "");

        GsonRequest<ChatRoomModel> request = new GsonRequest<ChatRoomModel>(
                Request.Method.POST, ApiUrls.chatPasswordUrl,
                ChatRoomModel.class, params, listener, errorListener);
        RequestManager.addRequest(request, this);
    }

    /**
     * Keeps the requested room id, because the ChatRoomModel response is only tested for null and
     * the room is opened by that id.
     */
    private class ResponseListener implements Response.Listener<ChatRoomModel> {
        private int rid;

        public ResponseListener(int rid) {
            super();
            this.rid = rid;
        }

        @Override
        public void onResponse(ChatRoomModel response) {
            LoadingDialogManager.getInstance(MainActivity.this).dismissLoading();
            if (response != null) {
                PageNavigator.openChatRoomDefault(MainActivity.this, rid);
            } else {
                showNoInternetMessage();
            }
        }
    }

    /**
     * Any Volley error closes the loading dialog and shows the no-network message dialog.
     */
    private class ResponseErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            LoadingDialogManager.getInstance(MainActivity.this).dismissLoading();
            showNoInternetMessage();
        }
    }

    /**
     * Dismisses the shared loading dialog first, so a message dialog never opens under a running
     * spinner.
     */
    void showMessageDialog(String message) {
        LoadingDialogManager.getInstance(MainActivity.this).dismissLoading();
        DialogUtils.dialogSigleButtonMessage(MainActivity.this, message, "", null);
    }

    final void showNoInternetMessage() {
        String message = getResources().getString(R.string.no_internet_available);
        showMessageDialog(message);
    }

    private void openPubPage() {
        PageNavigator.openCoffeeHouse(this);
    }

    /**
     * The subject name goes into GlobalData before the room opens, presumably for the chat screen
     * to read; a blank name leaves the earlier ChatRoomInfo there.
     */
    private void openChatRoom(String subjectName, String forward) {
        int forwardKey = AppUtils.getForwardKey(forward);
        if (!TextUtils.isEmpty(subjectName)) {
            ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
            chatRoomInfo.subject_name = subjectName;
            GlobalData.getInstance().setChatRoomInfo(chatRoomInfo);
        }
        if (forwardKey >= 0) {
            PageNavigator.openChatRoomDefault(this, forwardKey);
        }
    }

    /**
     * Stops the download service and clears the new-version flag before finishing this activity.
     */
    public void exitApp() {
        stopService(new Intent(MainActivity.this, DownloadManagerService.class));
        AppSettings.getInstance(this).setNewVersion(false);
        finish();//退出应用
    }

    /**
     * The superclass is not called, so this override writes no view or fragment state into
     * outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onPause() {
        // Any toast still on screen is cancelled when the activity leaves the foreground.
        ToastManager.getInstance().cancelToast();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bindPhoneDialog != null && bindPhoneDialog.isShowing()) {
            bindPhoneDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        EntryCheckHelper.getInstence().clear();
        // Guards against an older instance, destroyed after a newer one was created, clearing the
        // newer one's static references.
        if (instance == this) {
            instance = null;
            fragmentManager = null;
        }
    }

    public void onMenuShown() {
    }

    public void onMenuHidden() {
    }

    /**
     * Steps: reload the home fragment when leaving it; for a tab, pop stacked pages and show the
     * existing tab fragment if found; otherwise create the fragment, add it and push it on the
     * back stack. Fragments are tagged and named by simple class name, and that naming is how
     * later calls find them.
     */
    public void switchFragment(Class<? extends BaseFragment> newFragmentClass, Bundle bundle, boolean needClear) {
        beforeSwitchFragment();

        BaseFragment newFragment = null;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int backStackCount = fragmentManager.getBackStackEntryCount();

        boolean switched = false;
        // Tab test by simple name, against fragmentNames.
        boolean isTabFragment = isMainTabName(newFragmentClass.getSimpleName());
        if (!MainFragment.class.getSimpleName().equalsIgnoreCase(newFragmentClass.getSimpleName())) {
            BaseFragment homeFragment = (BaseFragment) fragmentManager.findFragmentByTag(MainFragment.class.getSimpleName());
            // reloadHome runs only when the home fragment exists and is the one being left.
            if (null != homeFragment && currentFragment instanceof MainFragment) {
                ((MainFragment) homeFragment).reloadHome();
            }
        }
        if (isTabFragment) {
            // Pops every stacked page above the newest tab entry before a tab is shown again.
            popBackStackTo(backStackCount);
            BaseFragment tabFragment = (BaseFragment) fragmentManager.findFragmentByTag(newFragmentClass.getSimpleName());
            if (tabFragment != null) {
                // The hides and the show go into one transaction, so the chosen tab ends up as the
                // only visible back-stack fragment.
                hideBackStackFragments(fragmentManager, fragmentTransaction, backStackCount);
                fragmentTransaction.show(tabFragment);
                switched = true;
                EventBus.getDefault().post(RefreshDataEvent.build(newFragmentClass.getSimpleName()));
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                // commitAllowingStateLoss does not throw when the activity has already saved its
                // state, unlike commit.
                fragmentTransaction.commitAllowingStateLoss();
            }
            // Set even when no tagged fragment was found; then it is null until the branch below
            // replaces it.
            currentFragment = tabFragment;
        }
        // Runs for non-tab pages, such as SearchFragment, and for a tab whose fragment does not
        // exist yet, as on the first Home switch from onCreate.
        if (!isTabFragment || !switched) {
            try {
                // newInstance needs a public no-argument constructor; if it fails, newFragment
                // stays null and the assertion below throws.
                newFragment = newFragmentClass.newInstance();
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            }
            Assert.assertNotNull(newFragment);

            if (bundle != null) {
                newFragment.setArguments(bundle);
            }
            // With needClear false, pages above the newest tab are popped first, so the new page
            // replaces them; tab choices pass true and stack on top.
            if (!needClear) {
                popBackStackTo(backStackCount);
            }
            // The tag and back-stack name are both the simple class name; findFragmentByTag and
            // isMainTabName rely on this.
            fragmentTransaction.add(R.id.content_frame, newFragment, newFragmentClass.getSimpleName());
            fragmentTransaction.addToBackStack(newFragmentClass.getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();

            currentFragment = newFragment;
        }

        // Runs for any switch that ends on the home fragment, whether it was reused or new.
        if (currentFragment instanceof MainFragment) {
            ((MainFragment) currentFragment).refreshHome();
        }
        afterSwitchFragment(newFragmentClass);
    }

    /**
     * Switches at once, then checks the diamond notice 100 ms later on the main handler, after the
     * queued transaction, so the new currentFragment and its resume state are tested.
     */
    public void switchFragmentDelayed(Class<? extends BaseFragment> newFragmentClass, boolean needClear) {
        switchFragment(newFragmentClass, null, needClear);
        CourserApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestGiveDiamonNotice();
            }
        }, 100);
    }

    public void switchFragment(Class<? extends BaseFragment> newFragmentClass) {
        switchFragmentDelayed(newFragmentClass, false);
    }

    /**
     * Pops once for each back-stack entry counted at the start. The transaction begun each time
     * stays empty; the pops go through popBackStack.
     */
    public void clearBackStackAndSwitch(Class<? extends BaseFragment> newFragmentClass) {
        int backStackCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backStackCount; i++) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            try {
                fragmentManager.popBackStack();
            } catch (Exception e) {
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
        switchFragmentDelayed(newFragmentClass, false);
    }

    /**
     * Walks from the top down and stops at the newest tab entry. SearchFragment is removed by a
     * transaction and its entry is then popped. For example, with the stack [MainFragment, A,
     * SearchFragment, B]: B is popped, SearchFragment is removed and its entry popped, A is popped,
     * and the walk stops at MainFragment.
     */
    private void popBackStackTo(int backStackCount) {
        // popBackStack only queues a pop, so the entries read by index stay as they were during
        // the walk, and each non-tab entry above the newest tab queues one pop.
        if (fragmentManager == null)
            return;

        for (int index = backStackCount - 1; index >= 0; index--) {
            String tag = fragmentManager.getBackStackEntryAt(index).getName();
            if (isMainTabName(tag)) {
                break;
            }
            try {
                if (SearchFragment.class.getSimpleName().equals(tag)) {
                    SearchFragment searchFragment = (SearchFragment) fragmentManager.findFragmentByTag(tag);
                    fragmentManager.beginTransaction().remove(searchFragment).commitAllowingStateLoss();
                    fragmentManager.popBackStack();
                } else {
                    fragmentManager.popBackStack();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Checks every back-stack entry from the bottom, hides each visible fragment found by its
     * entry name, and skips unnamed entries.
     */
    private void hideBackStackFragments(FragmentManager fragmentManager,
                                        FragmentTransaction fragmentTransaction, int backStackCount) {
        for (int index = 0; index < backStackCount; index++) {
            String tag = fragmentManager.getBackStackEntryAt(index).getName();
            if (TextUtils.isEmpty(tag))
                continue;
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
            if (fragment != null && !fragment.isHidden()) {
                fragmentTransaction.hide(fragment);
            }
        }
    }

    /**
     * Null and empty names are never tabs; otherwise exact, case-sensitive matching against
     * fragmentNames.
     */
    private boolean isMainTabName(String fragmentTagName) {
        if (fragmentTagName == null || fragmentTagName.length() == 0) {
            return false;
        }
        for (String tabName : fragmentNames) {
            if (fragmentTagName.equals(tabName)) {
                return true;
            }
        }
        return false;
    }

    private void beforeSwitchFragment() {
    }

    private void afterSwitchFragment(Class<? extends BaseFragment> fragmentClass) {
    }

    /**
     * currentMenuType is still null here, so Home passes every check in onTabSelected and the home
     * fragment is created.
     */
    private void showHomeMenu(Bundle savedInstanceState) {
        onTabSelected(MenuType.Home);
    }

    /**
     * Skips a reselect; only a direct onTabSelected call, as from the TabBar, can reach the
     * Teacher and Home reselect events.
     */
    public void selectMenu(MenuType menuType) {
        if (currentMenuType != menuType)
            onTabSelected(menuType);
    }

    @Override
    public void onTabSelected(MenuType tabKind) {
        // Reselecting Discover or Me does nothing at all, not even the pendingMenuType update.
        if (currentMenuType == tabKind && (currentMenuType == MenuType.Discover || currentMenuType == MenuType.Me)) {
            return;
        }

        pendingMenuType = tabKind;
        switch (tabKind) {
            case Teacher:
                // Reselecting Teacher asks the list to go back to its default page instead of
                // switching again.
                if (currentMenuType == tabKind) {
                    EventBus.getDefault().post(GoToDefaultPageEvent.build(TeacherListMainFragment.class.getSimpleName()));
                } else {
                    CourserApplication.getAnalytics().onEvent("TeacherList");
                    switchFragmentDelayed(TeacherListMainFragment.class, true);
                }
                break;
            case Discover:
                CourserApplication.getAnalytics().onEvent("Discover");
                switchFragmentDelayed(DiscoverFragment.class, true);
                break;
            case Me:
                // When signed out, Me opens the login and returns before currentMenuType changes;
                // pendingMenuType stays Me, so the SignInEvent handler later opens the tab.
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(this);
                    return;
                }
                switchFragmentDelayed(MyLorrorexFragment.class, true);
                CourserApplication.getAnalytics().onEvent("My");
                break;
            case Home:
                // Reselecting Home posts the default-page event and still switches, which reuses
                // the tagged home fragment.
                if (currentMenuType == tabKind) {
                    EventBus.getDefault().post(GoToDefaultPageEvent.build(MainFragment.class.getSimpleName()));
                }
                switchFragmentDelayed(MainFragment.class, true);
                CourserApplication.getAnalytics().onEvent("Home");
                break;
            case Search:
                CourserApplication.getAnalytics().onEvent("Search");
                // SearchFragment is not a tab name, so it is added and stacked on top;
                // popBackStackTo later removes it when a tab is shown.
                switchFragmentDelayed(SearchFragment.class, true);
                break;
        }
        currentMenuType = tabKind;
    }

    /**
     * Only popup events keyed with HomeFragment's simple name lead to a popup request.
     */
    public void onEvent(PopupShowEvent event) {
        if (event != null) {
            if (event.getEventKey().equals(HomeFragment.class.getSimpleName())) {
                requestPopupNotice();
            }
        }
    }

    /**
     * pendingMenuType is already set by the Home switch in onCreate when sign-in events arrive.
     * Only Me causes a switch; the diamond check follows 500 ms later in every case.
     */
    public void onEvent(SignInEvent event) {
        if (event != null) {
            switch (pendingMenuType) {
                case Me:
                    switchFragmentDelayed(MyLorrorexFragment.class, true);
                    currentMenuType = pendingMenuType;
                    break;
            }
            CourserApplication.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestGiveDiamonNotice();
                }
            }, 500);
        }
    }

    /**
     * On sign-out: close the bonus dialog, return to Home, clear new-post marks, and stop the
     * download service after asking it to restore tasks.
     */
    public void onEvent(SignOutEvent event) {
        if (event != null) {
            if (bonusDialog != null && bonusDialog.isShowing()) {
                bonusDialog.dismiss();
            }
            currentMenuType = MenuType.Home;
            switchFragmentDelayed(MainFragment.class, true);
            EventBus.getDefault().post(ClearNewPostMessageEvent.build(null));
            PageNavigator.sendDownloadAction(MainActivity.instance, DownloadManagerService.ACTION_RESTORE_TASKS);
            stopService(new Intent(MainActivity.this, DownloadManagerService.class));
        }
    }

    /**
     * Marks Me as the wanted tab, so the next SignInEvent opens it.
     */
    public void onEvent(SignInOtherDeviceEvent event) {
        if (event != null) {
            pendingMenuType = MenuType.Me;
        }
    }

    /**
     * SignInCheckRunnable gets this activity and runs once, 1000 ms after onCreate.
     */
    private void scheduleDeferredInit() {
        CourserApplication.getMainHandler().postDelayed(new SignInCheckRunnable(this), 1000);
    }

    /**
     * Runs only when signed in by then; it requests both the diamond notice and a fresh profile.
     */
    private void scheduleSignInRefresh() {
        CourserApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SignInUser.getInstance().isSignIn()) {
                    requestGiveDiamonNotice();
                    requestSessionUserProfile();
                }
            }
        }, 1300);
    }

    /**
     * Sends nothing without a session id. The profile URL is the format string from ApiUrls filled
     * with the session id.
     */
    final void requestSessionUserProfile() {
        if (!org.apache.http.util.TextUtils.isEmpty(SignInUser.getInstance().getSessionId())) {
            Response.Listener<UserProfile> userProfileListener = new Response.Listener<UserProfile>() {
                @Override
                public void onResponse(UserProfile response) {
                    saveUserProfile(response);
                }
            };
            Response.ErrorListener errorListener = new UserProfileErrorListener();

            String url = String.format(ApiUrls.profileUrl, SignInUser.getInstance().getSessionId() + "");

            GsonRequest<UserProfile> request = new GsonRequest<UserProfile>(
                    Request.Method.GET, url, UserProfile.class, null, userProfileListener,
                    errorListener);
            RequestManager.addRequest(request, MainActivity.this);
        }
    }

    private class UserProfileErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Only server replies with a status code are handled; errors without a network
            // response, such as timeouts, are ignored.
            if (error != null && error.networkResponse != null) {
                switch (error.networkResponse.statusCode) {
                    case 418://400-Bad Request；404-Not Found（链接无效） 418: Session过期
                        if (SignInUser.isSignInJPush()) {
                            SignInUser.signOutJPush(getContext());
                        }
                        ToastManager.getInstance().showToast(
                                getContext(),
                                getString(R.string.login_expired));
                        SignInUser.getInstance().signOut();
                        return;
                    case 400:
                        return;
                    case 404:
                        return;
                }
            }
        }
    }


    void saveUserProfile(UserProfile profile) {

        // A profile without a session id gets the current one, so SignInUser keeps a usable
        // session after the update.
        if (TextUtils.isEmpty(profile.session_id)) {
            profile.session_id = SignInUser.getInstance().getSessionId() + "";
        }
        // The user id goes to FeedbackPrefs only when present, with the static instance as
        // context.
        if (!TextUtils.isEmpty(profile.user_id)) {
            FeedbackPrefs.getInstance(instance).setUserId(profile.user_id);
        }

        SignInUser.getInstance().setUserProfile(profile);
    }

    /**
     * Always returns to Home, whatever the event holds.
     */
    public void onEvent(ChangeMenuTypeEvent event) {
        currentMenuType = MenuType.Home;
        switchFragmentDelayed(MainFragment.class, true);
    }

    public boolean isAuditPassed() {
        return auditPassed;
    }

    public int getRestoredValue() {
        return restoredValue;
    }

    /**
     * Only intents with the custom JUMP action go to AppUtils.handJumpAction; others are ignored.
     * onCreate and onNewIntent both call this.
     */
    private void handleJumpIntent(Intent data) {
        if (data != null) {
            if (data.getAction() != null && data.getAction().equals("com.lorrorex.courser.intent.action.JUMP"))
                AppUtils.handJumpAction(this, data);
        }
    }

    @Override
    public void showGiveDiamonDialog(GiveDiamonData data) {
        if (data != null) {
            // An older bonus dialog is dismissed first, so at most one is referenced by
            // bonusDialog.
            if (bonusDialog != null && bonusDialog.isShowing()) {
                bonusDialog.dismiss();
            }

            bonusDialog = DialogUtils.showHangDialog(this, data.getIcon_url() + "", data.getText_description() + "", new com.lorrorex.courser.activity.main.GiveDiamonDialogListener(this, data));
            CourserApplication.getAnalytics().onEvent("BonusOffer");
        }
    }

    @Override
    public void onLoadResult(boolean isSuccess) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadProgress(int contentIndex, String contentUrl, int curProgress, int totalProgress) {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Each time the window gains focus, the current time is sent to BuryControl.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            BuryControl.getInstance().sentLoadedTime(DateTimeUtils.getCurrentTime());
        }
    }

    /**
     * Click handler for the bonus dialog: the image opens the forward page after a download
     * action, and both delete buttons dismiss the dialog and clear the field.
     */
    private class GiveDiamonDialogListener implements View.OnClickListener {

        GiveDiamonData diamonData = null;

        public GiveDiamonDialogListener(GiveDiamonData diamonData) {
            this.diamonData = diamonData;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.user_info_bounty_dialog_imag://跳转到二维码页面
                    if (diamonData != null) {
                        PageNavigator.sendDownloadAction(MainActivity.this, DownloadManagerService.ACTION_DOWNLOAD_TASK);
                        PageNavigator.openWebPage(MainActivity.this, "", diamonData.getForward());
                        bonusDialog = null;
                    }
                    break;
                case R.id.user_info_bounty_dialog_delete:
                    if (bonusDialog != null && bonusDialog.isShowing()) {
                        bonusDialog.dismiss();
                        bonusDialog = null;
                    }
                    break;
                case R.id.ledu_give_diamon_del_btn:
                    if (bonusDialog != null && bonusDialog.isShowing()) {
                        bonusDialog.dismiss();
                        bonusDialog = null;
                    }
                    PageNavigator.sendDownloadAction(MainActivity.this, 1004);
                    break;
            }
        }
    }

    /**
     * Any click closes the popup dialog if it is showing; the popup data is kept but not read
     * here.
     */
    private class PopupDialogListener implements View.OnClickListener {

        private PopupData popupData;

        public PopupDialogListener(PopupData popupData) {
            this.popupData = popupData;
        }

        @Override
        public void onClick(View view) {
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }
        }
    }

    /**
     * guideView is set only in onCreate when the guide is shown, so this needs that path to have
     * run.
     */
    public void hideGuideView() {
        guideView.setVisibility(View.GONE);
    }

    /**
     * show popup dialog
     */
    @Override
    public void showPopupDialog(PopupData mPopupData) {
        // Requires at least one data entry and no popup already showing. The first entry is read,
        // with its first button as close and its second as the activity button, so it needs at
        // least two buttons.
        if (mPopupData != null && mPopupData.rpbd != null && mPopupData.rpbd.data != null &&
                mPopupData.rpbd.data.size() > 0 && (popupDialog == null || !popupDialog.isShowing())) {
            // Each image address is the media host followed by the relative path from the
            // response.
            String backGroundUrl = ServerConfig.mediaHost + mPopupData.rpbd.data.get(0).bgruri;
            String closeBtn_bgUrl_normal = ServerConfig.mediaHost + mPopupData.rpbd.data.get(0).btns.get(0).bgruri;
            String closeBtn_bgUrl_click = ServerConfig.mediaHost + mPopupData.rpbd.data.get(0).btns.get(0).hltruri;
            String activityBtn_bgUrl_normal = ServerConfig.mediaHost + mPopupData.rpbd.data.get(0).btns.get(1).bgruri;
            String activityBtn_bgUrl_click = ServerConfig.mediaHost + mPopupData.rpbd.data.get(0).btns.get(1).hltruri;
            if (!TextUtils.isEmpty(backGroundUrl) && !TextUtils.isEmpty(closeBtn_bgUrl_normal) &&
                    !TextUtils.isEmpty(closeBtn_bgUrl_click) && !TextUtils.isEmpty(activityBtn_bgUrl_normal) &&
                    !TextUtils.isEmpty(activityBtn_bgUrl_click)) {
                popupDialog = DialogUtils.showpopupDialog(this, backGroundUrl, closeBtn_bgUrl_normal, closeBtn_bgUrl_click, activityBtn_bgUrl_normal, activityBtn_bgUrl_click, new com.lorrorex.courser.activity.main.PopupDialogListener(this, mPopupData));
            }
        }
    }
}
