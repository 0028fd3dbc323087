/*
 * Builds messages for the Rong IM library and sends them through RongIMClient. Chat text, gift and
 * chat room join and leave messages attach a JSON extra holding the sender's profile from
 * ChatUserProfileInfo, while answers and message-box notices carry their own JSON payload in a
 * CommandMessage. Every path ends in sendContent, which logs the message and sends it with no push
 * content or push data.
 */
package com.lorrorex.courser.chat;

import com.google.gson.Gson;
import com.lorrorex.courser.chat.data.ChatExtraMsg;
import com.lorrorex.courser.chat.data.ChatExtraMsgGift;
import com.lorrorex.courser.chat.data.ChatUserProfileInfo;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.model.contact.QuestionResultData;
import com.lorrorex.courser.util.MyLogger;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

/**
 * <p/>
 * sender
 */
public class ChatMessageSender {


    /**
     * 给某个会话发文本消息
     *
     * @param type
     * @param targetId
     * @param text
     * @param callback
     */
    public static void sendTextMessage(Conversation.ConversationType type, String targetId, String text, final IRongCallback.ISendMessageCallback callback) {
        // When no user is signed in, nothing is sent and the callback is never invoked; the same
        // holds for the other sign-in checks below.
        if (SignInUser.getInstance().isSignIn()) {
            TextMessage textMessage = TextMessage.obtain(text);
            ChatExtraMsg extraMsg = new ChatExtraMsg();
            extraMsg.user = ChatUserProfileInfo.createNewUserProfile();
            textMessage.setExtra(new Gson().toJson(extraMsg));
            sendContent(type, targetId, textMessage, null, null, callback);
        }
    }

    /**
     * 加入聊天室
     *
     * @param targetId
     * @param callback
     */
    public static void joinChatRoom(String targetId, final IRongCallback.ISendMessageCallback callback) {
        if (SignInUser.getInstance().isSignIn()) {
            ChatExtraMsg extraMsg = new ChatExtraMsg();

            extraMsg.user = ChatUserProfileInfo.createNewUserProfile();
            // Joining is a command named JoinChatRoom whose data is the profile JSON; leaving uses
            // LeaveChatRoom the same way.
            CommandMessage commandMessage = CommandMessage.obtain("JoinChatRoom", new Gson().toJson(extraMsg));
            sendContent(Conversation.ConversationType.CHATROOM, targetId, commandMessage, null, null, callback);
        }
    }

    /**
     * 离开聊天室
     *
     * @param targetId
     * @param callback
     */
    public static void leaveChatRoom(String targetId, final IRongCallback.ISendMessageCallback callback) {
        if (SignInUser.getInstance().isSignIn()) {
            ChatExtraMsg extraMsg = new ChatExtraMsg();
            extraMsg.user = ChatUserProfileInfo.createNewUserProfile();
            CommandMessage commandMessage = CommandMessage.obtain("LeaveChatRoom", new Gson().toJson(extraMsg));
            sendContent(Conversation.ConversationType.CHATROOM, targetId, commandMessage, null, null, callback);
        }
    }

    /**
     * 回答问题
     *
     * @param targetId
     * @param questionResult
     * @param callback
     */
    public static void sendAnswer(String targetId, QuestionResultData questionResult, final IRongCallback.ISendMessageCallback callback) {
        if (SignInUser.getInstance().isSignIn()) {
            // Only the data field of the result is serialized; questionResult must not be null.
            CommandMessage commandMessage = CommandMessage.obtain("Answer", new Gson().toJson(questionResult.data));
            sendContent(Conversation.ConversationType.CHATROOM, targetId, commandMessage, null, null, callback);
        }
    }

    /**
     * 发送礼物消息
     * @param type
     * @param targetId
     * @param giftUrl
     * @param giftCount
     * @param callback
     */
    public static void sendGift(Conversation.ConversationType type, String targetId, String giftUrl, int giftCount, final IRongCallback.ISendMessageCallback callback) {
        if (SignInUser.getInstance().isSignIn()) {
            ChatExtraMsgGift extraMsg = new ChatExtraMsgGift();

            extraMsg.user = ChatUserProfileInfo.createNewUserProfile();
            extraMsg.giftUrl = giftUrl;
            extraMsg.giftCount = giftCount;
            String extra = new Gson().toJson(extraMsg);
            // A gift is a text message with empty text; the gift URL and count travel only in the
            // extra JSON.
            TextMessage giftMessage = TextMessage.obtain("");
            giftMessage.setExtra(extra);
            sendContent(type, targetId, giftMessage, null, null, callback);
        }
    }

    /**
     * 发送留言
     *
     * @param targetId
     * @param content
     * @param callback
     */
    public static void sendMessageBox(String targetId, String content, final IRongCallback.ISendMessageCallback callback) {
        // Unlike the other senders, this one does not check sign-in; it sends a private command
        // named messageBox with the given content as its data.
        CommandMessage messageBox = CommandMessage.obtain("messageBox", content);
        sendContent(Conversation.ConversationType.PRIVATE, targetId, messageBox, null, null, callback);
    }

    private static void sendContent(Conversation.ConversationType type, String targetId, MessageContent msg, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        // The whole message object is serialized with Gson only for this debug log.
        MyLogger.d("CourserIM", "send chat message : " + new Gson().toJson(msg));
        RongIMClient.getInstance().sendMessage(type, targetId, msg, pushContent, pushData, callback);
    }

    /**
     * 给某人发送留言框消息
     * @param targetId
     * @param newMsg
     */
    public static void sendNewMessage(int targetId,NewMessage newMsg){

        // NewMessage is serialized with the type from NewMessageTypeToken, and the numeric id
        // becomes the target string, e.g. 42 gives "42"; the result goes to ChatSendCallback.
        String sendContent =new Gson().toJson(newMsg,new NewMessageTypeToken().getType());
        sendMessageBox(targetId+"", sendContent, new ChatSendCallback());
    }


}
