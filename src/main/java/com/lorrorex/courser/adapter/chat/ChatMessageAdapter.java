/*
 * Feeds a chat list with Rong IM messages, choosing one of nine row layouts for each message and
 * reusing a recycled row only when its class fits. addMessage appends every message to
 * allMessages, and also appends a text message to teacherMessages when its extra JSON names a
 * teacher-role sender. items points at one of these two lists, so setShowTeacherOnly switches the
 * display without copying. getView classifies the message with getItemViewType, builds or reuses
 * and binds the row in obtainItemView, then lets bindMessageTime decide whether the row shows a
 * time. Image and voice rows call back through onVoiceDataChanged, which queues one list refresh
 * on the main handler.
 */
package com.lorrorex.courser.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.chat.data.ChatExtraMsgGift;
import com.lorrorex.courser.chat.view.GiftMessageReceivedView;
import com.lorrorex.courser.chat.view.GiftMessageSentView;
import com.lorrorex.courser.chat.view.JoinStatusMessageView;
import com.lorrorex.courser.chat.view.NewImageMessageReceivedView;
import com.lorrorex.courser.chat.view.NewImageMessageSentView;
import com.lorrorex.courser.chat.view.NewMessageView;
import com.lorrorex.courser.chat.view.NewTextMessageReceivedView;
import com.lorrorex.courser.chat.view.NewTextMessageSentView;
import com.lorrorex.courser.chat.view.NewVoiceMessageReceivedView;
import com.lorrorex.courser.chat.view.NewVoiceMessageSentView;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.MyLogger;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same Message instance can sit in both lists, so removing or changing it in one affects what
 * the other shows.
 */
