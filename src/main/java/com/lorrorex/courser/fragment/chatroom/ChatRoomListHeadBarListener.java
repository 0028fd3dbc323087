/*
 * Closes the host activity of the chat room list when the back button on its head bar is pressed.
 */
package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.view.shared.HeadBar;

/**
 * 标题栏返回关闭聊课室列表
 */
class ChatRoomListHeadBarListener implements HeadBar.HeadBarClickListener {
    final ChatRoomListFragment fragment;

    ChatRoomListHeadBarListener(ChatRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            // Left and Back share one branch, and every other button falls to default and does
            // nothing.
            case Left:
            case Back:
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                break;
            default:
                break;
        }
    }
}
