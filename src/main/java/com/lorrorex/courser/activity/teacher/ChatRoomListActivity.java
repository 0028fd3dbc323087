/*
 * Hosts a ChatRoomListFragment. onCreate sets the shared content-frame layout and then swaps a new
 * fragment into its content_frame container.
 */
package com.lorrorex.courser.activity.teacher;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.chatroom.ChatRoomListFragment;

public class ChatRoomListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_contentframe);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ChatRoomListFragment fragment = new ChatRoomListFragment();
        // This runs on every onCreate, so after recreation a fresh fragment replaces the restored
        // one. commitAllowingStateLoss lets the commit proceed after state has been saved, but
        // then the transaction can be lost.
        ft.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }
}
