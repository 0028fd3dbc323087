/*
 * Process-wide singleton over one private SharedPreferences file. It holds sign-in state, the
 * audit config saved as Gson JSON, filter JSON, welcome page values, the storage card choice,
 * guide flags and per-user task markers. Writes use apply, so later reads through the same object
 * see them at once while the disk write finishes in the background. Several setters are aliases
 * that write another setter's key, so each such pair always reads back one shared value.
 */
package com.lorrorex.courser.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorrorex.courser.model.contact.AndroidConfig;
import com.lorrorex.courser.model.contact.AuditConfig;
import com.lorrorex.courser.model.contact.PlayerConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用的本地配置，全部存放在 SharedPreferences 中。
 */
public class AppPreferences {

    /**
     * The file name and every key below identify stored data, so renaming any of them drops what
     * was saved under the old name.
     */
    private static final String PREF_NAME = "courser_app_prefs";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_SIGN_IN_TIME = "sign_in_time";
    private static final String KEY_NEW_USER = "new_user";
    private static final String KEY_REGISTER_GUIDE_SHOWN = "register_guide_shown";
    private static final String KEY_AUDIT_CONFIG = "audit_config";
    private static final String KEY_CONTENT_FILTER = "content_filter";
    private static final String KEY_CONTENT_FILTER_DATA = "content_filter_data";
    private static final String KEY_LIVE_COURSE_FILTER = "live_course_filter";
    private static final String KEY_COVER_URL = "welcome_cover_url";
    private static final String KEY_SPLASH_DELAY = "welcome_hold_time";
    private static final String KEY_CONTRACT_ACCEPTED = "contract_accepted";
    private static final String KEY_USE_EXT_SDCARD = "use_ext_sdcard";
    private static final String KEY_GUIDE_ENABLED = "guide_enabled";
    private static final String KEY_RULE_SHOWN = "cafe_rule_shown";
    private static final String KEY_POST_RULE_SHOWN = "post_rule_shown";
    /**
     * Prefix of per-user task keys, built as task_ plus the enum name, an underscore and the user
     * id, for example task_TEACHER_42.
     */
    private static final String KEY_TASK = "task_";

    /** 每个用户只提示一次（TEACHER）或每天提示一次（USER_DATA）的任务 */
    public enum TaskType {
        /**
         * Constant names become part of stored keys, so renaming one resets every saved marker of
         * that type.
         */
        TEACHER, USER_DATA
    }

    private static AppPreferences instance;
    private final SharedPreferences preferences;

    /**
     * The application context is stored so the singleton does not keep an activity alive.
     */
    private AppPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used. Later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    // ---- 登录 ----

