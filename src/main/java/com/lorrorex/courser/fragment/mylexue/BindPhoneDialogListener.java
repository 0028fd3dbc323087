/*
 * Acts on the two buttons of the dialog that BindPhoneContractListener shows for status 11. Ok
 * clears the local user profile, posts the phone number on the event bus, closes the host screen
 * and requests navigation to all courses. Cancel clears the phone field so that another number can
 * be typed.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.NavigateEvent;
import com.lorrorex.courser.bean.PhoneNumEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.view.widget.CustomDialog;

import de.greenrobot.event.EventBus;

class BindPhoneDialogListener implements CustomDialog.CustomDialogListener {
    final BindPhoneContractListener parent;

    BindPhoneDialogListener(BindPhoneContractListener ref) {
        parent = ref;
    }

    /*
     * (non-Javadoc)
     * @see com.lorrorex.courser.view.widget.CustomDialog.CustomDialogListener#onButtonClick(com.lorrorex.courser.view.widget.CustomDialog.DialogButton)
     */
    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        switch (button) {
            case Ok:
                SignInUser.getInstance().clearUserProfile();
                // The event carries fragment.phoneNumber as last read from the input field by
                // BindPhoneHeadBarListener.
                EventBus.getDefault().post(PhoneNumEvent.build(parent.fragment.phoneNumber));
                parent.fragment.getHostActivity().finish();
                NavigateEvent navEvent = NavigateEvent.build("", NavigateEvent.ActionType.AllCourse);
                EventBus.getDefault().post(navEvent);
                break;
            case Cancel:
                // If the input is null, Cancel does nothing; otherwise the keyboard runnable runs
                // 200 ms later on the main handler, after the field has taken focus.
                if (parent.fragment.phoneInput != null) {
                    parent.fragment.phoneInput.setText("");
                    parent.fragment.phoneInput.requestFocus();
                    CourserApplication.getMainHandler().postDelayed(new ChangePhoneKeyboardRunnable(this), 200L);
                }
                break;
        }
    }
}
