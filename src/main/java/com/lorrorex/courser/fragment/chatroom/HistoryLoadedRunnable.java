package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.model.ChatRoomHistoryMessageModel;

/**
 * A page of room history has loaded: the list refreshes and its footer shows whether more exists.
 */
class HistoryLoadedRunnable implements Runnable {
    final ChatroomFragment fragment;

    HistoryLoadedRunnable(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hasLoadedHistory = true;
        if (fragment.messageAdapter != null) {
            fragment.messageAdapter.notifyDataSetChanged();
        }
        if (fragment.messageListView != null && !fragment.onlyTeacherMode) {
            fragment.messageListView.setLoadMoreState(ChatRoomHistoryMessageModel.getInstance().hasMore(),
                    "刷啊刷啊~~", "刷到底儿了");
        }
    }
}
