/*
 * Shows the list of chat rooms and joins one when the user taps it. On creation it asks the
 * ChatRoomListModel singleton to load data under a key equal to this class's simple name, and it
 * shows a loading state. The result comes back through the onEvent callbacks, which ignore any
 * other key and then fill the ChatRoomAdapter or show an error or empty state. A tap checks the
 * network and sign-in, then posts the user's chat name, room id and session id to the chat
 * password endpoint behind a non-cancelable loading dialog. ChatRoomResponseListener and
 * ChatRoomErrorListener handle the reply.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.teacher.ChatRoomAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.ChatRoomListModel;
import com.lorrorex.courser.model.ChatRoomModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.ChatRoomData;
import com.lorrorex.courser.model.contact.ChatRoomInfo;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.CustomListView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomListFragment extends ModelBaseFragment implements AdapterView.OnItemClickListener {

    private HeadBar headBar;
    private CustomListView listView;
    private ChatRoomAdapter adapter;
    private ChatRoomData roomData;
    /**
     * Holds the dialog opened by joinChatRoom so that onDestroy can dismiss it if it is still
     * showing. It stays null until the first join.
     */
    Dialog loadingDialog = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_teacher_chatroomlistfragment, container, false);
        initViews(layoutView);
        // The load key passed here must equal getChatRoomKey(), because both event handlers ignore
        // events whose key differs.
        ChatRoomListModel.getInstance().loadData(ChatRoomListFragment.class.getSimpleName());
        // The loading state is shown after the load starts. An event carrying this key later
        // replaces it with the list, NoData, or an error state.
        showError(BaseErrorView.ErrorViewState.Loading);
        return layoutView;
    }

    private void initViews(View rootView) {
        if (rootView != null) {
            //add error view
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The error view starts below the head bar, so its top margin is the head bar height
            // resource.
            contentParams.topMargin = rootView.getContext().getResources().getDimensionPixelSize(R.dimen.view_shared_headbar_height);
            addErrorView((RelativeLayout) rootView.findViewById(R.id.chatroomlistfragment_container), contentParams);

            headBar = (HeadBar) rootView.findViewById(R.id.chatroomlistfragment_headbar);
            headBar.setOnHeadBarClickListener(headBarListener);

            listView = (CustomListView) rootView.findViewById(R.id.chatroomlistfragment_listview);
            adapter = new ChatRoomAdapter(getHostActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list with the data the adapter already holds whenever the screen resumes,
        // without reloading.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before super.onDestroy keeps a join that is still in flight from
        // leaving its loading dialog on screen after the fragment is gone.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void refreshData() {
        // Reloads with the same key as onCreateView, so the result arrives through the same
        // onEvent path.
        ChatRoomListModel.getInstance().loadData(ChatRoomListFragment.class.getSimpleName());
    }


    protected ViewGroup.LayoutParams buildLayoutParams() {
        // Unlike the params built in initViews, these also leave room for a tab bar at the bottom.
        // Returns null when there is no host activity.
        if (getHostActivity() == null) return null;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = getHostActivity().getResources().getDimensionPixelSize(R.dimen.view_shared_headbar_height);
        params.bottomMargin = getHostActivity().getResources().getDimensionPixelSize(R.dimen.view_shared_tabbar_height);
        return params;
    }

    public void onEvent(LoadDataCompletedEvent loadDataCompletedEvent) {
        // Events without a key are ignored. Only Refresh events are handled; other types fall
        // through the switch unchanged.
        if (loadDataCompletedEvent == null || loadDataCompletedEvent.getEventKey() == null) return;
        switch (loadDataCompletedEvent.getType()) {
            case Refresh:
                // A compareTo result of 0 means the event key exactly matches this fragment's key.
                if (loadDataCompletedEvent.getEventKey().compareTo(getChatRoomKey()) == 0) {
                 // This local roomData shadows the field. The field changes only once the rooms
                 // are known to be non-null.
                 ChatRoomData roomData = getRoomData(ChatRoomListFragment.class.getSimpleName());
                    // When handleStatus returns true, the model singleton is reset and the list is
                    // left as it was. Otherwise the rooms are shown if present, or NoData is shown
                    // when the data or its room list is null.
                    if (roomData != null && ResponseHandler.handleStatus(getHostActivity(),roomData.getStatus(),roomData.getErrorInfo())){
                        ChatRoomListModel.reset();
                    }else {
                        if (roomData != null && roomData.getRooms() != null) {
                            // Each result replaces the previous one, so repeated loads do not
                            // duplicate rooms.
                            this.roomData = roomData;
                            this.adapter.setData(this.roomData);
                            hideErrorView();
                        }else {
                            showError(BaseErrorView.ErrorViewState.NoData);
                        }
                    }
                    
                }
                break;
        }
    }

    public void onEvent(LoadDataErrorEvent loadDataErrorEvent) {
        if (loadDataErrorEvent == null) return;
        // getChatRoomKey() is on the left of equals, so a null event key simply fails to match.
        if (getChatRoomKey().equals(loadDataErrorEvent.getEventKey())) {
            // Connectivity is checked when the error arrives, and the result picks between the
            // no-network state and the generic error state.
            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            } else {
                showError(BaseErrorView.ErrorViewState.Error);
            }
        }
    }

    protected String getChatRoomKey() {
        return ChatRoomListFragment.class.getSimpleName();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object adapterItem = parent.getAdapter().getItem(position);
        // Items that are null or are not a ChatRoomInfo are ignored.
        if (adapterItem == null || !(adapterItem instanceof ChatRoomInfo)) return;
        // The checks run in order: with no network a toast is shown, a signed-out user is sent to
        // login, and only then is the room joined.
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            ToastManager.getInstance().showToastCenter(getHostActivity(), R.string.no_internet_available);
        } else if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(getHostActivity());
        } else {
            joinChatRoom((ChatRoomInfo) adapterItem);
        }
    }

    /**
     * The listener is built when the field is initialised, so it already exists when initViews
     * attaches it to the head bar.
     */
    private HeadBar.HeadBarClickListener headBarListener = new ChatRoomListHeadBarListener(this);
    /*
   * joinChatRoom
   * */
    private void joinChatRoom(ChatRoomInfo roomInfo) {
       
            // The dialog can be dismissed neither by back nor by an outside touch while the join
            // request is pending. showErrorDialog and onDestroy both close it.
            loadingDialog = LoadingDialogManager.getInstance(getHostActivity()).showLoading(true, "登入中...");
            if (loadingDialog != null) {
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
        
        // The success listener receives the tapped roomInfo as well as the fragment, so the reply
        // can be tied to that room.
        ChatRoomResponseListener listener = new ChatRoomResponseListener(ChatRoomListFragment.this, roomInfo);
        ErrorListener errorListener = new ChatRoomErrorListener(ChatRoomListFragment.this);
        GsonRequest<ChatRoomModel> request = new GsonRequest<ChatRoomModel>(Request.Method.POST, ApiUrls.chatPasswordUrl, ChatRoomModel.class,
                buildParams(roomInfo), listener, errorListener);
        RequestManager.add(request, ChatRoomListFragment.this);
    }

    private Map<String, String> buildParams(ChatRoomInfo roomInfo) {

        // uid is the signed-in user's chat name, rid is the room id as a string, and sid is the
        // session id converted to a String by concatenation.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SignInUser.getInstance().getChatName());
        params.put("rid", String.valueOf(roomInfo.room_id));
        params.put("sid", "" + SignInUser.getInstance().getSessionId());
        return params;
    }

    /*
   * error dialog of message
   * */
    void showErrorDialog(String msg) {

        // The loading dialog is closed before the single-button message dialog opens, so the two
        // do not show together.
        LoadingDialogManager.getInstance(activity).dismissLoading();
        DialogUtils.dialogSigleButtonMessage(activity, msg, "", null);
    }

    final void showNoInternetMessage() {

        // Reads the text from the host activity's resources and shows it through showErrorDialog,
        // which also closes the loading dialog.
        String errorNetMsg = getHostActivity().getResources().getString(R.string.no_internet_available);
        showErrorDialog(errorNetMsg);
    }

    private ChatRoomData getRoomData(String statKey) {

        // Looks up the data the model stored under the given key. This class only ever passes its
        // own simple name.
        return ChatRoomListModel.getInstance().getChatRoomInfo(statKey);
    }


}
