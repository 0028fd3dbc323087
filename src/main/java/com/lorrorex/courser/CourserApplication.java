/*
 * Starts the app's shared services once per process in onCreate and exposes process-wide state
 * through static getters. onCreate stores the context and a Handler before initComponents runs, so
 * the init steps and static getters that read appContext see a value. initComponents fixes the
 * order: networking, image rendering and sharing first, then crash reporting, push, analytics,
 * attribution, IM, image loader, player, xUtils and support chat. Screen size and device id are
 * computed on first request and cached in static fields. Process-name checks limit push
 * registration and IM setup to particular processes.
 */
package com.lorrorex.courser;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.imageloader.ImageLoader;
import com.imageloader.ImageLoaderConfig;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.analytics.Analytics;
import com.lorrorex.courser.analytics.AnalyticsImpl;
import com.lorrorex.courser.chat.rong.RongMessageHandler;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.model.contact.CustomizeMessage;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.PlayerHelper;
import com.lorrorex.courser.util.ShareAction;
import com.sobot.chat.SobotApi;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.socialize.UMShareAPI;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;

import java.util.List;

import org.apache.http.util.TextUtils;
import org.xutils.x;

import tv.danmaku.ijk.media.player.pragma.Pragma;

public class CourserApplication
        extends MultiDexApplication {

    /**
     * 小米推送的appID和appKEY
     */
    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    public static final String XIAOMI_APP_ID_ALT = "YOUR_XIAOMI_APP_ID_ALT";
    public static final String XIAOMI_APP_KEY_ALT = "YOUR_XIAOMI_APP_KEY_ALT";

    /**
     * Set in onCreate; until then getAppContext returns null and anything reading it, such as
     * connectRongIM, cannot work.
     */
    private static Context appContext;

    /**
     * Created with no Looper argument in onCreate, so it is bound to the main thread and posts to
     * it run there.
     */
    private static Handler mainHandler;

    /**
     * Cached by getAppDeviceId; a null or empty value causes another lookup.
     */
    private static String deviceId;

    /**
     * Zero means the screen has not been measured yet (see getScreenWidth).
     */
    private static int screenWidth;

    private static int screenHeight;

    /**
     * Set in initModules; getAnalytics returns null before onCreate has run.
     */
    private static Analytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before initComponents, because initSobotSdk, initTendCloud and
        // initMiPush read appContext directly or through getAppContext().
        appContext = this;
        mainHandler = new Handler();
        initComponents();
    }

    private void initComponents() {
        // The steps run in this fixed order; an exception from any step, other than those caught
        // inside initRongIM, stops all the later ones.
        RequestManager.init(this);
        ImageRender.getInstance().init(this);
        UMShareAPI.get(this);

        initShareAction();
        initCrashReport();
        initMiPush();
        initModules();
        initTendCloud();
        initRongIM();
        initImageLoader();
        initPlayer();
        initXUtils();
        initSobotSdk();
    }

    public void initSobotSdk() {
        SobotApi.initSobotSDK(appContext,
                ServerConfig.sobotAppKey, "");
    }

    private void initXUtils() {
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志
        x.Ext.setDefaultHostnameVerifier(new HostnameVerifierImpl(this));
    }

    private void initPlayer() {

        Pragma.ENABLE_VERBOSE = false;
        PlayerHelper.Options options = new PlayerHelper.Options();
        // Each option is read from OnlineConfig with a fallback default: 3 for haltTimes, 40 for
        // haltAllTime and 7 for openTimeout.
        options.haltCount = OnlineConfig.getInstance().getIntOnlineValue(this, "haltTimes", 3);
        options.haltAllTime = OnlineConfig.getInstance().getIntOnlineValue(this, "haltAllTime", 40);
        options.openTimeOut = OnlineConfig.getInstance().getIntOnlineValue(this, "openTimeout", 7);
        // The frame-drop key is OnlineConfig's DEV value followed by "sync_dropframe", with a
        // default of 0.
        options.frameDrop = OnlineConfig.getInstance().getIntOnlineValue(this,
                OnlineConfig.getInstance().DEV + "sync_dropframe", 0);
        options.nativeLogLevel = ServerConfig.playerNativeLogLevel;
        PlayerHelper.init(options);
    }

    private void initImageLoader() {
        // The cache file is named after this class's fully qualified name, the memory cache size
        // is 80, and bitmaps decode as RGB_565 at two bytes per pixel.
        ImageLoaderConfig config = ImageLoaderConfig.with(this).cacheInMemory(true)
                .cacheFileName(this.getClass().getName()).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheDir(getCacheDir()).memoryCacheSize(80).build();
        ImageLoader.getInstance().init(this, config);
    }

    private void initRongIM() {
        // Runs only in the process named after the package or in io.rong.push; a null process name
        // equals neither, so setup is skipped in that case.
        if ((getApplicationInfo().packageName.equals(getCurrentProcessName(getApplicationContext()))) || ("io.rong.push"
                .equals(getCurrentProcessName(getApplicationContext())))) {
            // Exceptions are printed and swallowed so the rest of initComponents still runs, but a
            // failure partway leaves the later registration steps undone.
            try {
                RongIMClient.init(this);
                RongMessageHandler.register(this);
                RongIMClient.registerMessageType(CustomizeMessage.class);
            } catch (AnnotationNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initCrashReport() {
        // Crash reporting and its channel are set up only when ServerConfig.environment is
        // non-zero.
        if (ServerConfig.environment != 0) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            CrashReport.setAppChannel(this, AppUtils.getChannel(this));
        }
    }

    private void initModules() {
        analytics = new AnalyticsImpl();
        analytics.init(this);
    }

    private void initTendCloud() {
        TalkingDataAppCpa.init(getApplicationContext(), "YOUR_TENDCLOUD_APP_ID",
                AppUtils.getChannel(getAppContext()));
    }

    /**
     * Finds this process's entry by pid in the running-process list; returns null when the list is
     * null or has no match.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager
                .getRunningAppProcesses();
        if (null != processInfos) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    public static void connectRongIM(String token) {
        // Connects only from the process named after the package and does nothing elsewhere; it
        // needs appContext, so it only works after onCreate.
        if (appContext.getPackageName().equals(getCurrentProcessName(appContext.getApplicationContext()))) {
            RongIMClient.connect(token, new RongConnectCallback());
        }
    }

    public static void logoutRongIM() {
        RongIMClient.getInstance().logout();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static int getScreenWidth() {
        // Measures on the first call and caches the result; if the display reports a width of 0,
        // it is measured again on every call.
        if (screenWidth > 0) {
            return CourserApplication.screenWidth;
        }
        initScreenSize();
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight > 0) {
            return screenHeight;
        }
        initScreenSize();
        return screenHeight;
    }

    /**
     * One DisplayMetrics reading fills both fields, so calling either getter also caches the other
     * value.
     */
    private static void initScreenSize() {
        WindowManager wm = (WindowManager) CourserApplication.getAppContext()
                .getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void initShareAction() {
        /* 分享平台的初始化 */
        ShareAction.initPlatform(ShareAction.PlatType.All, this.getApplicationContext());
    }

    public static String getAppDeviceId() {
        // TextUtils.isEmpty treats null and "" alike, so the id is fetched again until a non-empty
        // one is obtained.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppUtils.getAndroidDeviceId(getAppContext());
        }
        return deviceId;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    /**
     * 判断当前进程是否为主进程
     */
    private boolean isMainProcess() {
        // Stays false when the ActivityManager or the process list is null, or when no entry has
        // both this pid and the package name.
        boolean laMainProcess = false;
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = getPackageName();

            int myPid = android.os.Process.myPid();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                        laMainProcess = true;
                        break;
                    }
                }
            }
        }

        return laMainProcess;
    }

    /**
     * 小米推送
     */
    private void initMiPush() {
        String xiaoMiPushAppId = getString(R.string.xiao_mi_push_app_id);
        String xiaoMiPushAppKey = getString(R.string.xiao_mi_push_app_key);
        String xiaoMiSubcriber = getString(R.string.xiao_mi_push_app_subscriber);

        // Registration, topic subscription and the alias run only in the main process; the logger
        // setup below runs in every process.
        if (isMainProcess()) {
            MiPushClient.registerPush(this, xiaoMiPushAppId, xiaoMiPushAppKey);
            MiPushClient.subscribe(this, xiaoMiSubcriber, null);

            //使用设备标识作为别名
            MiPushClient.setAlias(this, DeviceUtils.getDeviceId(this), null);
        }

        // The push SDK gets a PushLogger when ServerConfig.loggingEnabled is set and has its file
        // log disabled otherwise; that call uses appContext, which onCreate has already set.
        if (ServerConfig.loggingEnabled) {
            Logger.setLogger(this, new PushLogger(this));
        } else {
            Logger.disablePushFileLog(appContext);
        }
    }
}
