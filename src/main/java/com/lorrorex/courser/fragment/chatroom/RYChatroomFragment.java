/*
 * Chat room fragment backed by the RongIM client. onCreate joins the room named by roomId. Text
 * typed in editView is wrapped in a CustomizeMessage and sent to that room, and enabling chat
 * loads the room's latest ten messages through LatestMessagesCallback. Joining, sending and
 * loading all use the same roomId field.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.os.Bundle;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.CustomizeMessage;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class RYChatroomFragment extends ChatBaseFragment{
	
	static final String CLASS_TAG = RYChatroomFragment.class.getSimpleName();
	
	String roomId = "10224";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		joinRoom();
		hideExpression();
		isLandscape();

	}

	public void initViews() {
	}
	
	/***
	 *  加入聊天室   为每一间教室指定ID
	 */
	private void joinRoom(){
		// The call returns before the join completes; RoomJoinCallback receives the outcome. The
		// value 20 is passed through as given.
		RongIMClient.getInstance().joinChatRoom(roomId, 20, new RoomJoinCallback(this));
	}
	
	
	public void isLandscape(){

	}
	
	public void hideExpression(){

	}
	
	

	@Override
	public void sendCustomizeMessage(CustomizeMessage inputCustomize) {
		// The assignment compiles because CustomizeMessage is a MessageContent.
		// CustomizeMessageSendCallback receives the send result.
		MessageContent content = inputCustomize;
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, roomId, content, null, null,
				new CustomizeMessageSendCallback(this),null);
	}


	/*
   * load messages
   * */
	@Override
	public void loadMessages(Conversation.ConversationType conversationType, String sourceId, int size, RongIMClient.ResultCallback<List<Message>> callback) {
		// Delegates directly to getLatestMessages; the callback receives the resulting message
		// list.
		RongIMClient.getInstance().getLatestMessages(conversationType, sourceId, size, callback);
	}
	

	
	@Override
	public void setChatEnabled(boolean isEnable) {
		if (isEnable) {
			// Enabling chat fetches the newest ten messages of this room. Disabling chat does
			// nothing here.
			loadMessages(Conversation.ConversationType.CHATROOM,roomId,10,new LatestMessagesCallback(this));
		}
	}

	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send:

				// Text that StringUtils judges all illegal is refused with an attention toast and
				// stays in the edit box.
				if (StringUtils.isAllIllegal(editView.getText().toString())) {
					ToastManager.getInstance().showToastCenter(activity, R.string.input_illegal_tip, ToastManager.TOAST_TYPE.ATTENTION);
					return;
				}
				String message = editView.getText().toString();
				// The box is cleared and the send button hidden before the send starts, whatever
				// its outcome.
				editView.setText("");

				sendButton.setVisibility(View.INVISIBLE);

				CustomizeMessage inputInstance = new CustomizeMessage();
				inputInstance.msg_content = message;
				sendCustomizeMessage(inputInstance);

				break;
		}
	}


	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onBackPressed() {

		return super.onBackPressed();
	}
}
