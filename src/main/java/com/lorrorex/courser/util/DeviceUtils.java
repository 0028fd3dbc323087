/*
 * Static helpers that read device, network, screen and storage facts from Android system services.
 * Many of them return "" instead of throwing when a source is missing or fails. The only state is
 * the cached device id, guarded by class-level synchronization in getDeviceId. The Wi-Fi helpers
 * share getWifiManager, and the DHCP ones also share intToIp to print addresses.
 */
package com.lorrorex.courser.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 设备信息：设备号、版本、屏幕、网络地址、存储空间。
 */
public class DeviceUtils {

    /**
     * Set after the first lookup, so later calls return the same id without reading settings or
     * preferences again.
     */
    private static String deviceId;

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 10.3 dp at density 2.0 gives 20.6 + 0.5,
        // truncated to 21.
        return (int) (dp * scale + 0.5f);
    }

    /** 设备号：ANDROID_ID，取不到时用保存下来的随机 UUID */
    public static synchronized String getDeviceId(Context context) {
        // Synchronized so concurrent first calls cannot each generate and store a different
        // fallback id.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            // The fallback is a random UUID with dashes removed (32 hex characters), stored in the
            // "courser_device" preferences so the same id comes back after a restart.
            SharedPreferences prefs = context.getSharedPreferences("courser_device", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
        }
        deviceId = id;
        return deviceId;
    }

    public static String getPackageVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSversion() {
        return Build.VERSION.RELEASE;
    }

    public static String getKernelVersion() {
        String version = System.getProperty("os.version");
        return version == null ? "" : version;
    }

    public static String getDeviceCPU() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : "";
    }

    public static String getTotalRam(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        // totalMem is in bytes and is divided down to whole megabytes. Without an ActivityManager
        // it stays 0 and the result is "0M".
        return String.valueOf(info.totalMem / (1024 * 1024)) + "M";
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static String getWifiBSSID(Context context) {
        try {
            WifiManager wifi = getWifiManager(context);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String bssid = info == null ? null : info.getBSSID();
            return bssid == null ? "" : bssid;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = getWifiManager(context);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** 网关地址 */
    public static String getIpAddress(Context context) {
        try {
            WifiManager wifi = getWifiManager(context);
            DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
            // The device's own IPv4 address comes from getLocalIpAddress instead.
            return dhcp == null ? "" : intToIp(dhcp.gateway);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDNS(Context context) {
        try {
            WifiManager wifi = getWifiManager(context);
            DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
            return dhcp == null ? "" : intToIp(dhcp.dns1);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalIpAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4. The first non-loopback one wins, in the order the
                    // system lists interfaces and addresses.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            // getRealSize includes the area taken by system bars, so it can be larger than what
            // getScreenMetrics reports.
            display.getRealSize(point);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return point;
    }

    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableExternalMemorySize() {
        if (!isExitsSdcard()) {
            return 0L;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Free bytes usable by the app on external storage; 0 when none is mounted.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** 应用文件的根目录：有存储卡时用外部存储，否则用应用私有目录 */
    public static String getRootFilePath(Context context) {
        // The result depends on the mount state, so the same caller can get different roots at
        // different times.
        if (isExitsSdcard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public static void hideSystemUI(View view) {
        // Immersive sticky full screen: status and navigation bars are hidden, the layout is sized
        // as if they were absent so content does not jump, and a swipe shows them only briefly.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showSystemUI(View view) {
        // Setting only LAYOUT_STABLE clears every hide flag set by hideSystemUI while keeping the
        // layout stable.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
