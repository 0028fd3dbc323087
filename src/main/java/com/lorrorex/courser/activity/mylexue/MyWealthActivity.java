/*
 * Shows the signed-in user's coin balance from the SignInUser singleton and lets the user open the
 * task page to earn more. The count is refreshed in onResume and whenever a UserProfileEvent
 * arrives over EventBus; the activity stays registered from onCreate to onDestroy.
 */
package com.lorrorex.courser.activity.mylexue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

import de.greenrobot.event.EventBus;

public class MyWealthActivity extends BaseActivity implements View.OnClickListener {

    private TextView coinsText;

    private View wealthButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mylexue_wealthactivity);
        coinsText = (TextView) findViewById(R.id.mywealth_wealth_num);
        wealthButton = findViewById(R.id.mywealth_wealth_get_wealth_btn);
        wealthButton.setOnClickListener(this);
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
    }



    public void onEvent(UserProfileEvent event) {
        coinsText.setText(String.valueOf(SignInUser.getInstance().getUserCoinGold()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mywealth_wealth_get_wealth_btn:
                // Opening the task page is blocked with a toast while the online switch read
                // through OnlineConfig is off.
                if (!OnlineConfig.getInstance().getBooleanOnlineValue(MyWealthActivity.this,
                        OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
                    ToastManager.getInstance().showToast(MyWealthActivity.this, "系统调整中，请稍后操作");
                } else {
                    PageNavigator.openMyTask(MyWealthActivity.this);
                }
                break;
            // A click from the head bar's left container that reaches this listener closes the
            // screen.
            case R.id.headbar_left_btn_container:
                finish();
                break;
            default:
        }

    }

    @Override
    protected void onResume() {
        // Refreshes on every return to the screen, since the balance may have changed elsewhere
        // while it was hidden.
        coinsText.setText(String.valueOf(SignInUser.getInstance().getUserCoinGold()));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
