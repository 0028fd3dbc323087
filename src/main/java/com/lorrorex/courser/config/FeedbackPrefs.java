/*
 * Singleton over a third private SharedPreferences file. It keeps the signed-in user's profile as
 * Gson JSON, the user id, several phone numbers and feedback timestamps. The profile is parsed
 * again on each read, and saving null removes it. getInt and putInt also give raw access to any
 * int key in the same file, next to the named keys.
 */
package com.lorrorex.courser.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorrorex.courser.model.contact.UserProfile;

/**
 * 用户相关的本地记录：登录用户资料、联系电话和反馈的提交时间。
 */
public class FeedbackPrefs {

    /**
     * A file of its own, separate from AppPreferences and AppSettings.
     */
    private static final String PREF_NAME = "courser_user_prefs";

    private static final String KEY_USER_PROFILE = "user_profile";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_PHONE = "live_phone";
    /**
     * KEY_PHONE and KEY_CONTACT_PHONE are independent of KEY_MOBILE; only setContact writes the
     * mobile key under another name.
     */
    private static final String KEY_CONTACT_PHONE = "contact_phone";
    private static final String KEY_SUBMIT_TIME = "live_submit_time";
    private static final String KEY_LAST_FEEDBACK_TIME = "last_feedback_time";
    private static final String KEY_FEEDBACK_TEXT = "feedback_text";

    private static FeedbackPrefs instance;
    private final SharedPreferences preferences;

    private FeedbackPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized FeedbackPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackPrefs(context);
        }
        return instance;
    }

    public UserProfile getUserProfile() {
        // An empty value and corrupt JSON both give null, so callers see no profile instead of an
        // exception.
        String json = preferences.getString(KEY_USER_PROFILE, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserProfile.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void saveUserProfile(UserProfile profile) {
        // null removes the key rather than storing the JSON text null.
        if (profile == null) {
            clearUserProfile();
        } else {
            preferences.edit().putString(KEY_USER_PROFILE, new Gson().toJson(profile)).apply();
        }
    }

    public void clearUserProfile() {
        preferences.edit().remove(KEY_USER_PROFILE).apply();
    }

    public String getUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(KEY_USER_ID, userId).apply();
    }

    /**
     * Raw access with a key chosen by the caller; 0 when absent. Using a key that holds a string
     * here makes getInt throw ClassCastException.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** 登录、反馈时填写的手机号 */
    public String getMobile() {
        return preferences.getString(KEY_MOBILE, "");
    }

    public void setMobile(String mobile) {
        preferences.edit().putString(KEY_MOBILE, mobile).apply();
    }

    /** 绑定手机后记下的号码，与 getMobile 读同一个值 */
    public void setContact(String mobile) {
        // Overwrites the same mobile number that setMobile writes.
        setMobile(mobile);
    }

    public String getPhone() {
        return preferences.getString(KEY_PHONE, "");
    }

    public void setPhone(String phone) {
        preferences.edit().putString(KEY_PHONE, phone).apply();
    }

    public String getContactPhone() {
        return preferences.getString(KEY_CONTACT_PHONE, "");
    }

    public void saveContactPhone(String phone) {
        preferences.edit().putString(KEY_CONTACT_PHONE, phone).apply();
    }

    /** 秒 */
    public long getSubmitTime() {
        // 0 when nothing has been submitted.
        return preferences.getLong(KEY_SUBMIT_TIME, 0L);
    }

    /**
     * Callers must pass seconds to match getSubmitTime.
     */
    public void setSubmitTime(long seconds) {
        preferences.edit().putLong(KEY_SUBMIT_TIME, seconds).apply();
    }

    /** 秒 */
    public long getLastFeedbackTime() {
        // 0 when no feedback time is saved.
        return preferences.getLong(KEY_LAST_FEEDBACK_TIME, 0L);
    }

    public void setLastFeedbackTime(long seconds) {
        preferences.edit().putLong(KEY_LAST_FEEDBACK_TIME, seconds).apply();
    }

    public void saveLastFeedbackTime(Long seconds) {
        // null is stored as 0, the same as no feedback time. Unboxing a null Long directly would
        // throw.
        setLastFeedbackTime(seconds == null ? 0L : seconds);
    }

    public void setFeedbackText(String text) {
        preferences.edit().putString(KEY_FEEDBACK_TEXT, text).apply();
    }
}
