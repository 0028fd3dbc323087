/*
 * Handler that reacts to MSG_ADD_MESSAGE messages carrying a ChatBodyInfo. It rewrites the text of
 * the signed-in user's own catch-teacher and gift messages, and it shows the new-message hint when
 * a visible message arrives while auto scroll is off. After any message, including other what
 * values, it schedules a scroll to the end if auto scroll is on. It reads and writes
 * ChatroomFragment fields directly (catchTeacherName, pendingTag, isFirstLoad, hasNewMessages,
 * autoScroll), so the fragment must set them before a message is dispatched.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.chat.data.ChatBodyInfo;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.ToastManager;

class ChatMessageHandler extends Handler {

    final ChatroomFragment fragment;

    ChatMessageHandler(ChatroomFragment chatroomFragment) {
        this.fragment = chatroomFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment has lost its host activity are dropped, because
        // the code below reads resources and shows toasts.
        if (fragment.getHostActivity() == null) {
            return;
        }
        switch (msg.what) {
            case ChatroomFragment.MSG_ADD_MESSAGE:
                ChatBodyInfo chatBodyInfo = (ChatBodyInfo) msg.obj;
                if (fragment.messageAdapter != null) {

                    // Only messages whose sender chat name equals the signed-in user's are
                    // rewritten. The user's name is on the left of equals, so a null chat_name in
                    // the message compares false.
                    if (chatBodyInfo.userprofile != null
                            && SignInUser.getInstance().getChatName().equals(chatBodyInfo.userprofile.chat_name)) {
                        if (chatBodyInfo.isCatchTeacherMsg()) {
                            // The success text is the resource string followed directly by the
                            // caught teacher's name, or by nothing when catchTeacherName is empty,
                            // because the "%s" is appended to the resource rather than contained
                            // in it.
                            chatBodyInfo.msg_content = String.format(
                                    fragment.getResources().getString(R.string.chatroom_you_catch_teacher_success) + "%s",
                                    TextUtils.isEmpty(fragment.catchTeacherName) ? "" : fragment.catchTeacherName);
                        } else if (chatBodyInfo.isGiftMsg()) {
                            // The gift format takes two arguments: the fixed sender word given
                            // here, and pendingTag, which becomes an empty string when it is
                            // empty.
                            chatBodyInfo.msg_content = String.format(fragment.getResources().getString(R.string.chatroom_give_gift_format), "你",
                                    TextUtils.isEmpty(fragment.pendingTag) ? "" : fragment.pendingTag);

                            // isFirstLoad lets the success toast show once. After the first own
                            // gift message it is set to false, and later gift messages handled
                            // here show no toast.
                            if (fragment.isFirstLoad) {
                                ToastManager.getInstance().showToastCenter(fragment.getHostActivity(), fragment.getResources().getString(R.string.chatroom_send_gift_success),
                                        ToastManager.TOAST_TYPE.DONE);
                                fragment.isFirstLoad = false;
                            }
                        }
                    }
                    // In teacher-only mode the hint is raised only for user messages sent by a
                    // teacher. The message must also be text, image, audio or subtype 4, it must
                    // be received rather than sent, and auto scroll must be off.
                    if (fragment.onlyTeacherMode && chatBodyInfo.isUserMessage() && chatBodyInfo.isTeacherSendMsg()) {
                        //只看老师模式不用调onmessagecome，只负责更新ui就好了
                        if ((chatBodyInfo.msg_type == ChatBodyInfo.MSG_TYPE_TEXT || chatBodyInfo.msg_type == ChatBodyInfo.MSG_TYPE_IMAGE || chatBodyInfo.subtype == 4 || chatBodyInfo.msg_type == ChatBodyInfo.MSG_TYPE_AUDIO)
                                && !fragment.autoScroll && chatBodyInfo.direct == ChatBodyInfo.DIRECT_RECEIVE) {
                            fragment.hasNewMessages = true;
                            fragment.newMessageHint.setVisibility(View.VISIBLE);
                        }
                    }
                    // Outside teacher-only mode the same type, direction and auto-scroll test
                    // applies to every message. The two branches depend on opposite values of
                    // onlyTeacherMode, so they never both fire for one message.
                    if (!fragment.onlyTeacherMode && (chatBodyInfo.msg_type == ChatBodyInfo.MSG_TYPE_TEXT || chatBodyInfo.msg_type == ChatBodyInfo.MSG_TYPE_IMAGE || chatBodyInfo.subtype == 4 || chatBodyInfo.msg_type == ChatBodyInfo.MSG_TYPE_AUDIO)
                            && !fragment.autoScroll && chatBodyInfo.direct == ChatBodyInfo.DIRECT_RECEIVE) {
                        fragment.hasNewMessages = true;
                        fragment.newMessageHint.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // When auto scroll is on, scroll to the end of the list
        if (fragment.autoScroll && fragment.messageAdapter != null && fragment.messageAdapter.getCount() > 0) {
            // Removing any pending scroll before posting a new one debounces bursts. For example,
            // three messages 100 ms apart give a single scroll, 300 ms after the last one.
            CourserApplication.getMainHandler().removeCallbacks(fragment.scrollToEndRunnable);
            CourserApplication.getMainHandler().postDelayed(fragment.scrollToEndRunnable, 300);
        }

    }
}
