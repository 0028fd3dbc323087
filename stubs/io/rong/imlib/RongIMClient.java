/*
 * Stand-in for the Rong IM SDK's client (io.rong.imlib.RongIMClient), which no registry here
 * serves. Works in-process: every client talks to one in-memory hub (ChatHub), so two clients in
 * one process see each other's messages. The token given to connect is the user's id in the hub;
 * a client that has not connected takes part under a guest id of its own ("guest-1", ...) and
 * keeps its chat rooms when it then connects.
 * Callbacks and received messages are delivered on the main looper.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RongIMClient {

    public enum ErrorCode {
        /**
         * The values 2, 3 and 4 belong only to this stub; the SDK's own error codes are other
         * numbers.
         */
        PARAMETER_ERROR(2, "parameter error"),
        NOT_IN_CHATROOM(3, "not in the chat room"),
        UNKNOWN_MESSAGE_TYPE(4, "message type not registered");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess gets the connected user's id. */
    public abstract static class ConnectCallback {
        public abstract void onSuccess(Object userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    /** Callback of the sendMessage form that reports by message id. */
    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of the same batch follow this one. */
        boolean onReceived(Message message, int left);
    }

    private static final Set<Class<? extends MessageContent>> messageTypes = new HashSet<>();
    private static RongIMClient instance;
    private static int guests;

    static {
        messageTypes.add(TextMessage.class);
        messageTypes.add(CommandMessage.class);
        messageTypes.add(ImageMessage.class);
        messageTypes.add(VoiceMessage.class);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ChatHub hub = ChatHub.INSTANCE;
    private volatile String userId;
    private volatile OnReceiveMessageListener receiveListener;

    /** A further client in this process; the app itself uses getInstance(). */
    public RongIMClient() {
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static void init(Context context) {
        // The context is ignored; the SDK's init sets the client up with the app key of the
        // manifest.
        getInstance();
    }

    public static void registerMessageType(Class<? extends MessageContent> type)
            throws AnnotationNotFoundException {
        // Only null and abstract classes are refused. The SDK throws when the class lacks its
        // message-tag annotation.
        if (type == null || Modifier.isAbstract(type.getModifiers())) {
            throw new AnnotationNotFoundException("not a message type: " + type);
        }
        synchronized (messageTypes) {
            messageTypes.add(type);
        }
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        return getInstance().connectAs(token, callback);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        getInstance().setReceiveListener(listener);
    }

    public RongIMClient connectAs(final String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTokenIncorrect();
                    }
                });
            }
            return this;
        }
        // A guest that connects keeps its chat rooms; another user's connection leaves them.
        if (userId != null && !userId.equals(token) && !userId.startsWith("guest-")) {
            hub.disconnect(this);
        }
        userId = token;
        hub.connect(this);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token);
                }
            });
        }
        return this;
    }

    public void setReceiveListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public String getCurrentUserId() {
        return userId;
    }

    /** Connects a client that has not connected yet under a guest id. */
    private void ensureUser() {
        // The SDK fails calls made before connect. Here the client instead joins the hub as a
        // guest.
        if (userId == null) {
            synchronized (RongIMClient.class) {
                userId = "guest-" + (++guests);
            }
            hub.connect(this);
        }
    }

    public void logout() {
        hub.disconnect(this);
        userId = null;
    }

    /** Joins the room and receives up to defMessageCount of its latest messages first. */
    public void joinChatRoom(String chatRoomId, int defMessageCount, final OperationCallback callback) {
        if (TextUtils.isEmpty(chatRoomId)) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        ensureUser();
        // A count of zero or less loads no history here. In the SDK, -1 loads none and 0 loads its
        // default count.
        List<Message> recent = hub.join(this, chatRoomId, defMessageCount);
        for (int i = 0; i < recent.size(); i++) {
            deliver(recent.get(i), recent.size() - 1 - i);
        }
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public void quitChatRoom(String chatRoomId, final OperationCallback callback) {
        ensureUser();
        hub.quit(this, chatRoomId);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final Message message = new Message();
        final ErrorCode error = post(message, type, targetId, content);
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(message, error);
                } else {
                    // The SDK calls onAttached when the message is stored, before it is sent. Here
                    // it comes together with onSuccess, after the message has been delivered.
                    callback.onAttached(message);
                    callback.onSuccess(message);
                }
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback,
                            final ResultCallback<Message> resultCallback) {
        final Message message = new Message();
        final ErrorCode error = post(message, type, targetId, content);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (resultCallback != null) {
                        resultCallback.onError(error);
                    }
                    if (callback != null) {
                        callback.onError(message.getMessageId(), error);
                    }
                } else {
                    if (resultCallback != null) {
                        resultCallback.onSuccess(message);
                    }
                    if (callback != null) {
                        callback.onSuccess(message.getMessageId());
                    }
                }
            }
        });
    }

    /** Messages older than oldestMessageId (all when it is -1 or 0), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        answer(type, targetId, oldestMessageId, count, callback);
    }

    /** The conversation's latest count messages, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        answer(type, targetId, -1, count, callback);
    }

    private void answer(Conversation.ConversationType type, String targetId, int beforeId, int count,
                        final ResultCallback<List<Message>> callback) {
        if (type == null || TextUtils.isEmpty(targetId)) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        ensureUser();
        final List<Message> result = hub.history(this, type, targetId, beforeId, count);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    /** Stores and hands on the message; returns the error, or null once it is sent. */
    private ErrorCode post(Message message, Conversation.ConversationType type, String targetId,
                           MessageContent content) {
        message.setConversationType(type);
        message.setTargetId(targetId);
        message.setContent(content);
        if (type == null || TextUtils.isEmpty(targetId) || content == null) {
            return ErrorCode.PARAMETER_ERROR;
        }
        synchronized (messageTypes) {
            if (!messageTypes.contains(content.getClass())) {
                return ErrorCode.UNKNOWN_MESSAGE_TYPE;
            }
        }
        ensureUser();
        if (type == Conversation.ConversationType.CHATROOM && !hub.isMember(this, targetId)) {
            return ErrorCode.NOT_IN_CHATROOM;
        }
        List<RongIMClient> receivers = hub.post(this, message, type, targetId, content);
        for (RongIMClient receiver : receivers) {
            receiver.deliver(hub.viewOf(receiver, message), 0);
        }
        return null;
    }

    private void deliver(final Message message, final int left) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener listener = receiveListener;
                if (listener != null) {
                    listener.onReceived(message, left);
                }
            }
        });
    }

    private void fail(final Object callback, final ErrorCode error) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof OperationCallback) {
                    ((OperationCallback) callback).onError(error);
                } else if (callback instanceof ResultCallback) {
                    ((ResultCallback<?>) callback).onError(error);
                }
            }
        });
    }
}
