/*
 * Static helpers shared across the app: pulling ids out of URLs, formatting counts in 万 and 亿
 * units, sizing image views by aspect ratio, building request header fields from DeviceUtils,
 * probing network, package, process and task state, building cache file paths, and routing jump
 * intents to screens. Several methods feed one another. getChannel reads manifest meta-data
 * through getMetaValue. The file path builders depend on getCacheAbsolutePath, which in turn uses
 * isExternalStorageRemovable and getExternalCacheDir. handJumpAction parses an id with getJumpId
 * and then calls one of the skipTo methods. The only mutable state is the pair of traffic fields
 * used by getNetSpeed.
 */
package com.lorrorex.courser.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.course.CourseMainActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.activity.videolive.LiveDetailActivity;
import com.lorrorex.courser.bean.NewMessageNotifyEvent;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherIconData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;
import com.lorrorex.courser.view.widget.DynamicWidthImageView;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.io.File;
import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class AppUtils {

    /**
     * Sample kept between getNetSpeed calls: the received-kilobyte total and wall-clock time of
     * the previous call. Both start at 0, so the first call measures against time zero, and only
     * later calls give a rate over a real interval.
     */
    private static long lastTotalRxBytes = 0;
    private static long lastTimeStamp = 0;

    /**
     * Returns the integer after the first "subject_id=" marker, or -1. Everything after the marker
     * must be digits: "list?subject_id=12" gives 12, while "list?subject_id=12&page=2" fails
     * parseInt and falls back to -1. The same -1 comes from null, a missing marker or a value
     * beyond int range.
     */
    public static int getSubjectId(String subjectUrl) {
        int subjectId = -1;
        if (subjectUrl != null && subjectUrl.indexOf("subject_id=") >= 0) {
            try {
                subjectId = Integer.parseInt(subjectUrl.substring(subjectUrl.indexOf("subject_id=") + ("subject_id=").length()));
            } catch (Exception e) {
            }
        }
        return subjectId;
    }

    /**
     * Takes the last run of digits anywhere in the URL. "course/detail/345" splits on non-digit
     * runs into "" and "345" and yields 345, and "a/12/b" yields 12 because split drops trailing
     * empty pieces. A URL without digits, a null URL or a digit run too long for int all end at
     * -1.
     */
    public static int getForwardKey(String forwardUrl) {
        int forwardKey = -1;
        try {
            String keyStringArray[] = forwardUrl.split("[\\D]+");
            String keyString = keyStringArray[keyStringArray.length - 1];
            if (!TextUtils.isEmpty(keyString)) {
                forwardKey = Integer.parseInt(keyString);
            }
        } catch (Exception e) {
        }
        return forwardKey;
    }

    /**
     * Serializes url, height and width into one JSON object string. putOpt leaves the url key out
     * when url is null, and a JSONException yields the empty string.
     */
    public static String getImageParamStr(String url, int width, int height) {
        String amStr = "";
        try {
            JSONObject imageParams = new JSONObject();
            imageParams.putOpt("url", url);
            imageParams.putOpt("height", height);
            imageParams.putOpt("width", width);
            amStr = imageParams.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return amStr;
    }

    /**
     * Sets height as a fraction of width, so w=400 and h=300 give 0.75. A non-positive width, or
     * any ratio at or below 0.01 (including a negative h), falls back to defaultRatio; a null view
     * is ignored.
     */
    public static void updateImageHeight(DynamicHeightImageView imageView, float w, float h, float defaultRatio) {
        float ratio = 0;
        if (imageView != null) {
            if (w > 0) {
                ratio = h / w;
            }
            if (ratio <= 0.01f) {
                ratio = defaultRatio;
            }
            imageView.setHeightRatio(ratio);
        }
    }

    /**
     * Width-to-height counterpart with an upper bound: w=900 and h=300 give 3, cut down to
     * maxRatio if that is smaller. The cap runs before the 0.01 floor check, so a maxRatio at or
     * below 0.01 ends in defaultRatio.
     */
    public static void updateImageWidth(DynamicWidthImageView imageView, float w, float h, float defaultRatio, float maxRatio) {
        float ratio = 0;
        if (imageView != null) {
            if (h > 0) {
                ratio = w / h;
            }
            if (ratio > maxRatio)
                ratio = maxRatio;
            if (ratio <= 0.01f) {
                ratio = defaultRatio;
            }
            imageView.setWidthRatio(ratio);
        }
    }

    /**
     * Compact label that rounds up, tested from the largest band down. Anything above 99990000 is
     * the fixed "1.1亿". 2345678 gives 234 plus 1 for the remainder, "235万". 999500 and exactly
     * 1000000 give "100万". 12345 has tenth digit 2, shown as 2+1, "1.3万". 10500 has tenth digit 0
     * and shows "1.1万". 19500 has tenth digit 9 and carries to "2.0万". 9999 and 10000 give "1.0万",
     * 0 to 9998 print as is, and negatives print "0".
     */
    public static String getCountText(int count) {
        String countText = "";
        if (count > (100000000 - 10000)) {
            countText = "1.1亿";
        } else if (count > 1000000) {
            countText = (count / 10000 + (count % 10000 == 0 ? 0 : 1)) + "万";
        } else if (count >= 1000000 - 1000) {
            countText = "100万";
        } else if (count > 10000) {
            int remainder = count % 10000 / 1000;
            if (remainder == 9) {
                countText = (count / 10000 + 1) + ".0万";
            } else {
                countText = count / 10000 + "." + (remainder == 0 ? 1: (remainder + 1)) + "万";
            }
        } else if (count == 9999 || count == 10000) {
            countText = "1.0万";
        } else if (count >= 0) {
            countText = String.valueOf(count);
        } else {
            countText = "0";
        }
        return countText;
    }

    /**
     * 将数字转化为xxx.x 万或 xxx.x亿形式
     * @param count
     * @return
     */
    public static final String getRoundingText(int count){
        // Rounds to the nearest tenth instead of up. For 10^8 and above, yi is the whole 亿 part,
        // and a rest of at least 10000 is appended in 万 via getRoundText: 123456789 gives
        // "1亿2345.7万". A rest under 10000 is dropped: 100005000 gives "1.0亿". Counts under 10000
        // print as plain digits.
        String roudingText = "";
        if (count >= 100000000){
            double doubleCount = count;
            int yi = (int)Math.floor(doubleCount / 100000000);
            if (count % 100000000 >= 10000) {
                //亿后面还有余数
                roudingText = yi + "亿" + (getRoundText(count % 100000000));
            } else {
                //亿后面没有余数,XX.0亿
                roudingText = yi + ".0亿";
            }
        } else if (count >= 10000){
            //只保留小数点第一个数
            roudingText = getRoundText(count);
        } else {
            roudingText = String.valueOf(count);
        }
        return roudingText;
    }

    /**
     * Splits the count into whole 万 and the remaining units, rounded to one decimal by
     * Math.round(mod / 1000): 12345 gives 1 and 2.345, so "1.2万". A rounded tenth of 10 carries
     * into the whole part: 19600 gives 9.6, which rounds to 10, so "2.0万". Inputs under 10000
     * still come out in 万 form, e.g. 5000 gives "0.5万".
     */
    public static String getRoundText(int count){
        String roudingText = "";
        //整数部分
        double doubleCount = count;
        int wan = (int) Math.floor(doubleCount / 10000);
        //小数部分
        int mod = count % 10000;
        float f = mod / 1000.0f;
        int xiaoshu  = Math.round(f);
        if (xiaoshu >= 10) {
            wan += 1;
            xiaoshu = 0;
        }
        roudingText = wan + "." + xiaoshu + "万";
        return roudingText;
    }

    /**
     * Manifest meta-data key whose value getChannel returns and every request header sends as
     * "channel".
     */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * Package name that isWechatInstalled checks through isAppInstalled.
     */
    public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";

    /**
     * Builds a new path under the "audio" folder of the cache root, creating the folder first; the
     * mkdirs result is not checked. The root from getCacheAbsolutePath already ends with a
     * separator, so plain concatenation forms the folder path. The file name carries the current
     * milliseconds, and only the folder is created here, not the file.
     */
    public static String getAudioFilePath(Context context) {
        String realFilePath = "";
        String cacheRootDir = getCacheAbsolutePath(context);
        String audioDir = cacheRootDir + "audio";
        File audioFolder = new File(audioDir);
        if (!audioFolder.exists() || !audioFolder.isDirectory()) {
            audioFolder.mkdirs();
        }
        realFilePath = audioDir + File.separator + "audio" + System.currentTimeMillis() + ".amr";
        return realFilePath;
    }

    /**
     * Same scheme as getAudioFilePath, with an "image" folder and a .jpg name.
     */
    public static String getCameraImagePath(Context context) {
        String realFilePath = "";
        String cacheRootDir = getCacheAbsolutePath(context);
        String audioDir = cacheRootDir + "image";
        File audioFolder = new File(audioDir);
        if (!audioFolder.exists() || !audioFolder.isDirectory()) {
            audioFolder.mkdirs();
        }
        realFilePath = audioDir + File.separator + "image" + System.currentTimeMillis() + ".jpg";
        return realFilePath;
    }

    /**
     * A null or empty path counts as absent without touching the file system.
     */
    public static boolean isFileExists(String filePath) {
        boolean isExists = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            isExists = file.exists();
        }
        return isExists;
    }

    /*
     * 获取设备唯一id
     */
    public static String getAndroidDeviceId(Context context) {
        // Prefixes "android" to whatever DeviceUtils.getDeviceId returns; string concatenation
        // turns a null id into "androidnull".
        String id = DeviceUtils.getDeviceId(context);
        return "android" + id;
    }

    /**
     * Returns the EncryptUtil.md5 result. If the digest algorithm is unavailable, the input comes
     * back unchanged, so the result alone does not show whether hashing took place.
     */
    public static String getPassword(String password) {
        try {
            password = EncryptUtil.md5(password);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return password;
    }

    /**
     * Builds a fresh map on each call, reading every device field through DeviceUtils with the
     * application context. imei and did both carry the getDeviceId value.
     */
    public static Map<String, String> getRequestHeader() {
        Map<String, String> headerMap = new HashMap<String, String>();

        headerMap.put("imei", DeviceUtils.getDeviceId(CourserApplication.getAppContext()));
        headerMap.put("mac", DeviceUtils.getMac(CourserApplication.getAppContext()));
        headerMap.put("os", "Android");
        headerMap.put("osversion", DeviceUtils.getOSversion());
        headerMap.put("manufacturer", DeviceUtils.getManufacturer());
        headerMap.put("model", DeviceUtils.getModel());
        Point point = DeviceUtils.getRealScreenSize(CourserApplication.getAppContext());
        // Writes the shorter side first so the value does not depend on orientation: a landscape
        // point of 1920x1080 becomes "1080x1920".
        headerMap.put("resolution", String.format(Locale.getDefault(), "%dx%d", Math.min(point.x, point.y), Math.max(point.x, point.y)));
        headerMap.put("client", "Courser");
        headerMap.put("version", DeviceUtils.getPackageVersion(CourserApplication.getAppContext()));
        headerMap.put("channel", getChannel(CourserApplication.getAppContext()));
        headerMap.put("push", "xiaomi");
        headerMap.put("did", DeviceUtils.getDeviceId(CourserApplication.getAppContext()));
        return headerMap;
    }
    //志愿者接口header，不包含用户的did
    public static Map<String, String> getVolunteerRequestHeader() {
        // Same keys and sources as getRequestHeader(), except for the client value.
        Map<String, String> headerMap = new HashMap<String, String>();

        headerMap.put("imei", DeviceUtils.getDeviceId(CourserApplication.getAppContext()));
        headerMap.put("mac", DeviceUtils.getMac(CourserApplication.getAppContext()));
        headerMap.put("os", "Android");
        headerMap.put("osversion", DeviceUtils.getOSversion());
        headerMap.put("manufacturer", DeviceUtils.getManufacturer());
        headerMap.put("model", DeviceUtils.getModel());
        Point point = DeviceUtils.getRealScreenSize(CourserApplication.getAppContext());
        headerMap.put("resolution", String.format(Locale.getDefault(), "%dx%d", Math.min(point.x, point.y), Math.max(point.x, point.y)));
        headerMap.put("client", "Zhiyuan");
        headerMap.put("version", DeviceUtils.getPackageVersion(CourserApplication.getAppContext()));
        headerMap.put("channel", getChannel(CourserApplication.getAppContext()));
        headerMap.put("push", "xiaomi");
        return headerMap;
    }

    /**
     * Writes into the caller's object when one is given, so the same object is modified and
     * properties of the same name are replaced; null starts from an empty object. Unlike the map
     * versions, it adds "tm" (the current time in ms) and adds "bssid" only when DeviceUtils
     * reports a non-empty one. Returns the serialized JSON text.
     */
    public static String getRequestHeader(JsonObject header, Context context) {
        if (header == null) {
            header = new JsonObject();
        }

        header.addProperty("imei", DeviceUtils.getDeviceId(context));
        header.addProperty("mac", DeviceUtils.getMac(context));
        header.addProperty("os", "Android");
        header.addProperty("osversion", DeviceUtils.getOSversion());
        header.addProperty("manufacturer", DeviceUtils.getManufacturer());
        header.addProperty("model", DeviceUtils.getModel());
        header.addProperty("tm", System.currentTimeMillis());
        // Screen size and did are read through the application context, while the other
        // context-based fields use the context argument.
        Point point = DeviceUtils.getRealScreenSize(CourserApplication.getAppContext());
        header.addProperty("resolution", String.format(Locale.getDefault(), "%dx%d", Math.min(point.x, point.y), Math.max(point.x, point.y)));
        header.addProperty("client", "Courser");
        header.addProperty("version", DeviceUtils.getPackageVersion(context));
        header.addProperty("channel", getChannel(context));
        header.addProperty("push", "xiaomi");
        header.addProperty("did", DeviceUtils.getDeviceId(CourserApplication.getAppContext()));
        String bssid = DeviceUtils.getWifiBSSID(context);
        if (!TextUtils.isEmpty(bssid)) {
            header.addProperty("bssid", bssid);
        }
        return header.toString();
    }

    /**
     * Wi-Fi counts as fast. For mobile networks the subtype decides: GPRS, EDGE, CDMA, 1xRTT, IDEN
     * and any subtype not listed are slow, and the listed EVDO, UMTS, HSPA-family, EHRPD and LTE
     * subtypes are fast. No active network, a disconnected one or any other transport type returns
     * false.
     */
    public static boolean isFastNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isConnected = true;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        isConnected = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        isConnected = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        isConnected = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        isConnected = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        isConnected = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        isConnected = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        isConnected = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        isConnected = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        isConnected = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        isConnected = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        isConnected = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        isConnected = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        isConnected = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        isConnected = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        isConnected = true;
                        break;
                    default:
                        isConnected = false;
                        break;
                }
            } else {
                isConnected = false;
            }
        } else {
            isConnected = false;
        }

        return isConnected;
    }

    /**
     * Null when the manifest has no value under CHANNEL_KEY.
     */
    public static String getChannel(Context context) {
        return getMetaValue(context, CHANNEL_KEY);
    }

    /*
     * 从manifest的meta-data中获取字段值
     */
    public static String getMetaValue(Context context, String metaKey) {
        // Returns null for null arguments, missing meta-data, a failed lookup, or a value that is
        // not a String. Bundle.getString gives null for a value stored as another type, such as a
        // purely numeric meta-data value that the manifest stores as a number.
        if (context == null || metaKey == null) {
            return null;
        }
        String metaValue = null;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (ai != null) {
                bundle = ai.metaData;
            }
            if (bundle != null) {
                metaValue = bundle.getString(metaKey);
            }
        } catch (Exception e) {
        }
        return metaValue;
    }

    /**
     * External cache is chosen when external storage is mounted or is built in (not removable);
     * otherwise the internal cache is used. If external is chosen but getExternalCacheDir returns
     * null, e.g. built-in storage that is not mounted, it falls back to context.getCacheDir(). The
     * result always ends with File.separator, which the audio and image path builders rely on.
     */
    public static String getCacheAbsolutePath(Context context) {
        String absolutePath = "";
        boolean usbExternalStorage = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !AppUtils.isExternalStorageRemovable();
        File cacheDir = null;
        if (usbExternalStorage) {
            cacheDir = AppUtils.getExternalCacheDir(context);
        } else {
            cacheDir = context.getCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        absolutePath = cacheDir.getPath() + File.separator;
        return absolutePath;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        // Below GINGERBREAD the platform cannot answer, so storage is treated as removable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheDir(Context context) {
        // Null below FROYO or when external storage is not mounted, which getCacheAbsolutePath
        // covers with its internal-cache fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            boolean usbExternalStorage = Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState());
            if (usbExternalStorage) {
                return context.getExternalCacheDir();
            }

        }

        return null;
    }

    /**
     * Falls back to the app_version_name string resource when the package lookup throws.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = context.getString(R.string.app_version_name);
        }
        return version;
    }

    /**
     * Loads the label from the installed package info; on failure uses the app_name string from
     * the chat library's resource class.
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            appName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).applicationInfo
                    .loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            appName = context.getString(com.sobot.chat.R.string.app_name);
        }
        return appName;
    }
    /**
     * Returns "" when the package lookup throws NameNotFoundException.
     */
    public static String getPackageName(Context context) {
    	String packName = "";
        try {
        	packName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packName;
    }

    /**
     * Scans at most 30 running services and compares the component's full class name exactly, so a
     * short class name never matches.
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {

        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = manager
                .getRunningServices(30);
        if (runningServices.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().equals(
                    serviceClassName))
                return true;
        }
        return false;
    }

    /**
     * Clears FLAG_FULLSCREEN by editing the window attributes, then also clears
     * FLAG_LAYOUT_NO_LIMITS, which setFullscreen does not set.
     */
    public static void quitFullScreen(Activity context) {
        final WindowManager.LayoutParams attrs = context.getWindow()
                .getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context.getWindow().setAttributes(attrs);
        context.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Uses FLAG_FULLSCREEN as both the value and the mask, so no other window flag changes.
     */
    public static void setFullscreen(Activity context) {
        context.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Compares element by element in order, so [a, b] against [b, a] is false and two empty lists
     * are true. Neither list may be null, and the first list may not hold null elements, since
     * equals is called on them.
     */
    public static boolean compare(List array, List array2) {
        boolean result = false;
        if (array.size() != array2.size()) {
            return result;
        }
        for (int i = 0; i < array.size(); i++) {
            if (!array.get(i).equals(array2.get(i))) {
                return result;
            }
        }
        return true;
    }


    /**
     * A null or empty name gives false, and NameNotFoundException gives false. Any other exception
     * during the lookup counts as installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            } catch (Exception e) {
                installed = true;
            }
        }
        return installed;
    }

    public static boolean isWechatInstalled(Context context) {
        return isAppInstalled(context, WECHAT_PACKAGE_NAME);
    }

    /**
     * Returns false only when the front task holds more than one activity. A null or empty task
     * list, or a single-activity task, gives true.
     */
    public static boolean bIsNeed2MainActivity(Context context) {

        boolean bNeed = true;
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> list = mActivityManager.getRunningTasks(1);
        if (list != null && !list.isEmpty()) {
            RunningTaskInfo info = list.get(0);
            if (info != null) {
                if (info.numActivities > 1) {
                    bNeed = false;
                }
            }
        }
        return bNeed;
    }



    /*
     * 判断当前程序是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        // Only a process named exactly like the package matches, so processes with a ":suffix"
        // name are not considered, and it must also report IMPORTANCE_FOREGROUND.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        if (appList != null) {
            for (RunningAppProcessInfo topActivity : appList) {
                if (topActivity.processName.equals(packageName) &&
                        topActivity.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppRunning(Context context) {
        // Same process-name match as isAppOnForeground, without the importance check, so any live
        // state of the main process counts.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        if (appList != null) {
            for (RunningAppProcessInfo topActivity : appList) {
                if (topActivity.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }




    /**
     * 将应用切换到前台
     *
     * @return 是否成功
     */
    public static boolean bringAppToFront(Context context) {
        // Finds the first of up to 20 running tasks whose top activity belongs to this package and
        // relaunches that activity class. REORDER_TO_FRONT brings the existing instance forward
        // instead of creating another, and NEW_TASK lets a non-activity context start it. Returns
        // true once an intent is started, false when no task matched.
        boolean success = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskList = am.getRunningTasks(20);
        String packageName = context.getPackageName();
        for (int i = 0; i < taskList.size(); i++) {
            if (packageName.equals(taskList.get(i).topActivity.getPackageName())) {
                String clsName = taskList.get(i).topActivity.getClassName(); //该App的当前activity
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName componentName = null;
                try {
                    componentName = new ComponentName(context, Class.forName(clsName));
                    intent.setComponent(componentName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                success = true;
                break;
            }
        }
        return success;
    }

    /**
     * The first subject string found in subjectName wins, in the order tested, so a name
     * containing two subject strings gets the earlier one. Null or unmatched names keep the
     * private chat label.
     */
    public static int getSubjectBackgroundResId(Context context, String subjectName) {
        int resId = R.drawable.label_chatroom_privatechat;
        if (subjectName != null) {
            if (subjectName.contains(context.getResources().getString(R.string.teacher_main_chemistry))) {
                resId = R.drawable.label_list_chemistry;
            } else if (subjectName.contains(context.getResources().getString(R.string.teacher_main_math))) {
                resId = R.drawable.label_list_math;
            } else if (subjectName.contains(context.getResources().getString(R.string.teacher_main_physical))) {
                resId = R.drawable.label_list_physical;
            } else if (subjectName.contains(context.getResources().getString(R.string.teacher_main_biology))) {
                //生物学科使用默认背景
            } else if (subjectName.contains(context.getResources().getString(R.string.teacher_main_chinese))) {
                resId = R.drawable.label_list_chinese;
            } else if (subjectName.contains(context.getResources().getString(R.string.teacher_main_english))) {
                resId = R.drawable.label_list_english;
            }
        }
        return resId;
    }

    /**
     * Compares activityName against the full class name of the front task's top activity; false
     * when no task is reported.
     */
    public static boolean isRunningActivity(Context context, String activityName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        String topActivityName = null;
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            topActivityName = runningTaskInfos.get(0).topActivity.getClassName();
        }
        return topActivityName == null ? false : topActivityName.equals(activityName);
    }


    public static int getMyDefaultAvatar() {
        int defaultAvatarId = getDefaultAvatar(SignInUser.getInstance().getUserSex());
        return defaultAvatarId;
    }

    /**
     * Sex value 1 selects the girl drawable; every other value gets the default drawable.
     */
    public static int getDefaultAvatar(int userSex) {
        int defaultAvatarId = R.drawable.defaultavatar_xiaoming;
        if (userSex == 1) {
            defaultAvatarId = R.drawable.defaultavatar_girl_xiaoming;
        }
        return defaultAvatarId;
    }

    public static int getDefaultAvatarPlaceholder() {
        return R.drawable.noavatar;
    }

    /**
     * 模拟按键
     * @param editText
     * @param KeyCode
     */
    public static void sendKeyEvent(EditText editText, int KeyCode) {
        // Sends a down event and then an up event, with the same time stamps, straight to the
        // EditText as from the virtual keyboard device. The field therefore handles a key press
        // without the input method; for example, KEYCODE_DEL removes the character before the
        // cursor.
        long eventTime = SystemClock.uptimeMillis();
        editText.dispatchKeyEvent(new KeyEvent(eventTime, eventTime,
                KeyEvent.ACTION_DOWN, KeyCode, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 72, InputDevice.SOURCE_KEYBOARD));
        editText.dispatchKeyEvent(new KeyEvent(eventTime, eventTime,
                KeyEvent.ACTION_UP, KeyCode, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 72, InputDevice.SOURCE_KEYBOARD));
    }

    /**
     * 判断老师id是否在老师列表里面
     * @param teacherList
     * @param teacherId
     * @return
     */
    public static boolean isTeacherInclude(List<Teacher> teacherList, int teacherId) {
        // A null or empty list gives false, null entries are skipped, and the match is on
        // teacher_id.
        if (teacherList != null && teacherList.size() != 0) {
            for (Teacher teacher : teacherList) {
                if (teacher != null && teacher.teacher_id == teacherId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示聊天室老师标签
     * @param view
     * @param text
     * @param chatroomTeacherList
     * @param userInfo
     */
    public static void showChatRoomAdminTip(View view, TextView text,
                                            List<Teacher> chatroomTeacherList, UserProfile userInfo) {
        // The tip is hidden for a null profile, a non-admin, or while GlobalData reports a live
        // session. A signed-in teacher sees every admin: their own profile gets the plain admin
        // text, and another teacher's gets the formatted text with that teacher_name. Other
        // viewers see the tip only when the profile's teacher_id is in GlobalData's chatroom
        // teacher list. A null view or text does nothing.
        if (view != null && text != null) {
            if (userInfo == null) {
                view.setVisibility(View.GONE);
            } else {
                if (!userInfo.isAdmin() || GlobalData.getInstance().isLiving()) {
                    view.setVisibility(View.GONE);
                } else {
                    if (SignInUser.getInstance().isTeacher()) {
                        if (userInfo.teacher_id == SignInUser.getInstance().getTeacherId()) {
                            text.setText(R.string.chatroom_admin);
                        } else {
                            Resources resources = text.getContext().getResources();
                            String teacherFormat = resources.getString(R.string.chatroom_other_teacher_admin);
                            String teacherName = String.format(teacherFormat, userInfo.teacher_name);
                            text.setText(teacherName);
                        }
                        view.setVisibility(View.VISIBLE);
                    } else if (AppUtils.isTeacherInclude(GlobalData.getInstance().getChatroomTeacherList(), userInfo.teacher_id)) {
                        text.setText(R.string.chatroom_admin);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * 手机类型
     *
     * @return
     */
    public static String getMobileType() {

        // Build fields are fixed for the device, so these getters return the same value on every
        // call.
        return android.os.Build.MODEL;


    }

    /**
     * 手机品牌
     *
     * @return
     */
    public static String getMobileBrand() {

        return android.os.Build.BRAND;


    }

    /**
     * 手机ID
     *
     * @return
     */
    public static String getMobileID() {

        return android.os.Build.ID;


    }

    /**
     * 版本
     *
     * @return
     */
    public static String getMobileVersion() {

        return android.os.Build.VERSION.RELEASE;


    }
    /**
     * 厂商
     *
     * @return
     */
    public static String getManufacturer() {

        return android.os.Build.MANUFACTURER;
    	
    	
    }
    
    /**
     * The only intent action handJumpAction accepts; any other action returns false.
     */
    public static final String JUMP_ACTION = "com.lorrorex.courser.intent.action.JUMP";
    /**
     * Intent extra holding the jump URL that handJumpAction parses.
     */
    public static final String JUMP_URL_KEY = "jumpUrl";
    /**
     * Matched as substrings of the jump URL, with "video" tested before "live".
     */
    public static final String JUMP_TARGET_VIDEO = "video";
    public static final String JUMP_TARGET_LIVE = "live";

    /**
     * Requires JUMP_ACTION and a non-empty jumpUrl. The id is the last digit run from getJumpId,
     * and a negative id returns false at once. With "app/live/88" the id is 88 and there is no
     * "video" substring, so a signed-in user opens live detail 88 and anyone else goes to login;
     * both paths return true. A URL containing both words takes the course path, and one with
     * neither returns false.
     */
    public static boolean handJumpAction(Context context, Intent intent) {
        boolean handlerSuccess = false;
        if (intent != null) {

            if (JUMP_ACTION.equals(intent.getAction())) {
                MyLogger.d("handJumpAction", "receive jump action");
                String jumpUrl = intent.getStringExtra(JUMP_URL_KEY);
                MyLogger.d("handJumpAction", "jumpUrl = " + jumpUrl);
                if (!TextUtils.isEmpty(jumpUrl)) {
                    int id = getJumpId(jumpUrl);
                    if (id < 0) {
                        return handlerSuccess;
                    }
                    if (jumpUrl.contains(JUMP_TARGET_VIDEO)) {
                        Course videoCourse = new Course();
                        videoCourse.video_id = id;
                        MyLogger.d("handJumpAction", "jump action: skip to course");
                        skipToCourse(context, videoCourse);
                        handlerSuccess = true;
                    } else if (jumpUrl.contains(JUMP_TARGET_LIVE)) {
                        if (SignInUser.getInstance().isSignIn()) {
                            MyLogger.d("handJumpAction", "jump action: skip to live detail");
                            skipToLiveDetail(context, id);
                        } else {
                            skipToLogin(context);
                        }
                        handlerSuccess = true;
                    }
                }
            }
        }
        return handlerSuccess;
    }

    /**
     * Same parsing as getForwardKey: the last digit run in the URL, or -1 when there are no
     * digits, the URL is null or the number overflows int.
     */
    private static int getJumpId(String jumpUrl){
        int id = -1;
        try{
            String keyStringArray[] = jumpUrl.split("[\\D]+");
            String keyString = keyStringArray[keyStringArray.length - 1];
            if (!TextUtils.isEmpty(keyString)) {
                id = Integer.parseInt(keyString);
            }
        } catch (Exception e){
            id = -1;
        }
        return id;
    }

    /**
     * 跳转到普通视频课程
     *
     * @param context
     * @param course
     */
    public static void skipToCourse(Context context, Course course) {
        // The intent carries no course, so the course reaches the next screen only through
        // GlobalData and must be stored before startActivity. NEW_TASK is required because the
        // start goes through the application context.
        GlobalData.getInstance().setSelectedCourse(course);
        GlobalData.getInstance().setStartType(0);
        Intent intent = new Intent(context, CourseMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("skipFromPush", true);

        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 跳转到直播详情页面
     *
     * @param context
     * @param liveId
     */
    public static void skipToLiveDetail(Context context, int liveId) {
        // Passes the id as "liveId" with the "skipFromPush" marker; the start goes through the
        // application context, hence NEW_TASK.
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("liveId", liveId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("skipFromPush", true);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 跳转到登录页面
     *
     * @param context
     */
    public static void skipToLogin(Context context) {
        // Opens the auth screen in login mode through the "typeKey" extra.
        Intent intent = new Intent(context, RegisterAndLoginActivity.class);
        intent.putExtra("typeKey", RegisterAndLoginActivity.TYPE_LOGIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("skipFromPush", true);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Measures each adapter item with measure(0, 0), an unspecified spec, and sets the list height
     * to their sum plus one divider between each pair: 3 items of 100 px with 2 px dividers give
     * 304. Each item is built anew because no convert view is passed, so cost grows with the item
     * count. The list must already have layout params.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if(listView == null){
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 将整数除以10000，并按指定位数四舍五入为double
     * @param num 需要转换的值（十进制）
     * @param scale 保留的位数
     * @return
     */
    public static double getBigDecimal(int num,int scale){
        // Divides by 10000.0, then rounds half up to scale digits: 12345 at scale 2 gives 1.23,
        // and 15500 at scale 0 gives 2. Returning from finally means any failure yields 0.
        double result = 0;
        try {
            BigDecimal bigDecimal =new BigDecimal(num/10000.0);
            result=bigDecimal.setScale(scale,BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            return result;
        }
    }
    /**
     * Copies Course fields into a new LiveCourse. video_id fills both live_id and video_id,
     * teacher_name fills both name fields, live_start fills both live_start and live_start_week,
     * and real_price comes from real_diamond_price. tagList is shared by reference and a null
     * update_time becomes 0. course must be non-null, and a non-empty video_subject must be
     * numeric, because parseInt throws otherwise.
     */
    public static LiveCourse getInitLiveCourseData(Course course){
    	LiveCourse liveData = new LiveCourse();
    	liveData.live_id = course.video_id;
    	liveData.live_name = course.video_title;
    	liveData.live_subject_name = course.video_subject_name;
    	liveData.live_cover = course.video_cover;
    	liveData.live_status = course.live_status;
    	liveData.orig_price = course.orig_price;
    	liveData.real_price = course.real_diamond_price;
    	liveData.live_date = course.live_date;
    	liveData.live_start = course.live_start;
    	liveData.live_end = course.live_end;
    	if(!TextUtils.isEmpty(course.video_subject)){
    		liveData.live_subject_id = Integer.parseInt(course.video_subject);
    	}
    	liveData.video_id = course.video_id;
    	liveData.left_head = course.left_head;
    	liveData.total_head = course.total_head;
    	liveData.has_bought = course.bought;
    	liveData.teacher_name = course.teacher_name;
    	liveData.tagList = course.tagList;
    	liveData.update_time = course.update_time == null ? 0 : course.update_time;
    	liveData.teacherName = course.teacher_name;
    	if(course.teacher_icon != null){
    		TeacherIconData teacherIcon =  new TeacherIconData();
    		teacherIcon.url = course.teacher_icon.url;
    		// Icon sizes become strings by concatenation, so a height of 120 becomes "120".
    		teacherIcon.height = ""+course.teacher_icon.height;
    		teacherIcon.width = ""+course.teacher_icon.width;
    		liveData.teacher_icon = teacherIcon;
    	}
    	liveData.live_start_week = course.live_start;
    	liveData.subject_short_name = course.subject_short_name;
    	liveData.status_str = course.status_str;
    	
    	return liveData;

    }

    public static String getNetSpeed(Context context) {
        // Reads the device-wide received total in KB when per-UID counters are supported, and 0
        // otherwise.
        long nowTotalRxBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid)==TrafficStats.UNSUPPORTED ? 0 :(TrafficStats.getTotalRxBytes()/1024);
        long nowTimeStamp = System.currentTimeMillis();
        // KB per second since the previous call: 5000 KB and then 5600 KB 2000 ms later give 600 *
        // 1000 / 2000 = 300. Calls must be at least 1 ms apart, since the elapsed time is the
        // divisor.
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
        // Stores this sample as the baseline, so every caller shares one interval chain.
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;

        return String.valueOf(speed) + " kb/s";
    }

    /**
     * 启动智齿客服会话
     *
     * @param uid
     */
    public static void startSobot(Context context, String uid) {
        // Starts the chat library's session with the configured app key and the given uid.
        Information info = new Information();
        info.setAppkey(ServerConfig.sobotAppKey);
        info.setUid(uid);
        SobotApi.startSobotChat(context, info);
    }

    /**
     * 计算本地未读消息状态，结果通过 NewMessageNotifyEvent 发给各页面的消息红点
     */
    public static void checkNewMessage(Activity activity) {
        // Posts on the default EventBus the event built from NewMsgDBUtils.haveNewMessage(), so
        // every registered subscriber receives the same flag.
        EventBus.getDefault().post(NewMessageNotifyEvent.build(NewMsgDBUtils.haveNewMessage()));
    }
}
