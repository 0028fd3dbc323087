/*
 * Stand-in for the Rong IM SDK (io.rong.imlib), which no registry here serves.
 * Callback types of RongIMClient.sendMessage.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message has been given its id and time, before it is delivered. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
