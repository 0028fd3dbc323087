package com.lorrorex.courser.activity.teacher;

import android.os.Bundle;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.chatroom.ChatroomFragment;
import com.lorrorex.courser.model.GlobalData;

import io.rong.imlib.model.Message;

/**
 * A teacher's chat room, as PageNavigator.openChatRoom opens it: the chat room fragment for the
 * room id in the intent, without a video beside it.
 */
public class ChatRoomActivity extends BaseActivity implements ChatroomFragment.VideoControlListener {

    private ChatroomFragment chatroomFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_contentframe);
        GlobalData.getInstance().setChatRoomId(getIntent().getIntExtra("roomId", 0));
        chatroomFragment = new ChatroomFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("skipFlag", getIntent().getIntExtra("skipFlag", 0));
        chatroomFragment.setArguments(bundle);
        chatroomFragment.setListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, chatroomFragment)
                .commitAllowingStateLoss();
        // Sets the room id before the fragment's view joins the room.
        chatroomFragment.resumeChatRoom();
    }

    @Override
    public void onBackPressed() {
        if (!chatroomFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPanelClosed() {
    }

    @Override
    public void setBottomBarVisibility(int visibility) {
    }

    @Override
    public void onVideoControl(ChatroomFragment.VideoControl control) {
    }

    @Override
    public void onMessageAdded(Message message) {
    }

    @Override
    public void onTeacherOnlyChanged(boolean onlyTeacher) {
    }
}
