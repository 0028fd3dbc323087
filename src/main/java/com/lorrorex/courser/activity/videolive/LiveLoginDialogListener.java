/*
 * Handles the dialog that ResponseHandler shows after a failed live login, reaching the activity
 * through the LiveLoginResponseListener that created it. Cancel posts a ChangeMenuTypeEvent on the
 * default EventBus, opens MainActivity and finishes the live screen. Ok opens login, sets
 * GlobalData's go-to-home flag and finishes.
 */
package com.lorrorex.courser.activity.videolive;

import android.content.Intent;

import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.bean.ChangeMenuTypeEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

import de.greenrobot.event.EventBus;

class LiveLoginDialogListener implements CustomDialog.CustomDialogListener {
    final LiveLoginResponseListener loginListener;

    LiveLoginDialogListener(final LiveLoginResponseListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onButtonClick(final CustomDialog.DialogButton btn) {
        switch (btn) {
        case Cancel:
            EventBus.getDefault().post(new ChangeMenuTypeEvent());

            // back to main activity
            final Intent intent = new Intent(this.loginListener.activity,
                    MainActivity.class);

            this.loginListener.activity.startActivity(intent);
            // Finishing after MainActivity starts keeps the live screen from staying beneath it.
            this.loginListener.activity.finish();
            break;
        case Ok:
            PageNavigator.openLoginFromRegister(this.loginListener.activity);
            GlobalData.getInstance().setGoToHome(true);
            // The live screen also closes on Ok, so after login the user does not land back on it.
            this.loginListener.activity.finish();
            break;
        }
    }
}
