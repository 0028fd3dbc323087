package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.model.ChatRoomFansModel;
import com.lorrorex.courser.view.widget.BannerListView;

/**
 * Loads the next page of online fans when the member list reaches its end.
 */
class LoadMoreListener implements BannerListView.LoadMoreListener {
    final ChatMemberFragment fragment;

    LoadMoreListener(ChatMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canLoadMore() {
        return ChatRoomFansModel.getInstance().hasMore();
    }

    @Override
    public void onLoadMore() {
        fragment.loadMoreFans();
    }
}