    public void setToken(String token) {
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public void clearUserInfo() {
        // Token and user info are removed in one edit. Sign-in time and the new user flag remain.
        preferences.edit().remove(KEY_USER_INFO).remove(KEY_TOKEN).apply();
    }

    public long getSignInTime() {
        // 0 means no sign-in time has been recorded yet.
        return preferences.getLong(KEY_SIGN_IN_TIME, 0L);
    }

    /** 发起登录时记下时间，刚登录的一小段时间内不处理会话过期的状态码 */
    public void setRequestingLogin(boolean requesting) {
        // false leaves the stored time as it is and does not clear it.
        if (requesting) {
            preferences.edit().putLong(KEY_SIGN_IN_TIME, System.currentTimeMillis()).apply();
        }
    }

    /** 注册成功即登录：记下登录时间并标记为新用户 */
    public void setSignedIn(boolean signedIn) {
        // The new user flag is written for both values, so setSignedIn(false) clears it while
        // keeping the last sign-in time.
        SharedPreferences.Editor editor = preferences.edit().putBoolean(KEY_NEW_USER, signedIn);
        if (signedIn) {
            editor.putLong(KEY_SIGN_IN_TIME, System.currentTimeMillis());
        }
        editor.apply();
    }

    public boolean isNewUser() {
        return preferences.getBoolean(KEY_NEW_USER, false);
    }

    public void setRegisterGuideShown(boolean shown) {
        preferences.edit().putBoolean(KEY_REGISTER_GUIDE_SHOWN, shown).apply();
    }

    // ---- 审核配置 ----

    public void saveAuditConfig(AuditConfig auditConfig) {
        // Same as setAuditConfig.
        setAuditConfig(auditConfig);
    }

    public void setAuditConfig(AuditConfig auditConfig) {
        // A null config is stored as the JSON text null, which Gson parses back to null in
        // getAuditConfig.
        preferences.edit().putString(KEY_AUDIT_CONFIG, new Gson().toJson(auditConfig)).apply();
    }

    private AuditConfig getAuditConfig() {
        // Parsed again on every call, so each getter below sees the latest saved config.
        // Unparseable JSON yields null instead of throwing.
        String json = preferences.getString(KEY_AUDIT_CONFIG, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AuditConfig.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public AndroidConfig getAndroidConfig() {
        AuditConfig config = getAuditConfig();
        // null when no config is saved.
        return config == null ? null : config.getAndroidConfig();
    }

    public PlayerConfig getPlayerConfig() {
        AuditConfig config = getAuditConfig();
        return config == null ? null : config.getPlayerConfig();
    }

    public boolean isExchangeEnabled() {
        AuditConfig config = getAuditConfig();
        // false when no config is saved.
        return config != null && config.isShowExchange();
    }

    public String getExchangeUrl() {
        AuditConfig config = getAuditConfig();
        // Without a saved config this returns an empty string, not null.
        return config == null ? "" : config.getExchangeUrl();
    }

    // ---- 筛选条件 ----

    public String getContentFilter() {
        return preferences.getString(KEY_CONTENT_FILTER, "");
    }

    public void setContentFilter(String json) {
        preferences.edit().putString(KEY_CONTENT_FILTER, json).apply();
    }

    /**
     * saveContentFilter and setCourseFilter both write KEY_CONTENT_FILTER, so the last of the
     * three content or course filter setters to run wins.
     */
    public void saveContentFilter(String json) {
        setContentFilter(json);
    }

    /**
     * Shares the content filter key rather than having a course key of its own.
     */
    public void setCourseFilter(String json) {
        setContentFilter(json);
    }

    public String getContentFilterData() {
        return preferences.getString(KEY_CONTENT_FILTER_DATA, "");
    }

    public void setContentFilterData(String json) {
        preferences.edit().putString(KEY_CONTENT_FILTER_DATA, json).apply();
    }

    /**
     * Kept under its own key, separate from the content filter.
     */
    public String getLiveCourseFilter() {
        return preferences.getString(KEY_LIVE_COURSE_FILTER, "");
    }

    public void setLiveCourseFilter(String json) {
        preferences.edit().putString(KEY_LIVE_COURSE_FILTER, json).apply();
    }

    // ---- 欢迎页 ----

    public String getCoverUrl() {
        // Holds the url saved by setWelcomeCoverUrl; empty when none is saved.
        return preferences.getString(KEY_COVER_URL, "");
    }

    public void setWelcomeCoverUrl(String url) {
        preferences.edit().putString(KEY_COVER_URL, url).apply();
    }

    public int getSplashDelay() {
        // Stored as int; 0 when no value is saved.
        return preferences.getInt(KEY_SPLASH_DELAY, 0);
    }

    public void setWelcomeHoldTime(long millis) {
        // The long is cast to int, so a value above Integer.MAX_VALUE milliseconds wraps around.
        preferences.edit().putInt(KEY_SPLASH_DELAY, (int) millis).apply();
    }

    public boolean isDataReported() {
        // Reads the flag that setContractAccepted writes.
        return preferences.getBoolean(KEY_CONTRACT_ACCEPTED, false);
    }

    public void setContractAccepted(boolean accepted) {
        preferences.edit().putBoolean(KEY_CONTRACT_ACCEPTED, accepted).apply();
    }

    // ---- 存储卡 ----

    public boolean isUseExtSdcard() {
        return preferences.getBoolean(KEY_USE_EXT_SDCARD, false);
    }

    public boolean isExtSdcardSelected() {
        // Same value as isUseExtSdcard.
        return isUseExtSdcard();
    }

    public void setUseExtSdcard(boolean use) {
        preferences.edit().putBoolean(KEY_USE_EXT_SDCARD, use).apply();
    }

    /** 还没有选过存储位置时，下载前让用户选择 */
    public boolean isSdcardChooseEnabled() {
        // Checks only whether the key exists, so this stays true until setUseExtSdcard is called
        // once, with either value.
        return !preferences.contains(KEY_USE_EXT_SDCARD);
    }

    // ---- 引导与提示 ----

    public boolean isGuideEnabled() {
        // Defaults to true, so the guide shows until it is turned off.
        return preferences.getBoolean(KEY_GUIDE_ENABLED, true);
    }

    public void setGuideEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_GUIDE_ENABLED, enabled).apply();
    }

    /** 关闭“我的”页的引导横幅，与 isGuideEnabled 读同一个值 */
    public void setBannerHidden(boolean shown) {
        // Writes the guide flag directly: false hides the banner and also makes isGuideEnabled
        // return false.
        setGuideEnabled(shown);
    }

    public boolean isRuleShown() {
        return preferences.getBoolean(KEY_RULE_SHOWN, false);
    }

    public void setRuleShown(boolean shown) {
        preferences.edit().putBoolean(KEY_RULE_SHOWN, shown).apply();
    }

    public boolean isPostRuleShown() {
        return preferences.getBoolean(KEY_POST_RULE_SHOWN, false);
    }

    public void setPostRuleShown(boolean shown) {
        preferences.edit().putBoolean(KEY_POST_RULE_SHOWN, shown).apply();
    }

    /** 每个用户只返回一次 true */
    public boolean checkTask(String userId, TaskType type) {
        // One key per user and type; a null userId gives a key ending in _null.
        String key = KEY_TASK + type.name() + "_" + userId;
        // The first call for a key stores true and returns true; every later call returns false.
        if (preferences.getBoolean(key, false)) {
            return false;
        }
        preferences.edit().putBoolean(key, true).apply();
        return true;
    }

    /** 每个用户每天只返回一次 true */
    public boolean isTaskPending(String userId, TaskType type) {
        // Uses the same key format as checkTask but stores a date string. getBoolean on a string
        // value throws ClassCastException, so a given user and type must go through only one of
        // the two methods.
        String key = KEY_TASK + type.name() + "_" + userId;
        // Formatted as yyyyMMdd in the device's default time zone; the locale affects only the
        // digit form.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        // A second call on the same day returns false. The first call on a new day overwrites the
        // date and returns true.
        if (today.equals(preferences.getString(key, ""))) {
            return false;
        }
        preferences.edit().putString(key, today).apply();
        return true;
    }
}
