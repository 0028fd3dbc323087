/*
 * On a failed comment send, dismisses loading, shows a network error toast and hides the keyboard.
 * It then queues a PostSendErrorRetryRunnable on the main handler, so its work runs after this
 * callback returns rather than inside it.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.network.ErrorMessages;
import com.lorrorex.courser.util.ToastManager;

class PostSendErrorListener implements Response.ErrorListener {
    final PostInputBoxView inputBox;

    PostSendErrorListener(PostInputBoxView inputBox) {
        this.inputBox = inputBox;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        inputBox.dismissLoading();
        ToastManager.getInstance().showToastCenter(inputBox.getContext(),
                ErrorMessages.getNetworkUnavailableMessage(error, inputBox.getContext()), ToastManager.TOAST_TYPE.ERROR);
        inputBox.hideKeyboard();
        CourserApplication.getMainHandler().post(new PostSendErrorRetryRunnable(
                this));
    }
}