public class ChatMessageAdapter extends BaseListAdapter<List<Message>> implements
        NewMessageView.VoiceDataChangeListener {

    /**
     * Row kinds returned by getItemViewType. Sent and received variants of each content type use
     * different layouts and view classes, and the values 0 to 8 all lie below the 20 reported by
     * getViewTypeCount.
     */
    private static final int TYPE_SENT_TEXT = 0;
    private static final int TYPE_RECEIVED_TEXT = 1;
    private static final int TYPE_SENT_IMAGE = 2;
    private static final int TYPE_RECEIVED_IMAGE = 3;
    private static final int TYPE_SENT_VOICE = 4;
    private static final int TYPE_RECEIVED_VOICE = 5;
    private static final int TYPE_SENT_GIFT = 6;
    private static final int TYPE_RECEIVED_GIFT = 7;
    private static final int TYPE_JOIN_STATUS = 8;

    private static final String TAG = ChatMessageAdapter.class.getSimpleName();
    /**
     * Read in the constructor to pick the initial list; with its initial value false, items starts
     * out as allMessages.
     */
    private boolean useTeacherOnly = false;

    /**
     * Filled by addMessage in step with allMessages, so either list can be shown at any moment
     * without rebuilding it.
     */
    private List<Message> teacherMessages = new LinkedList<Message>();
    private List<Message> allMessages = new LinkedList<Message>();

    /**
     * The ArrayList assigned first is replaced at once by one of the two LinkedLists, so items
     * aliases a list that addMessage and clearMessages update directly.
     */
    public ChatMessageAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<Message>();
        if (useTeacherOnly) {
            // 只获取TeacherMessage
            this.items = teacherMessages;
        } else {
            this.items = allMessages;
        }
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    private LayoutInflater inflater;

    public void clearMessages() {
        // Both lists are cleared, whichever one is currently shown.
        teacherMessages.clear();
        allMessages.clear();
        notifyDataSetChanged();
    }

    public void updateUserRole(String username, int role) {

    }

    public void updateUserRole(String username, int role, String teacherName,
                               int teacherId) {

    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Reads from whichever list items currently points at; an index outside that list throws
     * IndexOutOfBoundsException.
     */
    public Message getMessageAt(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each row is built in three steps: the view type picks the layout, obtainItemView reuses or
     * inflates the row and binds the message, and bindMessageTime then sets the time line by
     * comparing with the previous row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Message message = getMessageAt(position);
        int itemType = getItemViewType(position);
        View itemView = obtainItemView(convertView, parent, message, itemType);
        // Set on every bind, so reused rows and new rows get the same background.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.background_color));
        bindMessageTime(position, itemView, message);
        return itemView;
    }

    /**
     * Rows that are not a NewMessageView get no time handling.
     */
    private void bindMessageTime(int position, View itemView, Message message) {
        if (itemView instanceof NewMessageView) {
            long messageTimestamp = message.getSentTime();
            // The first row always shows its own sent time.
            if (position < 1) {
                ((NewMessageView) itemView).updateTimestamp(messageTimestamp);
            } else {
                long preMessageTimestamp = getMessageAt(position - 1)
                        .getSentTime();
                // A time is shown only when more than 15 minutes (900000 ms) have passed since the
                // previous message. Messages at 10:00 and 10:20 differ by 1200000 ms, so the
                // second shows its time; at 10:00 and 10:10 they differ by 600000 ms, so the
                // second gets 0 instead.
                long diff = messageTimestamp - preMessageTimestamp;
                if (diff > 15 * 60 * 1000) {
                    ((NewMessageView) itemView)
                            .updateTimestamp(messageTimestamp);
                } else {
                    ((NewMessageView) itemView).updateTimestamp(0);
                }
            }
            ((NewMessageView) itemView).setTimestampTopMargin(position == 0);
        }
    }

    /**
     * Each branch reuses convertView only when it already has the view class for that row kind;
     * otherwise it inflates the matching layout against parent without attaching it. It then binds
     * the message together with whether the signed-in user teaches in this room. Unknown types,
     * including -1, fall through to the received-text row.
     */
    private View obtainItemView(View view, ViewGroup parent, Message message,
                                int itemType) {
        View result = view;
        if (message != null) {
            switch (itemType) {

                case TYPE_SENT_TEXT:
                    NewTextMessageSentView textSentView = null;
                    if (view == null || !(view instanceof NewTextMessageSentView)) {
                        view = inflater.inflate(
                                R.layout.view_chat_new_message_row_sent_text,
                                parent, false);
                    }
                    textSentView = ((NewTextMessageSentView) view);
                    textSentView.setMessage(message, isCurrentUserTeacherInRoom());
                    result = view;
                    break;
                case TYPE_RECEIVED_TEXT:
                    NewTextMessageReceivedView textReceivedView = null;
                    if (view == null
                            || !(view instanceof NewTextMessageReceivedView)) {
                        view = inflater
                                .inflate(
                                        R.layout.view_chat_new_message_row_received_text,
                                        parent, false);
                    }
                    textReceivedView = ((NewTextMessageReceivedView) view);
                    textReceivedView.setMessage(message, isCurrentUserTeacherInRoom());
                    result = view;
                    break;
                case TYPE_SENT_GIFT:
                    GiftMessageSentView mGiftSentView = null;
                    if (view == null || !(view instanceof GiftMessageSentView)) {
                        view = inflater
                                .inflate(
                                        R.layout.view_chat_message_sent_gift,
                                        parent, false);
                    }
                    mGiftSentView = ((GiftMessageSentView) view);
                    mGiftSentView.setMessage(message, isCurrentUserTeacherInRoom());
                    result = view;
                    break;
                case TYPE_RECEIVED_GIFT:
                    GiftMessageReceivedView mGiftReceivedView = null;
                    if (view == null
                            || !(view instanceof GiftMessageReceivedView)) {
                        view = inflater.inflate(
                                R.layout.view_chat_message_received_gift,
                                parent, false);
                    }
                    mGiftReceivedView = ((GiftMessageReceivedView) view);
                    mGiftReceivedView.setMessage(message, isCurrentUserTeacherInRoom());
                    result = view;
                    break;
                case TYPE_SENT_IMAGE:
                    result = mediaRow(view, parent, message, NewImageMessageSentView.class, R.layout.view_chat_message_sent_image);
                    break;
                case TYPE_RECEIVED_IMAGE:
                    result = mediaRow(view, parent, message, NewImageMessageReceivedView.class, R.layout.view_chat_message_received_image);
                    break;
                case TYPE_SENT_VOICE:
                    result = mediaRow(view, parent, message, NewVoiceMessageSentView.class, R.layout.view_chat_message_sent_voice);
                    break;
                case TYPE_RECEIVED_VOICE:
                    result = mediaRow(view, parent, message, NewVoiceMessageReceivedView.class, R.layout.view_chat_message_received_voice);
                    break;
                // Join-status rows are bound with setData and receive no teacher flag.
                case TYPE_JOIN_STATUS:
                    JoinStatusMessageView joinStatusView = null;
                    if (view == null
                            || !(view instanceof JoinStatusMessageView)) {
                        view = inflater.inflate(
                                R.layout.view_chat_message_join_status_text,
                                parent, false);
                    }
                    joinStatusView = ((JoinStatusMessageView) view);
                    joinStatusView.setData(message);
                    result = view;
                    break;
                default:
                    NewTextMessageReceivedView defaultView = null;
                    if (view == null
                            || !(view instanceof NewTextMessageReceivedView)) {
                        view = inflater
                                .inflate(
                                        R.layout.view_chat_new_message_row_received_text,
                                        parent, false);
                    }
                    defaultView = ((NewTextMessageReceivedView) view);
                    defaultView.setMessage(message, isCurrentUserTeacherInRoom());
                    result = view;
                    break;
            }
        } else {
            // A null message also gets a received-text row, and setMessage is still called with
            // null.
            NewTextMessageReceivedView defaultView = null;
            if (view == null || !(view instanceof NewTextMessageReceivedView)) {
                view = inflater.inflate(
                        R.layout.view_chat_new_message_row_received_text,
                        parent, false);
            }
            defaultView = ((NewTextMessageReceivedView) view);
            defaultView.setMessage(message, isCurrentUserTeacherInRoom());
            result = view;
        }
        return result;
    }

    /** An image or voice row: a recycled row of another kind is replaced. */
    private View mediaRow(View view, ViewGroup parent, Message message, Class<? extends NewMessageView> kind, int layout) {
        // isInstance is false for a null convertView, so a fresh row is inflated in that case too.
        // Registering this adapter as the voice listener lets image and voice rows trigger
        // onVoiceDataChanged.
        if (!kind.isInstance(view)) {
            view = inflater.inflate(layout, parent, false);
        }
        ((NewMessageView) view).setOnVoiceDataChengeListener(this);
        ((NewMessageView) view).setMessage(message, isCurrentUserTeacherInRoom());
        return view;
    }

    /**
     * Reports more slots than the nine kinds defined here; the list only needs every non-negative
     * type that is returned to fall below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 20;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 equals Adapter.IGNORE_ITEM_VIEW_TYPE, so the list does not recycle these rows for
        // conversion.
        Message message = getMessageAt(position);
        if (message == null) {
            // Returns -1 for a null message and for command messages other than JoinChatRoom and
            // SystemTips.
            return -1;
        }
        MessageContent mContent = message.getContent();
        if (mContent instanceof TextMessage) {

            TextMessage textMessage = ((TextMessage) mContent);
            String extra = textMessage.getExtra();

            try {
                // A null or empty extra is parsed as {} and gives a text row. An extra with a
                // non-empty gift_image_url gives a gift row; one without that key, or with an
                // empty value, gives a text row.
                JSONObject o = new JSONObject(TextUtils.isEmpty(extra) ? "{}" : extra);
                String giftUrl = "";
                if (o.has("gift_image_url")) {
                    giftUrl = o.getString("gift_image_url");
                }
                if (TextUtils.isEmpty(giftUrl)) {//文本消息类型

                    // Any direction other than RECEIVE counts as sent.
                    if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                        return TYPE_RECEIVED_TEXT;
                    } else {
                        return TYPE_SENT_TEXT;
                    }
                } else {//礼物消息类型
                    if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                        return TYPE_RECEIVED_GIFT;
                    } else {
                        return TYPE_SENT_GIFT;
                    }
                }
            } catch (JSONException e) {
                // An extra that is not valid JSON still shows as text, in the message's direction.
                return message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        ? TYPE_RECEIVED_TEXT : TYPE_SENT_TEXT;
            }
        } else if (mContent instanceof ImageMessage || mContent instanceof VoiceMessage) {
            // Image and voice share one direction test and differ only in the type pair returned.
            boolean received = message.getMessageDirection() == Message.MessageDirection.RECEIVE;
            if (mContent instanceof ImageMessage) {
                return received ? TYPE_RECEIVED_IMAGE : TYPE_SENT_IMAGE;
            }
            return received ? TYPE_RECEIVED_VOICE : TYPE_SENT_VOICE;
        } else if (mContent instanceof CommandMessage) {
            CommandMessage cMessage = (CommandMessage) mContent;
            String name = cMessage.getName();
            // Only the JoinChatRoom and SystemTips command names get a row type; other commands
            // reach the final -1.
            if (name.equals("JoinChatRoom") || name.equals("SystemTips")) {
                return TYPE_JOIN_STATUS;
            }
        }
        return -1;
    }

    /**
     * True only when the signed-in user has the teacher or admin role and their teacher id is in
     * the room's teacher list from GlobalData. The result is passed to every bound row except
     * join-status rows.
     */
    private boolean isCurrentUserTeacherInRoom() {
        return (SignInUser.getInstance().isTeacher() || SignInUser
                .getInstance().isAdmin()) && AppUtils.isTeacherInclude(
                GlobalData.getInstance().getChatroomTeacherList(), SignInUser
                        .getInstance().getTeacherId());
    }

    /**
     * A TextMessage whose extra parses through Gson into a ChatExtraMsgGift with a teacher-role
     * user is appended to teacherMessages first. Every message, including one with a malformed
     * extra that is only logged, then goes to allMessages. Because items is one of these two
     * lists, the shown list grows without being reassigned.
     */
    public void addMessage(Message im) {
        MessageContent content = im.getContent();
        if (content instanceof TextMessage) {

            TextMessage textMessage = ((TextMessage) content);
            String extra = textMessage.getExtra();
            try {
                // Gson returns null for a null or empty extra, and the null checks below then
                // treat the message as a non-teacher message.
                ChatExtraMsgGift chatExtraMsgGift = new Gson().fromJson(extra, ChatExtraMsgGift.class);
                if (chatExtraMsgGift != null && chatExtraMsgGift.user != null
                        && chatExtraMsgGift.user.role == UserProfile.ROLE_TEACHER) {
                    teacherMessages.add(im);
                }

            } catch (JsonSyntaxException e) {
                MyLogger.d(TAG, e.getMessage());
            }


        }
        allMessages.add(im);
        notifyDataSetChanged();
    }

    /**
     * A single shared instance, so removeCallbacks in onVoiceDataChanged can find and drop a post
     * that is still pending.
     */
    private Runnable refreshListRunnable = new RefreshListRunnable(this);

    /**
     * Dropping any queued copy before posting keeps at most one refresh pending on the main
     * handler, so a burst of voice callbacks leads to a single run.
     */
    @Override
    public void onVoiceDataChanged() {
        // 立即刷新结果，不需要阻塞
        CourserApplication.getMainHandler().removeCallbacks(refreshListRunnable);
        CourserApplication.getMainHandler().post(refreshListRunnable);
    }

    /**
     * 显示老师消息
     */
    public void setShowTeacherOnly(boolean isChecked) {
        // Swaps the reference rather than copying, so later addMessage calls keep the chosen list
        // current.
        if (isChecked) {
            items = teacherMessages;
        } else {
            items = allMessages;
        }

        notifyDataSetChanged();


    }

    public void refreshList(){
        notifyDataSetChanged();
    }


}
