/*
 * Shows the account security screen built from the signed-in user in SignInUser. The phone row
 * displays the bound number on white, or a "not bound" tip with a selector background when the
 * number is empty. The third-party row appears only when both the account source and the screen
 * name are non-empty. The screen listens for SignInEvent to refresh the phone row. Clicks on the
 * phone and password rows branch on whether a mobile number exists.
 */
package com.lorrorex.courser.activity.mylexue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.LeftRightView;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

/**
 * 类描述：账户安全<br>
 */

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    private LeftRightView thirdPartyItem, phoneItem;
    private View thirdPartyItemView;
    private ImageView thirdPartyIcon;

    private static final String TAG = "AccountSafeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mylexue_accountsafeactivity);

        thirdPartyItem = (LeftRightView) findViewById(R.id.accountactivity_src_item);
        phoneItem = (LeftRightView) findViewById(R.id.accountactivity_phone_item);
        thirdPartyItemView = findViewById(R.id.accountactivity_src_item_view);
        thirdPartyIcon = (ImageView) findViewById(R.id.accountactivity_src_icon);

        // The third-party row is display only, so it gets a blue right text and no image.
        thirdPartyItem.setRightTextColor(Color.parseColor("#0277fb"));
        thirdPartyItem.setImageVisibility(View.GONE);
        String phoneNumber = SignInUser.getInstance().getUserMobile();
        // isEmpty treats both null and "" as not bound.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneItem.setRightText(getString(R.string.mylexueactivity_no_bind_phone_tip));
            phoneItem.setBackgroundResource(R.drawable.list_selector);
            findViewById(R.id.accountactivity_phone_container).setBackgroundResource(R.drawable.list_selector);
        } else {
            phoneItem.setRightText(phoneNumber);
            phoneItem.setImageVisibility(View.GONE);
            phoneItem.setBackgroundColor(getResources().getColor(R.color.white));
            findViewById(R.id.accountactivity_phone_container).setBackgroundColor(getResources().getColor(R.color.white));
        }

        String accountSrc = SignInUser.getInstance().getAccountSrc();
        String screenName = SignInUser.getInstance().getScreenName();
        MyLogger.i(TAG, "accountSrc1 = " + accountSrc + " screenName = " + screenName);

        // If either value is empty, the whole third-party block is hidden and the phone row drops
        // its divider, since it is then the last row.
        if (TextUtils.isEmpty(accountSrc) || TextUtils.isEmpty(screenName)) {
            thirdPartyItemView.setVisibility(View.GONE);
            phoneItem.setDividerVisible(false);
        } else {
            thirdPartyItem.setRightText(screenName);

            MyLogger.i(TAG, "accountSrc2 = " + accountSrc);

            // Only "qq", "weixin" and "weibo" are matched, by exact case-sensitive comparison. Any
            // other source shows the screen name with the layout's default icon and left text.
            if (accountSrc.equals("qq")) {
                thirdPartyIcon.setImageResource(R.drawable.qq_icon);
                thirdPartyItem.setLeftText(getString(R.string.mylexueactivity_QQ_tip));
            } else if (accountSrc.equals("weixin")) {
                thirdPartyIcon.setImageResource(R.drawable.weichat_icon);
                thirdPartyItem.setLeftText(getString(R.string.mylexueactivity_weixin_tip));
            } else if (accountSrc.equals("weibo")) {
                thirdPartyIcon.setImageResource(R.drawable.sina_icon);
                thirdPartyItem.setLeftText(getString(R.string.mylexueactivity_sina_tip));
            }
        }

        // Only the containers get listeners. The item ids in onClick share its branches in case
        // the item views also report clicks.
        findViewById(R.id.accountactivity_phone_container).setOnClickListener(this);
        findViewById(R.id.accountactivity_password_container).setOnClickListener(this);
        // Registration happens after the views are bound, because onEvent writes to phoneItem.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 登录事件
     */
    public void onEvent(SignInEvent event) {
        // This repeats onCreate's phone-row logic, but with INVISIBLE rather than GONE, so the
        // hidden image keeps its space after a sign-in.
        String phoneNumber = SignInUser.getInstance().getUserMobile();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneItem.setRightText(getString(R.string.mylexueactivity_no_bind_phone_tip));
            phoneItem.setBackgroundResource(R.drawable.list_selector);
            findViewById(R.id.accountactivity_phone_container).setBackgroundResource(R.drawable.list_selector);
        } else {
            phoneItem.setRightText(phoneNumber);
            phoneItem.setImageVisibility(View.INVISIBLE);
            phoneItem.setBackgroundColor(getResources().getColor(R.color.white));
            findViewById(R.id.accountactivity_phone_container).setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The number is read on every click, so a binding made in another screen takes effect
        // without recreating this one.
        String phoneNumber = SignInUser.getInstance().getUserMobile();
        switch (v.getId()) {
            case R.id.accountactivity_phone_item:
            case R.id.accountactivity_phone_container:
                // When a number is already bound, the phone row click does nothing.
                if (TextUtils.isEmpty(phoneNumber)) {
                    CourserApplication.getAnalytics().onEvent("BindMobile");
                    intent = new Intent(this, RegisterAndLoginActivity.class);
                    // typeKey 14 selects the bind-mobile flow in RegisterAndLoginActivity.
                    intent.putExtra("typeKey", 14);
                    startActivity(intent);
                }
                break;
            case R.id.accountactivity_password_item:
            case R.id.accountactivity_password_container:
                // Changing the password requires a bound phone. Without one, a single-button
                // message dialog is shown instead.
                if (TextUtils.isEmpty(phoneNumber)) {
                    DialogUtils.dialogSigleButtonMessage(this,R.string.mylexueactivity_not_bind_phone_tip,0,null);
                }else {
                    PageNavigator.openModifyPassword(this);
                }
                break;
            default:
                break;
        }
    }
}
