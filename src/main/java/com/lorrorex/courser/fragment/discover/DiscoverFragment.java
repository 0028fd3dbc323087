/*
 * Shows the discover tab: a card list loaded through the shared DiscoverCardModel, a header
 * message icon and the tab bar. Loading starts in onCreateView and refreshData, and results arrive
 * through the onEvent handlers, filtered by this class's simple name, which fill the adapter or
 * switch the error view. Card taps go to CardItemClickListener. Chat-room entry posts a Volley
 * request whose outcome goes to ChatRoomSuccessListener or ChatRoomErrorListener, which call back
 * into the package-private fields and dialog helpers here.
 */
package com.lorrorex.courser.fragment.discover;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.discover.DiscoverCardAdapter;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.ClearNewPostMessageEvent;
import com.lorrorex.courser.bean.NewMessageNotifyEvent;
import com.lorrorex.courser.bean.NewPostMessageEvent;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.ChatRoomModel;
import com.lorrorex.courser.model.DiscoverCardModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.CardData;
import com.lorrorex.courser.model.contact.DiscoverCard;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.TabBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.CustomListView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverFragment extends ModelBaseFragment {
    public final static int NIGHT_TALK_REQUEST_CODE = 1100;
    String pendingKey;
    /**
     * Package-private so MessageIconUpdater can swap its image; null until initViews runs.
     */
    ImageView messageIcon;
    /**
     * Holds the dialog from enterChatRoom so ChatRoomErrorListener can dismiss it; null before any
     * room entry or when the manager returns no dialog.
     */
    Dialog loadingDialog = null;

    private TabBar tabBar;

    private CustomListView cardListView;

    private DiscoverCardAdapter cardAdapter;

    private List<CardData> cards;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_discover_discoverfragment, container, false);
        initViews(fragmentView);
        // The load starts before the view is returned and the loading state is shown; the result
        // comes later through onEvent(LoadDataCompletedEvent) under the same key.
        DiscoverCardModel.getInstance().loadData(DiscoverFragment.class.getSimpleName());
        showError(BaseErrorView.ErrorViewState.Loading);
        return fragmentView;
    }

    @Override
    protected void refreshData() {
        DiscoverCardModel.getInstance().loadData(DiscoverFragment.class.getSimpleName());
    }

    private void initViews(View fragmentView) {
        if (null != fragmentView) {
            // The top and bottom margins, taken from the head bar and tab bar heights, keep the
            // error view between the two bars.
            RelativeLayout.LayoutParams errorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            errorLayoutParams.topMargin = fragmentView.getContext().getResources().getDimensionPixelSize(R.dimen
                    .view_shared_headbar_height);
            errorLayoutParams.bottomMargin = fragmentView.getContext().getResources().getDimensionPixelSize(R.dimen
                    .view_shared_tabbar_height);
            addErrorView((RelativeLayout) fragmentView.findViewById(R.id
                    .discoverfragment_content_container), errorLayoutParams);
            tabBar = (TabBar) fragmentView.findViewById(R.id.discoverfragment_tab_bar);
            // Tab selection is reported to the static MainActivity instance as it stands at this
            // moment.
            tabBar.setTabSelectedListener(MainActivity.instance);
            cardListView = (CustomListView) fragmentView.findViewById(R.id.discoverfragment_card_listview);
            cardAdapter = new DiscoverCardAdapter(getHostActivity());
            cardListView.setAdapter(cardAdapter);
            cardListView.setOnItemClickListener(new CardItemClickListener(DiscoverFragment.this));

            messageIcon = (ImageView) fragmentView.findViewById(R.id.home_headbar_my_btn);


            // Posting to the main handler instead of running inline makes the message check run
            // after the current view setup has finished.
            CourserApplication.getMainHandler().post(new NewMessageCheckRunnable(DiscoverFragment.this));

            fragmentView.findViewById(R.id.home_headbar_my_container).setOnClickListener(new MyPageClickListener(DiscoverFragment.this));
        }

        // Brought to the front last so the error view added above doesn't draw over the tab bar.
        tabBar.bringToFront();
    }

    void openMyPage() {
        PageNavigator.openMall(getActivity());
    }

    private void handleNightTalkClick(final String forward) {
        // The connectivity check comes first, so no loading dialog or request is created while
        // offline.
        if (!NetworkUtils.isConnected(getHostActivity())) {
            ToastManager.getInstance().showToastCenter(getHostActivity(), R.string.no_internet_available, ToastManager
                    .TOAST_TYPE.ERROR);
            return;
        }
        int roomId = parseRoomId(forward);
        // parseRoomId returns -1 when it fails, so an unparsable link does nothing and logs no
        // event.
        if (roomId >= 0) {
            enterChatRoom(roomId);
            CourserApplication.getAnalytics().onEvent("NightTalk");
        }
    }

    // Takes the last number in the forward link as room id, -1 if there is none
    private int parseRoomId(String forward) {
        int id = -1;
        try {
            // The link is split on runs of non-digits, e.g. chat?rid=12 gives an empty string and
            // 12, so 12 is taken. A link with no digits leaves only an empty string, parseInt
            // throws, and id stays -1. A null link or a number too large for int also ends in -1.
            String[] result = forward.split("[\\D]+");
            id = Integer.parseInt(result[result.length - 1]);
        } catch (Exception e) {

        }

        return id;
    }

    protected ViewGroup.LayoutParams getErrorViewLayoutParams() {
        RelativeLayout.LayoutParams errorLayoutParams;
        // With no host activity there are no resources to read the dimensions from, so null is
        // returned.
        if (getHostActivity() == null) {
            errorLayoutParams = null;
        } else {
            errorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            errorLayoutParams.topMargin = getHostActivity().getResources().getDimensionPixelSize(R.dimen
                    .view_shared_headbar_height);
            errorLayoutParams.bottomMargin = getHostActivity().getResources().getDimensionPixelSize(R.dimen
                    .view_shared_tabbar_height);
        }
        return errorLayoutParams;
    }

    private void enterChatRoom(int roomId) {
        // The dialog is made non-cancelable below, so only the request callbacks close it.
        loadingDialog = LoadingDialogManager.getInstance(getHostActivity()).showLoading(true, "登入中...");
        if (loadingDialog != null) {
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        ChatRoomSuccessListener successListener = new ChatRoomSuccessListener(DiscoverFragment
                .this, roomId);
        ChatRoomErrorListener errorListener = new ChatRoomErrorListener(DiscoverFragment.this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SignInUser.getInstance().getChatName());
        params.put("rid", String.valueOf(roomId));
        params.put("sid", "" + SignInUser.getInstance().getSessionId());

        GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, ApiUrls.chatPasswordUrl, ChatRoomModel.class, params, successListener, errorListener);
        RequestManager.add(gsonRequest, DiscoverFragment.this);
    }

    final void showErrorDialog(String msg) {
        // The loading dialog is dismissed through the manager first so it doesn't stay under the
        // error dialog.
        LoadingDialogManager.getInstance(activity).dismissLoading();
        DialogUtils.dialogSigleButtonMessage(activity, msg, "", null);
    }

    final void showNoInternetDialog() {
        showErrorDialog(getHostActivity().getResources().getString(R.string.no_internet_available));
    }


    private void openMessages() {
        PageNavigator.openCoffeeHouse(getActivity());
    }


    public void onEvent(LoadDataCompletedEvent e) {
        if (null != e && null != e.getEventKey()) {
            switch (e.getType()) {
                case Refresh:
                    // The model is a shared singleton, so only events keyed with this class's
                    // simple name are handled.
                    if (e.getEventKey().compareTo(getClassKey()) == 0) {
                        DiscoverCard discoverCard = getCardForKey(DiscoverFragment.class.getSimpleName());
                        // When handleStatus returns true, the model is reset and the list is left
                        // as it is. When it returns false, the cards fill the adapter, or the
                        // no-data state shows if there are none.
                        if (!ResponseHandler.handleStatus(getHostActivity(), discoverCard.getStatus(), discoverCard
                                .getErrorInfo())) {
                            if (null != discoverCard && null != discoverCard.cards) {
                                this.cards = discoverCard.cards;
                                cardAdapter.setCards(discoverCard.cards);
                                hideErrorView();
                            } else {
                                showError(BaseErrorView.ErrorViewState.NoData);
                            }
                        } else {
                            DiscoverCardModel.reset();
                        }
                    }
                    break;
            }
        }
    }


    public void onEvent(LoadDataErrorEvent e) {
        if (null != e && getClassKey().equals(e.getEventKey())) {
            // Connectivity is checked when the error arrives, which picks the network-unavailable
            // state over the generic error.
            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            } else {
                showError(BaseErrorView.ErrorViewState.Error);
            }
        }
    }

    /**
     * The same key is passed to loadData and compared in the event handlers, so the two must stay
     * equal.
     */
    public String getClassKey() {
        return DiscoverFragment.class.getSimpleName();
    }

    private DiscoverCard getCardForKey(String key) {
        return DiscoverCardModel.getInstance().getDiscoverCard(key);
    }

    public void onEvent(NewPostMessageEvent event) {
    }

    void setNewMessageState(boolean haveNewMessage, int latestPostId) {
    }

    public void onEvent(ClearNewPostMessageEvent event) {
        if (event != null){
            setNewMessageState(false, 0);
        }
    }

    public void onEvent(NewMessageNotifyEvent event){
        if (event!= null){
            updateMessageIcon(event.haveNewMessage);
        }
    }

    public void updateMessageIcon(boolean haveNewMessage){
        // Posting to the main handler lets this be called from any thread; the icon change runs
        // later on the main thread.
        CourserApplication.getMainHandler().post(new MessageIconUpdater(DiscoverFragment.this, haveNewMessage));
    }
}
