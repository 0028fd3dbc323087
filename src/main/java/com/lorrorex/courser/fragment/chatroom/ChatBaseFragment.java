/*
 * Abstract base for the chat room screen: onCreateView inflates the layout, initViews looks up the
 * widgets, and initChatRoom binds an empty message list to the adapter, sets the tab and room
 * titles, and wires text watchers, touch listeners, the expression panel and the send buttons. The
 * order matters because initChatRoom uses the views that initViews found. Subclasses supply
 * sending custom messages, loading message history through RongIMClient, and enabling chat, which
 * initChatRoom turns on at its end. Typed and inserted text goes to editView in portrait and to
 * landscapeEditText in landscape, chosen on each call by the current orientation.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.chat.ChatMessageAdapter;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.CustomizeMessage;
import com.lorrorex.courser.view.shared.PageTitleBar;
import com.lorrorex.courser.view.widget.CustomListView;
import com.lorrorex.courser.view.widget.ExpressionView;
import com.lorrorex.courser.view.widget.MyEditView;
import com.lorrorex.courser.view.widget.SoftOperatorRelativaLayout;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatBaseFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Tab indices for the title bar; initChatRoom passes two titles and selects TAB_CHAT.
   */
  protected static final int TAB_CHAT = 0;
  protected static final int TAB_FANS = 1;
  protected static final int TAB_EXTRA = 2;
  public static final String TAG = ChatBaseFragment.class.getSimpleName();

  /** 内容容器 */
  public SoftOperatorRelativaLayout contentContainer;
  /** 标题条 */
  public PageTitleBar titleBar;
  /** 课程名 */
  public TextView titleView;
  /** 横屏输入字数提示 */
  public TextView messageCountView;
  /** 消息编辑View */
  public MyEditView editView;
  /** 全屏消息编辑View */
  public EditText landscapeEditText;
  /** 消息内容列表 */
  public CustomListView messageListView;
  /** 消息列表的适配器 */
  public ChatMessageAdapter messageAdapter;
  /** 发送消息button */
  public Button sendButtonLandscape;
  /** 发送消息button */
  public View sendButton;
  private View rootView;

  /** 聊天室头部容器 */
  private View headerContainer;
  protected final int defaultLimit = 10;
  /**
   * Message length limits are 100 characters in landscape and 200 in portrait. messageLimit starts
   * at the portrait value, and insertText checks against whatever it holds.
   */
  private final int landscapeLimit = 100;
  private final int portraitLimit = 200;
  int messageLimit = portraitLimit;

  View plusContainer;
  View expressionButton;
  View keyboardButton;
  ImageView moreButton;

  public ExpressionView expressionView;

  public List<Message> messages;
  private boolean autoScroll = true;

  private InputMethodManager inputMethodManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated against the container without attaching to it, because the fragment manager adds
    // the returned view itself.
    rootView = (ViewGroup) inflater.inflate(R.layout.fragment_chatroom_chatroomfragment, container, false);

    initViews();
    initChatRoom();
    return rootView;
  }

  private void initViews() {
    contentContainer = (SoftOperatorRelativaLayout) rootView.findViewById(R.id.chatroom_content_container);
    headerContainer = rootView.findViewById(R.id.chatroom_header_container);
    messageListView = (CustomListView) rootView.findViewById(R.id.chatroom_message_listview);
    // 添加空白footer
    messageListView.addFooterView(LayoutInflater.from(activity).inflate(R.layout.view_empty_foot_view, null));
    // The adapter is created here but bound to the list only in initChatRoom.
    messageAdapter = new ChatMessageAdapter(getHostActivity());

    titleView = (TextView) rootView.findViewById(R.id.chatroom_headbar_title);
    editView = (MyEditView) rootView.findViewById(R.id.et_sendmessage);
    landscapeEditText = (EditText) rootView.findViewById(R.id.et_sendmessage_landscape);
    sendButtonLandscape = (Button) rootView.findViewById(R.id.videolive_btn_send_landscape);

    messageCountView = (TextView) rootView.findViewById(R.id.message_text_num_landscape);

    // Created only when absent, so a fragment whose view is recreated keeps the same
    // ExpressionView.
    if (expressionView == null) {
      expressionView = new ExpressionView(getActivity());
    }
    plusContainer = rootView.findViewById(R.id.chatroom_chatting_plus_container);
    expressionButton = rootView.findViewById(R.id.btn_show_expression);
    keyboardButton = rootView.findViewById(R.id.btn_set_mode_keyboard);
    sendButton = rootView.findViewById(R.id.btn_send);
    moreButton = (ImageView) rootView.findViewById(R.id.btn_more);
  }

  /**
   * 初始化聊天室
   */
  protected void initChatRoom() {
    // A fresh empty list replaces any previous one each time the chat room is initialized.
    messages = new ArrayList<>();
    messageListView.setAdapter(messageAdapter);
    messageAdapter.setData(messages);
    String[] titles = new String[]{getResources().getString(R.string.classroom_main_chat_title),
        getResources().getString(R.string.classroom_main_fans_online)};
    titleBar.setTitles(titles, TAB_CHAT);

    // If there is no chat room info or its subject_name is empty, the title falls back to the bare
    // room name. For example, a subject named Math gives Math-聊课室.
    if (GlobalData.getInstance().getChatRoomInfo() != null && !TextUtils
        .isEmpty(GlobalData.getInstance().getChatRoomInfo().subject_name)) {
      titleView.setText(GlobalData.getInstance().getChatRoomInfo().subject_name + "-聊课室");
    } else {
      titleView.setText("聊课室");
    }
    editView.setFocusable(true);
    editView.requestFocus();

    editView.setOnTouchListener(touchListener);
    editView.addTextChangedListener(new InputTextWatcher(this));
    // Before anything is typed, the count view shows the full limit, 200 in portrait.
    messageCountView.setText(String.valueOf(messageLimit));
    landscapeEditText.addTextChangedListener(new LandscapeTextWatcher(this));
    landscapeEditText.setOnEditorActionListener(new LandscapeEditorActionListener(this));
    messageListView.setOnTouchListener(new MessageListTouchListener(this));
    landscapeEditText.setOnTouchListener(touchListener);
    expressionView.setExpressionListener(expressionListener);
    // Fetched here, so hideKeyboard depends on initChatRoom having run.
    inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    sendButtonLandscape.setOnClickListener(this);
    sendButton.setOnClickListener(this);
    setChatEnabled(true);
  }


  /**
   * Does nothing until initViews has found the header; titleBar is shown or hidden together with
   * it.
   */
  public void setHeaderVisibility(int visibility) {
    if (headerContainer != null) {
      headerContainer.setVisibility(visibility);
      titleBar.setVisibility(visibility);
    }
  }

  public void showKeyboardInput() {
    keyboardButton.setVisibility(View.GONE);
    expressionView.setVisibility(View.GONE);

    editView.setVisibility(View.VISIBLE);
    expressionButton.setVisibility(View.VISIBLE);
    editView.requestFocus();
    // INVISIBLE rather than GONE keeps the send button's space in the layout while the field is
    // empty.
    if (TextUtils.isEmpty(editView.getText()))
      sendButton.setVisibility(View.INVISIBLE);
    else
      sendButton.setVisibility(View.VISIBLE);
  }

  /**
   * 是否横屏
   */
  private boolean isLandscape() {
    return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  /**
   * 向当前输入框的光标处插入文本
   */
  void insertText(String text) {
    // Text goes to whichever field matches the current orientation, the same rule hideKeyboard
    // uses.
    EditText input = editView;
    if (isLandscape()) {
      input = landscapeEditText;
    }

    String originText = input.getText().toString();
    // The insert happens only when the combined length fits the limit; otherwise it is dropped
    // whole, not truncated. For example, with 198 characters typed and a limit of 200, a
    // 2-character expression fits but a 3-character one is ignored.
    if (originText.length() + text.length() <= messageLimit) {
      if (text != null) {
        // The text is spliced in at the selection end and the cursor is moved past it: "abc" with
        // the cursor at 1 plus "xy" gives "axybc" with the cursor at 3.
        int start = input.getSelectionEnd();
        input.setText(
            originText.substring(0, start) + text + originText.substring(start, originText.length()));
        input.setSelection(start + text.length());
      }

      if (autoScroll) {
        if (messageAdapter.getCount() > 0) {
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    }
  }

  /**
   * 表情选择监听
   */
  private ExpressionView.OnExpressionListener expressionListener = new ExpressionInputListener(this);


  /**
   * 隐藏表情选择
   */
  void hideExpression() {
    expressionView.setVisibility(View.GONE);
  }

  public abstract void sendCustomizeMessage(CustomizeMessage message);

  public abstract void loadMessages(Conversation.ConversationType type, String targetId, int pageSize,
      RongIMClient.ResultCallback<List<Message>> callback);

  public abstract void setChatEnabled(boolean enabled);

  @Override
  public boolean onBackPressed() {
    boolean isBackPressed = false;
    // When the soft keyboard is up, Back only hides it and reports the press as handled; otherwise
    // the base class decides.
    if (contentContainer != null && contentContainer.isKeyboardShown()) {
      hideKeyboard();
      isBackPressed = true;
    } else {
      isBackPressed = super.onBackPressed();
    }
    return isBackPressed;
  }

  public void hideKeyboard() {
    // Any exception, such as inputMethodManager still being null before initChatRoom, is printed
    // and swallowed so the caller carries on.
    try {
      EditText input = editView;
      if (isLandscape()) {
        input = landscapeEditText;
      }
      // Focus moves to the active field before hiding, and that field's window token tells the
      // input method manager which window's keyboard to close.
      input.requestFocus();
      inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private View.OnTouchListener touchListener = new InputTouchListener(this);

  /**
   * 触发滑动到列表底部的runnable
   */
  Runnable scrollRunnable = new ScrollToBottomTask(this);
}
