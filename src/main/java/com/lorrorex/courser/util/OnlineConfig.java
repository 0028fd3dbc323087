/*
 * Reads remote parameters through the Umeng OnlineConfigAgent and turns them into typed values,
 * falling back to a caller default when a parameter is absent or empty. A lazily created single
 * instance picks a key prefix once, from ServerConfig.environment. setAuditConfig adds that prefix
 * to each key name, so test builds read their own set of parameters. It gathers the values into an
 * AuditConfig with nested AndroidConfig and PlayerConfig objects and hands the result to
 * AppPreferences to save.
 */
package com.lorrorex.courser.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.model.contact.AndroidConfig;
import com.lorrorex.courser.model.contact.AuditConfig;
import com.lorrorex.courser.model.contact.PlayerConfig;
import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * *友盟在线参数：<br>
 */
public class OnlineConfig {

    private static OnlineConfig config = null;
    /**
     * The prefix is set only once, in the constructor, so a change to ServerConfig.environment
     * after the first getInstance call has no effect on it.
     */
    public String DEV = "";// 如果app现在是测试环境，那么要在一些参数名字之前添加 DEV前缀。

    public static final String PLAYER_SYNC_DROP_FRAME = "sync_dropframe";// 播放器 是否丢帧

    /**
     * These are base key names; setAuditConfig reads them as DEV + name, so in environment 0 or 2
     * this key becomes "dev_isShowThirdLogin".
     */
    public String ISSHOWTHIRDLOGIN = "isShowThirdLogin";
    public String OSDMAXLENGTH = "OSDMaxLength";
    public String ISLIVERECTIFY = "isLiveRectify";
    public String ISOSDALPHA = "isOSDAlpha";
    public String ISOSDREFRESH = "isOSDRefresh";
    public String ISOSDSHOW = "isOSDShown";
    public String RONGYUNONLY = "rongyun_only";
    public String FORCEFILLPROFILE = "forceFillProfile";
    public String SHOWEXCHANGE = "showExchangeButton";
    public String EXCHANGEURL = "exchangeUrl";
    public String REGISTERPUSH = "registerPush";
    public String IS_OSD_ALPHA_NEW = "isOSDAlphaNew";
    public String REPORTINFOURL = "reportInfoURL";
    public String REPORTINFOTEL = "reportInfoTEL";
    public String REPORTINFOQQ = "reportInfoQQ";
    public String REPORTINFOQQURL = "reportInfoQQURL";
    public String UPDATESYSTEM = "updateSystem";

    private OnlineConfig() {
        // Environments 0 and 2 get the "dev_" prefix; any other value reads the unprefixed
        // production keys.
        if (ServerConfig.environment == 2 || ServerConfig.environment == 0) {
            DEV = "dev_";
        } else {// 如果是正式环境就把 DEV前缀 去掉
            DEV = "";
        }
    }

    /**
     * The instance is created on the first call and reused after that, so the prefix chosen then
     * stays fixed.
     */
    public static OnlineConfig getInstance() {
        if (config == null) {
            config = new OnlineConfig();
        }
        return config;
    }

    /**
     * An empty string from the agent counts as missing, the same as null, so a parameter set to ""
     * yields defaultValue rather than "".
     */
    public String getStringOnlineValue(Context context, String keyName, String defaultValue) {
        String string = OnlineConfigAgent.getInstance().getConfigParams(context, keyName);
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        return defaultValue;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any case; other non-empty text such as
     * "1" or "yes" gives false, not the default.
     */
    public boolean getBooleanOnlineValue(Context context, String keyName, boolean defaultValue) {
        String string = OnlineConfigAgent.getInstance().getConfigParams(context, keyName);
        if (!TextUtils.isEmpty(string)) {
            return Boolean.parseBoolean(string);
        }
        return defaultValue;
    }

    /**
     * For example "15" gives 15, while "15.0" or " 15" throws NumberFormatException and returns
     * defaultValue, because Integer.parseInt does not trim.
     */
    public int getIntOnlineValue(Context context, String keyName, int defaultValue) {
        String keyStr = OnlineConfigAgent.getInstance().getConfigParams(context, keyName);
        if (!TextUtils.isEmpty(keyStr)) {
            try {
                return Integer.parseInt(keyStr);
            } catch (NumberFormatException e) {
                // A non-numeric value falls back to the default.
            }
        }
        return defaultValue;
    }

    /**
     * For example "0.5" gives 0.5f; Float.parseFloat ignores surrounding whitespace, unlike the
     * int reader.
     */
    public float getFloatOnlineValue(Context context, String keyName, float defaultValue) {
        String string = OnlineConfigAgent.getInstance().getConfigParams(context, keyName);
        if (!TextUtils.isEmpty(string)) {
            try {
                return Float.parseFloat(string);
            } catch (NumberFormatException e) {
                // As with the int reader, unparseable text falls back to the default.
            }
        }
        return defaultValue;
    }

    /**
     * *update the UM Online Param, from value to Config
     */
    public void setAuditConfig(Context context) {
        // A fresh AuditConfig is built on each call, so every field is read again, and a parameter
        // removed remotely falls back to its default instead of keeping an earlier value.
        AuditConfig auditConfig = new AuditConfig();
        AndroidConfig androidConfig = new AndroidConfig();
        androidConfig.setShowThirdLogin(getBooleanOnlineValue(context, DEV + ISSHOWTHIRDLOGIN, false));
        auditConfig.setAndroidConfig(androidConfig);

        // Defaults used when a parameter is missing: live rectify false, OSD alpha 0.2, max length
        // 10, refresh interval 60 (read from the ISOSDREFRESH key), and OSD shown true.
        PlayerConfig playerConfig = new PlayerConfig();
        playerConfig.setLiveRectify(getBooleanOnlineValue(context, DEV + ISLIVERECTIFY, false));
        playerConfig.setOsdAlpha(getFloatOnlineValue(context, DEV + ISOSDALPHA, 0.2f));
        playerConfig.setOsdMaxLength(getIntOnlineValue(context, DEV + OSDMAXLENGTH, 10));
        playerConfig.setOsdRefreshInterval(getIntOnlineValue(context, DEV + ISOSDREFRESH, 60));
        playerConfig.setOSDShown(getBooleanOnlineValue(context, DEV + ISOSDSHOW, true));
        auditConfig.setPlayerConfig(playerConfig);

        auditConfig.setRongyun_only(getBooleanOnlineValue(context, DEV + RONGYUNONLY, false));

        auditConfig.setForceFillProfile(getBooleanOnlineValue(context, DEV + FORCEFILLPROFILE, false));
        auditConfig.setShowExchange(getBooleanOnlineValue(context, DEV + SHOWEXCHANGE, false));
        auditConfig.setExchangeUrl(getStringOnlineValue(context, DEV + EXCHANGEURL, ""));
        // Saving comes last, after every value has been read, so the stored object is complete;
        // this class keeps no copy of it.
        AppPreferences.getInstance(context).saveAuditConfig(auditConfig);
    }

}
