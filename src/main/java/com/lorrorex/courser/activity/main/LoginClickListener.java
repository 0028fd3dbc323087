/*
 * Click handler that opens RegisterAndLoginActivity with typeKey 14 and the register skip tag, and
 * then closes the bind-phone dialog if it is showing.
 */
package com.lorrorex.courser.activity.main;

import android.content.Intent;
import android.view.View;

import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;

class LoginClickListener implements View.OnClickListener {
    final MainActivity activity;

    LoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent(activity, RegisterAndLoginActivity.class);
        intent.putExtra("typeKey", 14);
        intent.putExtra("skipTag", RegisterAndLoginActivity.TAG_REGISTER);
        activity.startActivity(intent);
        // The dialog is dismissed only after startActivity, and only when it exists and is
        // showing, so a click with no dialog open just starts the new screen.
        if (activity.bindPhoneDialog != null && activity.bindPhoneDialog.isShowing()) {
            activity.bindPhoneDialog.dismiss();
        }
    }
}
