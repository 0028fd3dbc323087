/*
 * Builds the settings screen and dispatches taps on its rows: clearing the cache, cache settings,
 * push mode, version check, app rating, feedback, about, and sign-in or sign-out. A single-thread
 * executor measures the cache size in the background when the view is created and is shut down
 * with the view. Push mode changes go through updateNotifySwitch, which asks the server first; the
 * reply listener then calls applyPushSwitch to store the value and update the push client. The
 * fragment stays subscribed to EventBus from onActivityCreated to onDestroyView and refreshes on
 * SignInEvent.
 */
package com.lorrorex.courser.fragment.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.api.UpdateChecker;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.config.FeedbackPrefs;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.MyMessagesModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.service.DownloadManagerService;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.LeftRightView;
import com.lorrorex.courser.view.widget.CustomeWheelView;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Package-visible because NotifySwitchResponseListener takes headBar's context and
     * ClearCacheCallback resets clearCacheItem's text.
     */
    HeadBar headBar;
    LeftRightView clearCacheItem;
    private LeftRightView setCacheItem;
    private LeftRightView pushItem;
    private LeftRightView versionUpgradeItem;
    private ImageView versionUpgradeTip;
    /**
     * Created for each view in initViews and shut down in onDestroyView; it runs only the
     * cache-size task.
     */
    private ExecutorService executor;
    private Runnable cacheSizeTask = new CacheSizeTask(this);
    /**
     * Labels for the push modes in switch-value order: index 0 is value 1, so value v shows the
     * label at v - 1.
     */
    private List<String> pushSwitchTips;
    private CustomeWheelView.OnWheelActionListener wheelListener = new PushSwitchListener(this);
    private HeadBar.HeadBarClickListener headBarListener = new SettingHeadBarListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting_settingfragment, null);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        // 头部bar
        headBar = (HeadBar) v.findViewById(R.id.settingfragment_headbar);
        headBar.setOnHeadBarClickListener(headBarListener);

        clearCacheItem = (LeftRightView) v.findViewById(R.id.settingfragment_clear_cache_item);
        setCacheItem = (LeftRightView) v.findViewById(R.id.settingfragment_set_cache_item);
        pushItem = (LeftRightView) v.findViewById(R.id.settingfragment_push_item);
        versionUpgradeItem = (LeftRightView) v.findViewById(R.id.settingfragment_version_upgrade_item);
        versionUpgradeTip = (ImageView) v.findViewById(R.id.settingfragment_version_upgrade_new_tip);
        // 判断是否有更新
        if (AppSettings.getInstance(getHostActivity()).isNewVersion()) {
            versionUpgradeItem.setRightText("发现新版本");
            versionUpgradeTip.setVisibility(View.VISIBLE);
        } else {
            versionUpgradeItem.setRightText("已是最新版");
            versionUpgradeTip.setVisibility(View.INVISIBLE);
        }
        versionUpgradeItem.setImageVisibility(View.GONE);

        executor = Executors.newSingleThreadExecutor();
        // Measuring the folder runs on the executor thread, and CacheSizeTask posts the result
        // back through the main handler.
        executor.execute(cacheSizeTask);

        // 初始化通知开关
        SignInUser su = SignInUser.getInstance();
        pushSwitchTips = new ArrayList<>();
        for (String t : getResources().getStringArray(R.array.settingfragment_push_set_tips)) {
            pushSwitchTips.add(t);
        }
        // The stored switch value is 1-based, so a value of 2 selects pushSwitchTips.get(1).
        pushItem.setRightText(pushSwitchTips.get(su.getUserNotifySwitch() - 1));
        pushItem.setOnClickListener(this);
        v.findViewById(R.id.settingfragment_login_or_logout).setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        setCacheItem.setOnClickListener(this);
        v.findViewById(R.id.settingfragment_feedback_item).setOnClickListener(this);
        v.findViewById(R.id.settingfragment_about_us_item).setOnClickListener(this);
        v.findViewById(R.id.settingfragment_comment_score_item).setOnClickListener(this);
        v.findViewById(R.id.settingfragment_version_upgrade_container).setOnClickListener(this);
        refreshView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unregistering first keeps EventBus from getting a second registration of the same
        // subscriber if this runs again for the same instance.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        refreshView();
    }

    /**
     * EventBus calls this by its onEvent name whenever a SignInEvent is posted while the fragment
     * is registered.
     */
    public void onEvent(SignInEvent unused) {
        refreshView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // shutdown lets a running size task finish but accepts no new tasks.
        executor.shutdown();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden)
            refreshView();
        super.onHiddenChanged(hidden);
    }

    private void refreshView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingfragment_clear_cache_item:
                CourserApplication.getAnalytics().onEvent( "ClearAllCatch");
                // The callback runs the full clear only for the dialog's Cancel button; any other
                // button just records an abandonment.
                DialogUtils.dialogMessage(getHostActivity(), "清理缓存 ", "将清除应用所有图片和视频。请谨慎选择",  "听话放弃",  "任性清除", new ClearCacheCallback(this));
                break;
            case R.id.settingfragment_set_cache_item: // 缓存设置
                PageNavigator.openCacheSetting(getActivity());
                break;
            case R.id.settingfragment_push_item: // 推送开关
                CourserApplication.getAnalytics().onEvent( "PushStatus");
                // The wheel opens on the row matching the current label; a label not in the list
                // gives index -1.
                DialogUtils.dialogCustomWheelView(getHostActivity(), pushSwitchTips, pushSwitchTips.indexOf(pushItem.getRightText()),  wheelListener);
                break;
            case R.id.settingfragment_version_upgrade_container:// 版本更新
                UpdateChecker.checkUpdateNotify(getHostActivity(), true);
                CourserApplication.getAnalytics().onEvent( "VersionUpdate");
                break;
            case R.id.settingfragment_comment_score_item:
                try {
                    // A market URI opens the store page for this package. When no app can handle
                    // it, startActivity throws and the toast is shown instead; the analytics event
                    // is sent either way.
                    Uri uri = Uri.parse("market://details?id=" + getHostActivity().getPackageName());
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goMarket);
                } catch (Exception e) {
                    showToast("已惊呆，没有发现应用市场", ToastManager.TOAST_TYPE.ATTENTION);
                }
                CourserApplication.getAnalytics().onEvent( "RankApp");
                break;
            case R.id.settingfragment_feedback_item: // 意见反馈
                PageNavigator.openHelpFeedbackMenu(getHostActivity());
                break;
            case R.id.settingfragment_about_us_item:
                PageNavigator.openAbout(getHostActivity());
                break;
            case R.id.settingfragment_login_or_logout: // 登出
                if (SignInUser.getInstance().isSignIn()) {
                    CourserApplication.getAnalytics().onEvent( "LogOff");
                    // logout runs before clearUserProfile because its URL is built from the
                    // current session id.
                    logout();
                    SignInUser.getInstance().clearUserProfile();
                    GlobalData.getInstance().setCachedMessages(null);
                    GlobalData.getInstance().removeColletionStateMap();
                    MyMessagesModel.reset();
                    ResponseHandler.resetAllModels();
                    // Once local user data is reset, the download service is asked to restore its
                    // tasks and the host activity closes.
                    PageNavigator.sendDownloadAction(getHostActivity(), DownloadManagerService.ACTION_RESTORE_TASKS);
                    getHostActivity().finish();
                    CourserApplication.logoutRongIM();
                    FeedbackPrefs.getInstance(getHostActivity()).setFeedbackText("");
                } else {
                    PageNavigator.openLoginFromRegister(getHostActivity());
                }

                break;
        }
    }

    void updateNotifySwitch(int val) {
        // An online config flag, defaulting to true, can block changes; when it is false only a
        // toast is shown and no request is sent.
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(getContext(), OnlineConfig.getInstance().DEV+ OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
            return;
        }
        NotifySwitchResponseListener resp = new NotifySwitchResponseListener(this,val);
        NotifySwitchErrorListener err = new NotifySwitchErrorListener(this);
        HashMap<String, String> map = new HashMap<>();
        // The server is updated first; the local value and the push client change only when
        // NotifySwitchResponseListener gets a successful reply.
        map.put("notify_switch", String.valueOf(val));
        String url = String.format(ApiUrls.setProfileUrl, SignInUser.getInstance().getSessionId());
        RequestManager.send(new GsonRequest(Request.Method.POST, url, ContractBase.class, map, resp, err), this);
    }

    void applyPushSwitch(int val) {
        // The value is saved before the label and push client are updated, so the stored switch is
        // set even when the view is gone.
        SignInUser.getInstance().setUserNotifySwitch(val);
        if (pushItem != null && pushSwitchTips != null) {
            pushItem.setRightText(pushSwitchTips.get(val - 1));
        }
        // 1 开启，2 关闭，3 夜间免打扰
        switch (val) {
            case 1:
                MiPushClient.resumePush(CourserApplication.getAppContext(), null);
                CourserApplication.getAnalytics().onEvent( "PushOn");
                break;
            case 2:
                MiPushClient.pausePush(CourserApplication.getAppContext(), null);
                CourserApplication.getAnalytics().onEvent( "PushOff");
                break;
            case 3:
                // Night mode limits accepted pushes to the window from 6:00 to 23:00.
                MiPushClient.setAcceptTime(CourserApplication.getAppContext(), 6, 0, 23, 0, null);
                CourserApplication.getAnalytics().onEvent( "PushNight");
                break;
        }
    }

    final void onSwitchFailed() {
    }

    private void logout() {
        LogoutResponseListener resp = new LogoutResponseListener(this);
        LogoutErrorListener err = new LogoutErrorListener(this);
        String url = String.format(ApiUrls.logoutUrl, SignInUser.getInstance().getSessionId());
        // Sent as a GET with no parameters; the response and error listeners both receive this
        // fragment.
        RequestManager.send(new GsonRequest(Request.Method.GET, url, ContractBase.class, null, resp, err), this);
    }
}
