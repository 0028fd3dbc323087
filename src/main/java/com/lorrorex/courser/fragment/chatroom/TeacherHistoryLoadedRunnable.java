package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.model.ChatRoomTeacherHistoryMessageModel;

/**
 * A page of teacher-only history has loaded: the list refreshes and its footer shows whether more
 * exists.
 */
class TeacherHistoryLoadedRunnable implements Runnable {
    final ChatroomFragment fragment;

    TeacherHistoryLoadedRunnable(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.messageAdapter != null) {
            fragment.messageAdapter.notifyDataSetChanged();
        }
        if (fragment.messageListView != null && fragment.onlyTeacherMode) {
            fragment.messageListView.setLoadMoreState(ChatRoomTeacherHistoryMessageModel.getInstance().hasMore(),
                    "刷啊刷啊~~", "刷到底儿了");
        }
    }
}
