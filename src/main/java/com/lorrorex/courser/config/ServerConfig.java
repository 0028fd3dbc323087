/*
 * Static endpoint and key settings, read once when the class loads. All API hosts share one base
 * url taken from system properties and given a trailing slash. The secure host and the vod host
 * can be set separately. Logging is on outside production or in a debug build.
 */
package com.lorrorex.courser.config;

import com.lorrorex.courser.BuildConfig;

/**
 * 服务器配置。所有主机都来自设置 courser.server（系统属性），默认是正式域名；
 * 运行和测试时把它指向本机的桩服务器，例如 -Dcourser.server=http://localhost:8090/ 。
 * 每个主机都以 "/" 结尾，接口路径直接拼在后面。
 */
public class ServerConfig {

    /** 0 开发, 1 正式, 2 测试, 3 预发布 */
    public static int environment = Integer.getInteger("courser.environment", 1);

    private static final String server = withSlash(System.getProperty("courser.server", "http://api.lessons.example/"));

    public static String apiHost = server;
    /**
     * Falls back to the base server and is given a trailing slash again.
     */
    public static String apiSecureHost = withSlash(System.getProperty("courser.secureServer", server));
    public static String postHost = server;
    public static String admHost = server;
    public static String mediaHost = server;
    /**
     * A bare host name with no scheme and no added slash, unlike the hosts above.
     */
    public static String vodHost = System.getProperty("courser.vodHost", "vod.lessons.example");

    public static String sobotAppKey = "YOUR_SOBOT_APP_KEY";
    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String wechatPayAppId = "YOUR_WECHAT_APP_ID";

    /** 播放器原生日志级别 */
    public static int playerNativeLogLevel = 4;

    public static boolean isDebugBuild = BuildConfig.DEBUG;
    /**
     * Computed once at load, so changing environment later does not update it, while isProduction
     * reads the current value.
     */
    public static boolean loggingEnabled = environment != 1 || BuildConfig.DEBUG;

    public static boolean isProduction() {
        return environment == 1;
    }

    private static String withSlash(String host) {
        // Adds a slash only when one is missing, so the result never ends with two.
        return host.endsWith("/") ? host : host + "/";
    }
}
