/*
 * Opens the gift panel on the teacher page. Signed-out users go to login and offline users get an
 * error toast. Otherwise a new SendGiftFragment is set up with the activity's teacher, its
 * container is made visible, the fragment is placed into it, and an analytics event is logged.
 */
package com.lorrorex.courser.activity.teacher;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.fragment.gift.SendGiftFragment;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

class TeacherMainGiftClickListener implements View.OnClickListener {
    final TeacherMainActivity activity;

    TeacherMainGiftClickListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sign-in is checked before network here, the reverse of the chat button's order.
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(activity);
        } else {
            if (!NetworkUtils.isConnected(activity.getApplicationContext())) {
                ToastManager.getInstance().showToastCenter(activity.getApplicationContext(), "网络不给力", ToastManager.TOAST_TYPE.ERROR);
            } else {
                // Each tap builds a new fragment and overwrites the activity's reference. replace
                // swaps out whatever the container held.
                activity.sendGiftFragment = new SendGiftFragment();
                activity.sendGiftFragment.setShowGiftTip(true);
                activity.sendGiftFragment.setLiveTeacher(activity.teacher);
                activity.sendGiftFragment.setLandscape(true);
                // The container is shown before the commit so the fragment lands in a visible
                // view.
                activity.sendGiftContainer.setVisibility(View.VISIBLE);
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.teachermainactivity_sendgiftview, activity.sendGiftFragment);
                ft.setCustomAnimations(R.anim.fragment_bottom_in, R.anim.fragment_bottom_out);
                ft.commitAllowingStateLoss();
                //礼物一
                CourserApplication.getAnalytics().onEvent("GiftOne");
            }
        }
    }
}
