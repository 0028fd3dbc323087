/*
 * Hosts one fragment, chosen by the int "typeKey" intent extra through FragmentFactory, for the
 * register and login flow. onCreate copies the intent extras into the fragment's arguments: the
 * phone number only for the login type, the check-login flag, skipTag, and the temporary session
 * id only when skipTag is TAG_TEMP_SESSION. Activity results are forwarded to UMShareAPI. The back
 * key is either swallowed or first passed to the fragment, depending on skipTag.
 */
package com.lorrorex.courser.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.fragment.shared.FragmentFactory;
import com.umeng.socialize.UMShareAPI;

/**
 * 注册登录界面
 */
public class RegisterAndLoginActivity extends BaseActivity {
    public static final int TAG_REGISTER = 1001;
    public static final int TAG_TEMP_SESSION = 1002;
    /**
     * With this skipTag the back key is consumed and the screen cannot be left with it.
     */
    public static final int TAG_NO_BACK = 1003;
    /** 登录页（FragmentFactory 类型 1） */
    public static final int TYPE_LOGIN = 1;
    /** 从“我的”页头部打开设置页（FragmentFactory 类型 6） */
    public static final int OPEN_SETTING_LOGIN = 6;
    public static final String PHONE_NUMBER_KEY = "phone_number";
    public static final String CHECK_LOGIN_KEY = "check_login";
    private int skipTag;
    private String phoneNumber;
    /**
     * Defaults to true when the extra is missing.
     */
    private boolean checkLogin = true;
    private int type;

    private BaseFragment contentFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_contentframe);
        skipTag = getIntent().getIntExtra("skipTag", 0);
        phoneNumber = getIntent().getStringExtra(PHONE_NUMBER_KEY);
        checkLogin = getIntent().getBooleanExtra(CHECK_LOGIN_KEY, true);
        // Without a "typeKey" extra, FragmentFactory type 6 (OPEN_SETTING_LOGIN) is shown.
        type = getIntent().getIntExtra("typeKey", OPEN_SETTING_LOGIN);
        contentFragment = FragmentFactory.create(type);

        Bundle bundle = new Bundle();
        // The phone number is forwarded only to the login fragment (type 1) and only when it is
        // non-empty.
        if (!TextUtils.isEmpty(phoneNumber) && type == TYPE_LOGIN) {
            bundle.putString(PHONE_NUMBER_KEY, phoneNumber);
        }

        bundle.putBoolean(CHECK_LOGIN_KEY, checkLogin);
        bundle.putInt("skipTag", skipTag);
        if (skipTag == TAG_TEMP_SESSION) {
            bundle.putString("extra_key_temp_session_id", this.getIntent().getStringExtra("extra_key_temp_session_id"));
        }

        contentFragment.setArguments(bundle);
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment).commitAllowingStateLoss();
    }

    public int getType() {
        return type;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from other activities to the Umeng share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the event, so the default back handling never runs.
            if (skipTag == TAG_NO_BACK) {
                return true;
            } else {
                // The fragment is notified first, then default key handling still runs.
                contentFragment.onBackPressed();
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
