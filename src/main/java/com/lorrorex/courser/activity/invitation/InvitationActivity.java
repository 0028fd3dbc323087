package com.lorrorex.courser.activity.invitation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.invitation.InvitationMainFragment;

/**
 * Function: 邀请主界面
 */
public class InvitationActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_mainactivity);
        // The manager is stored in a field of this instance. The invitation screen is placed in
        // content_frame of the shared main layout, once: a recreated activity gets it back from
        // its saved state.
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.content_frame, new InvitationMainFragment());
            fragmentTransaction.commit();
        }
    }

    public void onEnter() {
    }

    public void onLeave() {
    }

    public void onRefresh() {
    }
}
