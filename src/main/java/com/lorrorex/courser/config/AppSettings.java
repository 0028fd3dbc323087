/*
 * Singleton over a second private SharedPreferences file with values that are not tied to a user:
 * the welcome screen flag, the version of the last guide shown, the new-version hint, first-time
 * markers, the last volunteer form inputs and popup bookkeeping. Each accessor maps to one key
 * with a fixed default, and writes use apply. Only shouldShowGuide works out its answer, by
 * comparing the installed package version with the stored one.
 */
package com.lorrorex.courser.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrorex.courser.util.DeviceUtils;

/**
 * 与用户无关的应用设置：欢迎页、新手引导、版本提示、弹窗和志愿填报的记录。
 */
public class AppSettings {

    /**
     * A different file name from AppPreferences, so keys in the two files cannot clash.
     */
    private static final String PREF_NAME = "courser_app_settings";

    private static final String KEY_SHOW_WELCOME = "show_welcome";
    private static final String KEY_VERSION_GUIDE = "version_guide";
    private static final String KEY_NEW_VERSION = "new_version";
    private static final String KEY_FIRST_COMMIT_ANSWER = "first_commit_answer";
    private static final String KEY_FIRST_WAKE_UP_VOLUNTEER = "first_wake_up_volunteer";
    private static final String KEY_VOLUNTEER_SCORE = "wake_up_volunteer_score";
    private static final String KEY_VOLUNTEER_PROVINCE = "wake_up_volunteer_province";
    private static final String KEY_VOLUNTEER_SUBJECT = "wake_up_volunteer_subject";
    private static final String KEY_POPUP_VERSION = "popup_version";
    private static final String KEY_POPUP_LAST_DATA = "popup_last_data";
    private static final String KEY_POPUP_LAST_SHOW = "popup_last_show";

    private static AppSettings instance;
    /**
     * Application context kept for the package version lookup in shouldShowGuide.
     */
    private final Context context;
    private final SharedPreferences preferences;

    private AppSettings(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public boolean isShowWelcome() {
        // true until setShowWelcome(false) is stored.
        return preferences.getBoolean(KEY_SHOW_WELCOME, true);
    }

    public void setShowWelcome(boolean show) {
        preferences.edit().putBoolean(KEY_SHOW_WELCOME, show).apply();
    }

    /** 当前版本还没有看过新手引导 */
    public boolean shouldShowGuide() {
        // The stored default is an empty string, so the guide shows once for each new version
        // until setVersionGuide records it. Calling equals on the returned version requires
        // getPackageVersion to return non-null.
        String version = DeviceUtils.getPackageVersion(context);
        return !version.equals(preferences.getString(KEY_VERSION_GUIDE, ""));
    }

    /**
     * Must receive the same string that getPackageVersion returns, or shouldShowGuide stays true.
     */
    public void setVersionGuide(String version) {
        preferences.edit().putString(KEY_VERSION_GUIDE, version).apply();
    }

    public boolean isNewVersion() {
        return preferences.getBoolean(KEY_NEW_VERSION, false);
    }

    public void setNewVersion(boolean newVersion) {
        preferences.edit().putBoolean(KEY_NEW_VERSION, newVersion).apply();
    }

    public boolean isFirstCommitAnswer() {
        // true until setFirstCommitAnswerDone runs. Nothing in this class sets it back to true.
        return preferences.getBoolean(KEY_FIRST_COMMIT_ANSWER, true);
    }

    public void setFirstCommitAnswerDone() {
        preferences.edit().putBoolean(KEY_FIRST_COMMIT_ANSWER, false).apply();
    }

    public boolean isFirstWakeUpVolunteer() {
        // Defaults to true; unlike the answer flag, it can be set back with
        // setFirstWakeUpVolunteer.
        return preferences.getBoolean(KEY_FIRST_WAKE_UP_VOLUNTEER, true);
    }

    public void setFirstWakeUpVolunteer(boolean first) {
        preferences.edit().putBoolean(KEY_FIRST_WAKE_UP_VOLUNTEER, first).apply();
    }

    public int getWakeUpVolunteerScore() {
        // 0 when no score is saved.
        return preferences.getInt(KEY_VOLUNTEER_SCORE, 0);
    }

    public void setWakeUpVolunteerScore(int score) {
        preferences.edit().putInt(KEY_VOLUNTEER_SCORE, score).apply();
    }

    public String getWakeUpVolunteerProvince() {
        // Empty when no province is saved.
        return preferences.getString(KEY_VOLUNTEER_PROVINCE, "");
    }

    public void setWakeUpVolunteerProvince(String province) {
        preferences.edit().putString(KEY_VOLUNTEER_PROVINCE, province).apply();
    }

    public int getWakeUpVolunteerSubject() {
        // 0 when no subject is saved.
        return preferences.getInt(KEY_VOLUNTEER_SUBJECT, 0);
    }

    public void setWakeUpVolunteerSubject(int subject) {
        preferences.edit().putInt(KEY_VOLUNTEER_SUBJECT, subject).apply();
    }

    public long getPopupVersion() {
        // 0 when no popup version is recorded.
        return preferences.getLong(KEY_POPUP_VERSION, 0L);
    }

    public void setPopupVersion(long version) {
        preferences.edit().putLong(KEY_POPUP_VERSION, version).apply();
    }

    public String getPopupLastData() {
        // Empty when no popup data is saved.
        return preferences.getString(KEY_POPUP_LAST_DATA, "");
    }

    public void setPopupLastData(String json) {
        preferences.edit().putString(KEY_POPUP_LAST_DATA, json).apply();
    }

    public long getPopupLastShow() {
        // 0 means no popup has been recorded as shown.
        return preferences.getLong(KEY_POPUP_LAST_SHOW, 0L);
    }

    public void setPopupLastShow(long time) {
        preferences.edit().putLong(KEY_POPUP_LAST_SHOW, time).apply();
    }
}
