/*
 * Shows a chat room's online fans and gift ranking in one list. The live and room ids arrive
 * through the arguments bundle, and each refresh starts loads on the shared ChatRoomFansModel and
 * GiftRankModel singletons, tagging each with its own event key. Completion and error events are
 * matched against those keys: results go to the adapter and hide the error view, while failures
 * show the network error state. Loading more fans reuses the same model, and onDestroy cancels
 * both models.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.chat.ContributionFansAdapter;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.ChatRoomFansModel;
import com.lorrorex.courser.model.GiftRankModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.GiftRankUserData;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.BannerListView;

/**
 * 聊课室成员
 */
public class ChatMemberFragment extends ModelBaseFragment {

  private static final String liveIdKey = "key_extra_live_id";
  private static final String roomIdKey = "key_extra_room_id";
  private static final String giftEventKey = "key_event_gift";
  private static final String fansEventKey = "key_event_fans";
  private View rootView;
  private BannerListView listView;
  private ContributionFansAdapter adapter;
  //用于加载数据的id
  private int liveId;
  private int roomId;

  /**
   * Must be called before the fragment is created, since onCreate reads both ids from these
   * arguments and has no fallback when they are missing.
   */
  public void setLiveAndRoomIds(int liveId, int roomId) {
    Bundle bundle = new Bundle();
    bundle.putInt(liveIdKey, liveId);
    bundle.putInt(roomIdKey, roomId);
    setArguments(bundle);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    liveId = bundle.getInt(liveIdKey);
    roomId = bundle.getInt(roomIdKey);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_chat_member, container, false);

    initViews(rootView);
    // Each new view starts a full reload of both the fans list and the gift ranking.
    refreshData();

    return rootView;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // adapter is null until the first onCreateView. Once it is set, the list is redrawn each time
    // the page's visibility changes.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  public void onEvent(LoadDataCompletedEvent event) {
    // Events carrying any other key are ignored.
    if (event != null && (fansEventKey.equals(event.getEventKey()) || giftEventKey.equals(event.getEventKey()))) {
      // Fans replace the adapter data only when the model holds at least one fan, so an empty
      // result leaves the previous list in place. The gift ranking is passed on without any check.
      if (fansEventKey.equals(event.getEventKey()) && ChatRoomFansModel.getInstance().getCurrentSize() > 0) {
        adapter.setData(ChatRoomFansModel.getInstance().getResult().getAllResult());
      }
      if (giftEventKey.equals(event.getEventKey())) {
        GiftRankUserData data = GiftRankModel.getInstance().getResult();
        adapter.setGiftRankData(data);
      }
      hideErrorView();
    }
  }

  public void onEvent(LoadDataErrorEvent event) {
    // Only this fragment's load error events show the network error state.
    if (event != null && (fansEventKey.equals(event.getEventKey()) || giftEventKey.equals(event.getEventKey()))) {
      showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
    }
  }

  private void initViews(View rootView) {
    listView = (BannerListView) rootView.findViewById(R.id.lv_chat_members);
    adapter = new ContributionFansAdapter(rootView.getContext());
    listView.setAdapter(adapter);
    listView.setLoadMoreHeight(0);
    listView.setLoadTips(getContext().getString(R.string.home_no_info), getContext().getString(R.string.loading));
    listView.setLoadMoreListener(new LoadMoreListener(this));
    addErrorView((RelativeLayout) rootView.findViewById(R.id.rl_error_view));
    // The Loading state stays until a completion event hides it or an error event replaces it.
    showError(BaseErrorView.ErrorViewState.Loading);
  }

  @Override
  protected int getHeadBarHeight() {
    return 0;
  }

  @Override
  protected void refreshData() {
    loadFansData();
    loadGiftData();
  }

  /**
   * 设置根视图的可见性
   */
  public void setEmptyVisibility(int visibility) {
    if (rootView != null) {
      rootView.setVisibility(visibility);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels any load still running on the shared models when this fragment is destroyed.
    ChatRoomFansModel.getInstance().cancel();
    GiftRankModel.getInstance().cancel();
  }

  /**
   * 刷新获取在线粉丝数据
   */
  private void loadFansData() {
    // The room id and event key are set again before every load because the models are singletons
    // and keep whatever settings were last given to them.
    ChatRoomFansModel.getInstance().setChatRoomId(roomId);
    ChatRoomFansModel.getInstance().setEventKey(fansEventKey);
    ChatRoomFansModel.getInstance().loadDataRefresh();
  }

  /**
   * 刷新礼物排行榜
   */
  private void loadGiftData() {
    GiftRankModel.getInstance().setLiveId(liveId);
    GiftRankModel.getInstance().setEventKey(giftEventKey);
    GiftRankModel.getInstance().loadDataRefresh();
  }

  /**
   * 加载更多
   */
  final void loadMoreFans() {
    // Skips the request while the fans model is already loading, so repeated load-more triggers do
    // not start overlapping page loads.
    if (!ChatRoomFansModel.getInstance().isLoading()) {
      ChatRoomFansModel.getInstance().setChatRoomId(roomId);
      ChatRoomFansModel.getInstance().setEventKey(fansEventKey);
      ChatRoomFansModel.getInstance().loadDataMore();
    }
  }
}
