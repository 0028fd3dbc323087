/*
 * Hosts a CafeHouseReplyCommentMsgFragment in content_frame and lets it see the back key first.
 */
package com.lorrorex.courser.activity.cafe;

import android.os.Bundle;
import android.view.KeyEvent;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.cafe.CafeHouseReplyCommentMsgFragment;
import com.lorrorex.courser.fragment.shared.BaseFragment;

/**
 * 评论和回复我的消息
 */
public class ReplyCommentMessageActivity extends BaseActivity {
    /**
     * Set in onCreate, before any key event can arrive.
     */
    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_fabulous_layout);
        fragment = new CafeHouseReplyCommentMsgFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment is told first, but super.onKeyDown still runs afterwards, so the
            // activity's usual back handling follows.
            fragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
