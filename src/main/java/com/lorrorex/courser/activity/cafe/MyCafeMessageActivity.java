/*
 * Sets up a head bar whose Back button acts like the system back key, and fills content_frame with
 * a CafeHouseNewMessageFragment.
 */
package com.lorrorex.courser.activity.cafe;

import android.os.Bundle;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.cafe.CafeHouseNewMessageFragment;
import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 咖啡馆消息：评论和点赞两类消息的入口。
 */
public class MyCafeMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cafe_message);
        HeadBar headBar = (HeadBar) findViewById(R.id.my_cafe_message_headbar);
        headBar.setTitle("消息");
        headBar.setOnHeadBarClickListener(new HeadBar.HeadBarClickListener() {
            @Override
            public void onHeadBarClick(HeadBar.HeadBarButton button) {
                if (button == HeadBar.HeadBarButton.Back) {
                    onBackPressed();
                }
            }
        });
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, though the change may then be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new CafeHouseNewMessageFragment()).commitAllowingStateLoss();
    }
}
