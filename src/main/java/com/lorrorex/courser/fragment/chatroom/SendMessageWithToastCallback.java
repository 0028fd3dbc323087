/*
 * RongIM send callback that, on success, shows a centred toast and then passes the sent message to
 * the fragment's appendMessage with true. The attach and error callbacks do nothing.
 */
package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.util.ToastManager;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class SendMessageWithToastCallback implements IRongCallback.ISendMessageCallback {

    final ChatroomFragment fragment;

    SendMessageWithToastCallback(ChatroomFragment chatroomFragment) {

        this.fragment = chatroomFragment;
    }

    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onSuccess(Message message) {
        // The toast needs a live activity, so it is skipped when the fragment is detached or its
        // activity is finishing. The message is still appended in either case.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            ToastManager.getInstance().showToastCenter(fragment.getActivity(), "发送成功", ToastManager.TOAST_TYPE.DONE);
        }
        fragment.appendMessage(message, true);
    }

    /*
    * send failed callback
    * */
    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

    }
}
