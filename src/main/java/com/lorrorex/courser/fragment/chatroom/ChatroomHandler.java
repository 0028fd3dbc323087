/*
 * Turns messages sent to this handler into chat-room updates. Codes 1 to 4 carry a string that is
 * cached and shown through showMessage. The gift code carries a SendGiftData whose gift, count and
 * teacher name are copied into fragment fields and then sent as an image message with a formatted
 * announcement.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.SendGiftData;
import com.lorrorex.courser.view.teacher.SendGiftView;

class ChatroomHandler extends Handler {

    final ChatroomFragment fragment;

    ChatroomHandler(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        final ChatroomFragment fragmentHolder = fragment;
        // Messages that arrive after the fragment loses its host activity are dropped, because
        // resources and views are read below.
        if (fragmentHolder.getHostActivity() == null) {
            return;
        }
        // For every code except the gift one, including unhandled codes, obj must be a String or
        // null; it overwrites chatNameCache before the switch.
        if (msg.what != SendGiftView.MSG_GIFT_SENT) {
            fragmentHolder.chatNameCache = (String) msg.obj;
        }
        switch (msg.what) {
            case 1:
                fragmentHolder.showMessage(fragmentHolder.chatNameCache);
                break;
            case 2:
                fragmentHolder.showMessage(fragmentHolder.chatNameCache);
                break;
            case 3:
                fragmentHolder.showMessage(fragmentHolder.chatNameCache);
                break;
            case 4:
                fragmentHolder.showMessage(fragmentHolder.chatNameCache);
                break;
            case SendGiftView.MSG_GIFT_SENT: {
                fragmentHolder.sendGiftData = ((SendGiftData) msg.obj);
                // A null payload clears sendGiftData and leaves the earlier giftInfo, count and
                // tag as they were.
                if (fragmentHolder.sendGiftData != null) {
                    fragmentHolder.giftInfo = fragmentHolder.sendGiftData.getGiftData();
                    fragmentHolder.historyRequestCount = fragmentHolder.sendGiftData.getSendGiftNum();
                    fragmentHolder.pendingTag = fragmentHolder.sendGiftData.getTeacherName();
                    if (fragmentHolder.giftInfo != null) {
                        String userName = SignInUser.getInstance().getUserName();
                        // Falls back to a default name from resources when the signed-in user has
                        // none.
                        if (TextUtils.isEmpty(userName)) {
                            userName = fragmentHolder.getResources().getString(R.string.defult_user_name);
                        }
                        fragmentHolder.pendingText = fragmentHolder.giftInfo.gift_name;

                        // The announcement uses the sender name and the teacher name, or an empty
                        // string when the teacher name is null or empty; sendImage gets the same
                        // teacher text.
                        String giftString = String.format(fragmentHolder.getResources().getString(R.string.chatroom_give_gift_format), userName,
                                TextUtils.isEmpty(fragmentHolder.sendGiftData.getTeacherName()) ? "" : fragmentHolder.sendGiftData.getTeacherName());
                        fragmentHolder.sendImage(giftString, fragmentHolder.historyRequestCount, fragmentHolder.giftInfo.gift_icon,
                                TextUtils.isEmpty(fragmentHolder.sendGiftData.getTeacherName()) ? "" : fragmentHolder.sendGiftData.getTeacherName());
                    }
                }
            }
            break;
            default:
        }
    }
}
