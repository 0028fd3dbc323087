/*
 * Reacts to the buttons of the dialog that RegisterResponseListener shows when the phone number is
 * already registered, reaching the RegisterFragment through the parent listener. Ok closes the
 * host activity and posts two events on the default EventBus: a phone-number event and an
 * all-course navigation event. Cancel resets the phone input.
 */
package com.lorrorex.courser.fragment.user;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.NavigateEvent;
import com.lorrorex.courser.bean.PhoneNumEvent;
import com.lorrorex.courser.view.widget.CustomDialog;

import de.greenrobot.event.EventBus;

class RegisterDialogListener implements CustomDialog.CustomDialogListener {

    final RegisterResponseListener parent;

    RegisterDialogListener(RegisterResponseListener responseListener) {
        this.parent = responseListener;
    }

    /**
     * 处理弹出响应信息
     */
    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        switch (button) {
            case Ok:
                // finish() is called before the events are posted, and the phone value is read
                // from the fragment after that call.
                parent.fragment.getHostActivity().finish();
                EventBus.getDefault().post(PhoneNumEvent.build(parent.fragment.phone));
                EventBus.getDefault().post(NavigateEvent.build("", NavigateEvent.ActionType.AllCourse));
                break;
            case Cancel:
                // Clears and refocuses the phone input. ChangePhoneKeyboardRunnable then runs on the main
                // handler 200 ms later.
                if (parent.fragment.phoneInput != null) {
                    parent.fragment.phoneInput.setText("");
                    parent.fragment.phoneInput.requestFocus();
                    CourserApplication.getMainHandler().postDelayed(new ChangePhoneKeyboardRunnable(this), 200L);
                }
                break;
            default:
                break;
        }
    }
}
