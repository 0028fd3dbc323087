/*
 * Runs the chat room screen for a live course. It joins a RongIMClient chat room when its view is
 * created. It handles incoming room messages and question commands in EventBus-style onEvent and
 * onEventMainThread methods, and sends text, images and voice through ChatMessageSender,
 * ChatUploader and RongIMClient.sendMessage. enterChatRoom or resumeChatRoom sets the shared
 * roomJoined flag, and stopChatRoom clears it; most load callbacks and the wake lock depend on
 * that flag. The room id comes from GlobalData, and the model singletons use event keys built from
 * getEventKeyPrefix() plus a tag, so their completion events can be routed back here. The screen
 * also keeps portrait and landscape input panels in step, along with the expression, gift and plus
 * panels, push-to-talk recording and a cooled-down catch-teacher request.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.chatroom.ChatroomMessageAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.ChatMessageEvent;
import com.lorrorex.courser.bean.ChatRoomRefreshGiftEvent;
import com.lorrorex.courser.bean.FansEvent;
import com.lorrorex.courser.bean.LoadGiftFailedEvent;
import com.lorrorex.courser.bean.MoveSelectionEvent;
import com.lorrorex.courser.bean.QuestionResultEvent;
import com.lorrorex.courser.bean.QuestionStartEvent;
import com.lorrorex.courser.bean.QuestionStopEvent;
import com.lorrorex.courser.bean.SendGiftEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.VoicePlayCompletedEvent;
import com.lorrorex.courser.chat.ChatMessageSendEvent;
import com.lorrorex.courser.chat.ChatMessageSender;
import com.lorrorex.courser.chat.ChatUploader;
import com.lorrorex.courser.chat.VoiceAmplitudeEvent;
import com.lorrorex.courser.chat.VoicePlayer;
import com.lorrorex.courser.chat.VoiceRecorder;
import com.lorrorex.courser.chat.data.ChatAudioInfo;
import com.lorrorex.courser.chat.data.ChatExtraMsg;
import com.lorrorex.courser.chat.data.ChatUserProfileInfo;
import com.lorrorex.courser.chat.data.ChatBodyInfo;
import com.lorrorex.courser.fragment.gift.SendGiftFragment;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.ChatRoomFansModel;
import com.lorrorex.courser.model.ChatRoomHistoryMessageModel;
import com.lorrorex.courser.model.ChatRoomModel;
import com.lorrorex.courser.model.ChatRoomTeacherHistoryMessageModel;
import com.lorrorex.courser.model.GiftRankModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.RongCloudModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.CatchTeacherInfo;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.CustomizeMessage;
import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.LiveLoginData;
import com.lorrorex.courser.model.contact.QuestionResultData;
import com.lorrorex.courser.model.contact.QuestionStartData;
import com.lorrorex.courser.model.contact.QuestionStartInfo;
import com.lorrorex.courser.model.contact.QuestionStopData;
import com.lorrorex.courser.model.contact.QuestionStopInfo;
import com.lorrorex.courser.model.contact.SendGiftData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.UserIcon;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FileUtil;
import com.lorrorex.courser.view.widget.CustomListView;
import com.lorrorex.courser.view.widget.ExpressionView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.lorrorex.courser.view.widget.MessageDialog;
import com.lorrorex.courser.view.widget.MyEditView;
import com.lorrorex.courser.view.widget.SoftOperatorRelativaLayout;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室fragment
 */
public class ChatroomFragment extends ModelBaseFragment implements View.OnClickListener {

    /**
     * CountDownTimer that gates message flushing. onTick keeps messageFlushReady false while a run
     * is in progress. onFinish sets it back to true and hands the newest buffered ChatBodyInfo to
     * the UI handler. initViews builds it with messageFlushMs (180000 ms) and 1000 ms ticks, so
     * one started run lasts three minutes. stopChatRoom cancels it and sets messageFlushReady to
     * true itself, because a cancelled CountDownTimer never reaches onFinish.
     */
    public class MessageFlushTimer extends CountDownTimer {
        //总时间，间隔时间
        public MessageFlushTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            messageFlushReady = true;
            if (messageBuffer != null && messageBuffer.size() > 0) {
                // Only the last element is dispatched, and clear() then drops the rest. For
                // example, with three buffered bodies only index 2 reaches the adapter, and the
                // buffer is empty afterwards.
                dispatchMessage(messageBuffer.get(messageBuffer.size() - 1));
                messageBuffer.clear();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            messageFlushReady = false;
        }

        /**
         * Turns a body into an android.os.Message with what = MSG_ADD_MESSAGE and sends it through
         * uiHandler, so the adapter changes on that handler's thread. A null body, a body without
         * userprofile, or an adapter that initViews has not yet created causes nothing to be sent.
         */
        public void dispatchMessage(ChatBodyInfo chatBody) {
            if (messageAdapter != null && chatBody != null && chatBody.userprofile != null) {
                android.os.Message msg = new android.os.Message();
                msg.what = MSG_ADD_MESSAGE;
                msg.obj = chatBody;
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Suffixes appended to getEventKeyPrefix() when model event keys are set.
     * onEvent(LoadDataCompletedEvent) tells the histories apart with endsWith. "HistroyTeacherTag"
     * does not end with "HistroyTag", so each key triggers only its own runnable.
     */
    private static final String HISTORY_TAG = "HistroyTag";
    private static final String HISTORY_TEACHER_TAG = "HistroyTeacherTag";
    private static final String GIFT_RANK_TAG = "GiftRankTag";
    /**
     * Number of past messages RongIMClient is asked to deliver when joinRongChatRoom joins the
     * room.
     */
    private static final int JOIN_HISTORY_COUNT = 50;
    public static final String COURSER_TAG = "CourserTag";
    public static final int DEFAULT_PAGE_SIZE = 5;

    /**
     * The "what" codes for android.os.Message sent to uiHandler. In this file only MSG_ADD_MESSAGE
     * and MSG_REFRESH_LIST are sent. MSG_ADD_MESSAGE always carries a ChatBodyInfo in obj, and
     * MSG_REFRESH_LIST is sent empty.
     */
    static final int MSG_ADD_MESSAGE = 1;
    private static final int MSG_SHOW_PANEL = 2;
    private static final int MSG_CLEAR_LIST = 3;
    private static final int MSG_REFRESH_LIST = 6;

    public static final int ROLE_ASSISTANT = 3;
    public static final int ROLE_NORMAL = 0;

    /**
     * Catch-teacher status codes checked by handleCatchResult. STATUS_TEACHER_ABSENT (30) and
     * STATUS_TEACHER_LEFT (33) show the same not-in-room toast, and 31 shows the already-caught
     * toast. Any other status except success shows nothing.
     */
    public static final int STATUS_ALREADY_CAUGHT = 31;

    public static final int STATUS_TEACHER_LEFT = 33;

    public static final int STATUS_TEACHER_ABSENT = 30;

    /**
     * SharedPreferences file in which onStop stores isShowCatch = false for users who are not
     * teachers.
     */
    public static final String CATCH_TEACHER_PREFS = "catchTeacher";

    /**
     * Modes accepted by setInputMode. MODE_TEXT shows the portrait panel, and MODE_VOICE hides it.
     * MODE_NONE matches no case, so only the shared closing steps run: the private chat closes and
     * both gift layouts are hidden.
     */
    protected static final int MODE_NONE = 0;
    protected static final int MODE_TEXT = 1;
    protected static final int MODE_VOICE = 2;
    public static final int ROLE_CHATROOM_NORMAL = 0;
    public static final int NO_TEACHER = -1;
    public static final int ROLE_TEACHER = 1;

    /**
     * Request codes that startActivityForResult passes in openCamera and openGallery, matched
     * again in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 18;

    public static final int REQUEST_GALLERY = 19;

    private static final String FANS_TAG = "FansTag";
    static final String CLASS_TAG = ChatroomFragment.class.getSimpleName();

    /**
     * Created in initViews, then read and emptied by MessageFlushTimer.onFinish. It stays null
     * until a view exists, which is why the timer checks it for null.
     */
    private List<ChatBodyInfo> messageBuffer;
    List<ChatBodyInfo> messageList;
    int historyRequestCount;
    /**
     * Target id of the room, always passed as its decimal string. enterChatRoom and resumeChatRoom
     * copy it from GlobalData. joinRongChatRoom in onCreateView uses whatever value the field
     * holds at that moment. It also forms the event-key prefix, so changing it changes which model
     * events are accepted.
     */
    int chatRoomId;
    private int teacherId;
    private String teacherName;
    SendGiftData sendGiftData;
    private SoftOperatorRelativaLayout contentContainer;
    private ImageView catchTeacherButton;
    View plusContainer;
    private View selectPicButton;
    private View takePhotoButton;
    private View sendGiftButton;
    View giftLayout;
    View privateChatContainer;
    private TextView privateChatAvatar;
    View toEndContainer;
    View newMessageHint;
    TextView messageCountText;
    InputMethodManager inputMethodManager;
    private MessageDialog singleButtonDialog;
    private UserProfile userProfile;
    private PowerManager pm;
    /**
     * Screen-dim wake lock created in onCreateView. It is acquired again only when it is not
     * already held, so repeated enter/resume calls never stack acquisitions.
     */
    private PowerManager.WakeLock wl;
    private Dialog imageSelectDialog;
    private ImageView voiceToggleButton;
    View pressToSpeakLayout;
    private View recordingContainer;
    /**
     * Recording countdown; startRecordTimer replaces it on each new recording and stopRecordTimer
     * cancels it and sets it to null.
     */
    private CountDownTimer countdown;
    private LinearLayout volumeLayout;
    private ImageView micImage;
    private SendGiftFragment sendGiftFragment;
    String chatNameCache;
    GiftData giftInfo;
    private CatchTeacherCooldownTimer catchCooldownTimer;
    private MessageFlushTimer messageFlushTimer;
    private int sourceFlag;
    String pendingText;
    String pendingTag;
    private boolean canSendGift;
    private String cardName;
    private Dialog catchTeacherDialog;
    private View headerBackContainer;
    private TextView headerTitle;
    CustomListView messageListView;
    ChatroomMessageAdapter messageAdapter;
    private View headerContainer;
    private ImageView filterImage;
    private View bottomBar;
    MyEditView messageInput;
    View keyboardModeButton;
    View expressionButton;
    View sendButton;
    ImageView moreButton;
    View moreCloseButton;
    Dialog landscapeDialog;
    private ImageView releaseCancelImage;
    TextView recordingHint;
    private TextView pressTipText;
    /**
     * Integer ratio of the mic image height to the height of one volume bar. It is computed once
     * in initViews and multiplies the bar count in onEvent(VoiceAmplitudeEvent).
     */
    private int scale;
    private View rootView;
    private View portraitContent;
    private View landscapeContent;
    private View videoPlayButton;
    private View videoPauseButton;
    private View landscapeKeyboardButton;
    private View landscapeExpressionButton;
    EditText landscapeInput;
    TextView landscapeCountText;
    private View landscapeGiftImage;
    Button landscapeSendButton;
    private File cameraFile;
    VideoControlListener videoControlListener;
    String catchTeacherName;
    String avatarName;
    private View landscapeGiftLayout;
    List<Teacher> teacherList;
    public ExpressionView expressionView;
    public FrameLayout portraitExpressionContainer;
    public FrameLayout landscapeExpressionContainer;
    long startTime;
    /**
     * messageFlushReady is false during a MessageFlushTimer run. catchReady is false during the
     * catch-teacher cooldown and blocks new catch taps until the timer finishes.
     */
    private boolean messageFlushReady = true;
    private boolean catchReady = true;
    private InputFilter inputFilter = new ChatInputFilter(this);
    private Handler handler = new ChatroomHandler(this);
    /**
     * Timer lengths in milliseconds: a 2 s catch cooldown, 1 s ticks for both timers, and a 3 min
     * message flush window.
     */
    private long catchCooldownMs = 2000L;
    private long tickIntervalMs = 1000L;
    private long messageFlushMs = 180000L;
    long historyRetryMs = 5000L;
    /**
     * When true, the adapter shows only teacher messages and the filter icon switches.
     * stopChatRoom resets it to false.
     */
    boolean onlyTeacherMode = false;
    int filter = 0;
    boolean moreMenuAnimating = false;
    private String textDraft = "";
    private String landscapeDraft = "";
    boolean isAnonymous = false;
    boolean roomJoined = false;
    /**
     * True while the list should follow new messages. appendMessage with moveToEnd,
     * sendCompressedImage and sendVoiceMessage set it. insertText reads it before scheduling a
     * scroll.
     */
    boolean autoScroll = true;
    private boolean hasPendingNotice = false;
    boolean hasNewMessages = false;
    boolean isCancelRecording = false;
    /**
     * Seconds left in the 60 s recording window. stopRecordTimer resets it to 60, and
     * updateRecordingHint shows it once it is 10 or less.
     */
    int countDownSeconds = 60;
    /**
     * inputMaxLength is what insertText checks against. enterChatRoom sets it to 100 and
     * resumeChatRoom to 200. The LengthFilter objects on both inputs are built in initViews from
     * the value at that time, and later changes to the field do not rebuild them.
     */
    private final int portraitMaxLength = 100;
    private final int landscapeMaxLength = 200;
    int inputMaxLength = 200;
    private boolean isScrollStop = true;
    /**
     * Set to true by enterChatRoom and false by stopChatRoom. It decides whether refreshInputPanel
     * shows the catch button and hint, and whether setMoreButtonEnabled does anything.
     */
    private boolean isTeacherPresent = false;
    boolean hasLoadedHistory = false;
    private int liveId = -1;
    boolean isFirstLoad = false;
    private Conversation.ConversationType conversationType = Conversation.ConversationType.CHATROOM;
    /**
     * Listeners and runnables that each hold this fragment. Callers remove a runnable before
     * posting it, so at most one copy of each is pending on the main handler.
     */
    MessageDialog.OnButtonClickListener resultDialogListener = new ResultDialogListener(this);
    private ExpressionView.OnExpressionListener expressionListener = new ChatroomExpressionListener(this);
    private Handler uiHandler = new ChatMessageHandler(this);
    private Runnable hideKeyboardRunnable = new HideKeyboardRunnable(this);
    private View.OnTouchListener touchListener = new ChatroomTouchListener(this);
    Runnable listSelectionRunnable = new ListSelectionRunnable(this);
    Runnable scrollToEndRunnable = new ScrollToEndRunnable(this);
    /**
     * showExpressionRunnable holds a HidePanelRunnable. Both expression buttons post it 300 ms
     * after moving expressionView into the right container.
     */
    private Runnable showExpressionRunnable = new HidePanelRunnable(this);
    private Runnable panelRunnable = new ShowPanelRunnable(this);
    private Runnable historyRunnable = new HistoryLoadedRunnable(this);
    private Runnable teacherHistoryRunnable = new TeacherHistoryLoadedRunnable(this);
    private Runnable playbackRunnable = new VoicePlayCompletedRunnable(this);
    MessageDialog.OnButtonClickListener dialogButtonListener = new NetworkErrorDialogListener(this);
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the fragment. stopChatRoom removes delayedRefreshRunnable from it.
     */
    Handler mainHandler = new Handler();
    Runnable delayedRefreshRunnable = new DelayedRefreshRunnable(this);

    /**
     * Host callbacks for video control and new messages. appendMessage calls onMessageAdded
     * without a null check, so a listener must be set before any chat message is appended.
     */
    public void setListener(VideoControlListener listener) {
        this.videoControlListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Requests the HTTP token before the base onCreate runs. startTime is also recorded here,
        // and onEventMainThread compares against it to ignore QuestionStart commands that arrive
        // in the first 10 seconds.
        RongCloudModel.getInstance().getHttpToken();
        startTime = System.currentTimeMillis();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // stopChatRoom does nothing when roomJoined is false, so the wake lock is checked again
        // here. It is released even if the room was never entered. Global living and chat-room
        // info are cleared after that.
        stopChatRoom();
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        GlobalData.getInstance().setChatRoomInfo(null);
        if (imageSelectDialog != null && imageSelectDialog.isShowing())
            imageSelectDialog.dismiss();
        if (landscapeDialog != null && landscapeDialog.isShowing())
            landscapeDialog.dismiss();
        if (catchTeacherDialog != null && catchTeacherDialog.isShowing())
            catchTeacherDialog.dismiss();
        DialogUtils.dismissFansDialog();
        GlobalData.getInstance().setLiving(false);

        super.onDestroyView();
    }

    /**
     * Forwards a locally produced answer to the room through ChatMessageSender, keyed by the
     * string room id. An event without result data sends nothing.
     */
    public void onEvent(final QuestionResultEvent resultEvent) {
        QuestionResultData quesResultData = resultEvent.getQuestionResultData();
        if (null != quesResultData) {
            ChatMessageSender.sendAnswer(String.valueOf(chatRoomId), quesResultData, new QuestionResultCallback(this));
        }
    }

    @Override
    public void onDestroy() {

        // The stopChatRoom call is a no-op if onDestroyView already ran it, because roomJoined is
        // false by then. The leave notice is sent in every case.
        stopChatRoom();
        leaveChatRoomMessages();
        super.onDestroy();
    }

    private void leaveChatRoomMessages() {
        ChatMessageSender.leaveChatRoom(String.valueOf(chatRoomId), new LeaveChatRoomCallback(this));
    }

    /**
     * Leaves the RongIMClient room using the same string form of chatRoomId that joinRongChatRoom
     * joined. QuitChatRoomCallback receives the outcome.
     */
    final void quitRongChatRoom() {
        RongIMClient.getInstance().quitChatRoom("" + chatRoomId, new QuitChatRoomCallback(this));
    }

    @Override
    public boolean onBackPressed() {

        // A visible soft keyboard takes the back press: dismissPanels hides it, and true stops the
        // host from navigating. Otherwise the base class decides.
        boolean consume;
        if (contentContainer != null && contentContainer.isKeyboardShown()) {
            dismissPanels();
            consume = true;
        } else {
            consume = super.onBackPressed();
        }

        return consume;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initViews runs before the wake lock and the room join. Its listeners and timers must
        // exist before any join callback or message event can reach them. A missing argument
        // bundle leaves sourceFlag at 0.
        cardName = GlobalData.getInstance().getCardName();
        rootView = inflater.inflate(R.layout.fragment_chatroom_chatroomfragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceFlag = bundle.getInt("skipFlag", 0);
        }
        messageList = new ArrayList<>();
        initViews();

        pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // The screen-dim wake lock is released in stopChatRoom while roomJoined is true, and in
        // onDestroyView. enterChatRoom and resumeChatRoom acquire it again.
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, CLASS_TAG);
        if (!wl.isHeld()) {
            wl.acquire();
        }
        // Joins the room on every view creation with the current chatRoomId, asking for
        // JOIN_HISTORY_COUNT old messages. JoinRoomCallback handles the result.
        joinRongChatRoom();
        getHostActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new FullscreenVisibilityListener(this));
        return rootView;
    }

    private void joinRongChatRoom() {
        RongIMClient.getInstance().joinChatRoom("" + chatRoomId, JOIN_HISTORY_COUNT, new JoinRoomCallback(this));
    }

    final void joinChatRoomMessages() {
        ChatMessageSender.joinChatRoom(String.valueOf(chatRoomId), new JoinMessageSendCallback(this));
    }

    /**
     * Switches between the portrait and landscape text panels and carries the typed text across.
     * Both fields hold the same draft, and the cursor ends up after the last character.
     */
    public void setInputMode(int mode) {
        switch (mode) {
            case MODE_TEXT:
                portraitContent.setVisibility(View.VISIBLE);
                landscapeContent.setVisibility(View.GONE);

                messageInput.setText(landscapeInput.getText().toString());
                messageInput.setSelection(messageInput.length());
                break;
            case MODE_VOICE:
                // The more menu is closed before the portrait panel disappears, so its open state
                // is not left behind. hideMoreMenu animates only when the close button is visible.
                if (moreCloseButton.getVisibility() == View.VISIBLE)
                    hideMoreMenu();
                portraitContent.setVisibility(View.GONE);

                landscapeInput.setText(messageInput.getText().toString());
                landscapeInput.setSelection(landscapeInput.length());
                break;
        }
        // Every mode, including unknown ones, ends with the private chat closed and both gift
        // layouts hidden.
        closePrivateChat();
        landscapeGiftLayout.setVisibility(View.GONE);
        giftLayout.setVisibility(View.GONE);
    }

    final boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Resets the landscape panel to its keyboard state: expression grid hidden, expression button
     * offered, keyboard button hidden. The gift layout is hidden too.
     */
    public void showLandscapeChat() {
        if (landscapeContent != null)
            landscapeContent.setVisibility(View.VISIBLE);
        expressionView.setVisibility(View.GONE);
        if (landscapeGiftLayout != null)
            landscapeGiftLayout.setVisibility(View.GONE);
        landscapeKeyboardButton.setVisibility(View.GONE);
        landscapeExpressionButton.setVisibility(View.VISIBLE);
    }

    public void hideLandscapeChat() {
        if (landscapeContent != null)
            landscapeContent.setVisibility(View.GONE);
        if (landscapeGiftLayout != null)
            landscapeGiftLayout.setVisibility(View.GONE);
        dismissPanels();
    }

    /**
     * Applies the teacher-only filter to the adapter and schedules one scroll to the end 300 ms
     * later. Removing the pending runnable first means fast toggles cause only one scroll. The
     * load-more footer is refreshed only when the filter is turned off, using the general history
     * model's hasMore.
     */
    public void setOnlyTeacherMode(boolean only) {
        onlyTeacherMode = only;
        messageAdapter.setShowTeacherOnly(onlyTeacherMode);
        CourserApplication.getMainHandler().removeCallbacks(scrollToEndRunnable);
        CourserApplication.getMainHandler().postDelayed(scrollToEndRunnable, 300);
        if (!onlyTeacherMode) {
            messageListView.setLoadMoreState(ChatRoomHistoryMessageModel.getInstance().hasMore(), "刷啊刷啊~~", "刷到底儿了");
        }
        filterImage.setImageResource(
                onlyTeacherMode ? R.drawable.chatroom_onlyteacher_see
                        : R.drawable.chatroom_onlyteacher_no);
        dismissPanels();
    }

    /**
     * PLAY shows the pause button and PAUSE shows the play button. REFRESH matches no case and
     * leaves both buttons as they are. Nothing happens before initViews has found the buttons.
     */
    public void updateVideoControls(VideoControl control) {
        if (videoPauseButton != null && videoPlayButton != null) {
            switch (control) {
                case PLAY:
                    videoPlayButton.setVisibility(View.GONE);
                    videoPauseButton.setVisibility(View.VISIBLE);
                    break;
                case PAUSE:
                    videoPlayButton.setVisibility(View.VISIBLE);
                    videoPauseButton.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Stores the values used later: showGiftFragment uses the teacher id and name, and
     * initGiftRankModel uses the live id.
     */
    public void setTeacherInfo(int tid, String teacherName, int liveId) {
        this.teacherId = tid;
        this.teacherName = teacherName;
        this.liveId = liveId;
    }

    /**
     * 开始聊天，用于用户登录
     */
    public void enterChatRoom(LiveLoginData data) {

        // Runs only once per join, because roomJoined must be false and data non-null. A second
        // call does nothing until stopChatRoom clears the flag. The flags for pending notice,
        // loaded history and new messages are reset so the new session starts clean.
        if (!roomJoined && data != null) {
            chatRoomId = GlobalData.getInstance().getChatRoomId();
            roomJoined = true;

            hasPendingNotice = false;
            hasLoadedHistory = false;
            hasNewMessages = false;

            GlobalData.getInstance().setCanQuitChatroom(true);
            if (wl != null && !wl.isHeld()) {
                wl.acquire();
            }

            // Builds the room model straight from the login data instead of requesting it. The
            // teacher id and name in the profile are replaced only when the data carries a
            // non-zero id or a non-empty name.
            ChatRoomModel chatRoomModel = new ChatRoomModel();
            chatRoomModel.host = data.getChatHost();
            chatRoomModel.password = data.getChatPassword();
            chatRoomModel.port = data.getChatPort();
            chatRoomModel.role = data.getChatRole();
            chatRoomModel.history = data.getChatHistory();
            chatRoomModel.sys_tip = data.getChatSysTip();
            if (data.getChatTeacherId() != 0)
                SignInUser.getInstance().getUserProfile().teacher_id = data.getChatTeacherId();

            if (!TextUtils.isEmpty(data.getChatTeacherName()))
                SignInUser.getInstance().getUserProfile().teacher_name = data.getChatTeacherName();

            GlobalData.getInstance().setChatRoomModel(chatRoomModel);
            SignInUser.getInstance().getUserProfile().role = chatRoomModel.role;

            teacherList = GlobalData.getInstance().getChatroomTeacherList();

            // Entering through login marks the teacher as present and caps input at 100
            // characters. ChatRoomModelRunnable then receives the model on the main handler after
            // 500 ms.
            isTeacherPresent = true;
            inputMaxLength = 100;
            refreshInputPanel();
            CourserApplication.getMainHandler().postDelayed(new ChatRoomModelRunnable(this, chatRoomModel), 500);
        }
    }

    public void resumeChatRoom() {

        // Same guard and flag reset as enterChatRoom, but the limit is 200 and old messages are
        // cleared from the adapter. The room model is fetched with loadChatRoomModel, and
        // isTeacherPresent is left as it is, so after stopChatRoom it stays false.
        if (!roomJoined) {
            inputMaxLength = 200;
            chatRoomId = GlobalData.getInstance().getChatRoomId();
            roomJoined = true;

            hasPendingNotice = false;
            hasLoadedHistory = false;
            hasNewMessages = false;

            GlobalData.getInstance().setCanQuitChatroom(true);
            if (messageAdapter != null) {
                messageAdapter.clearMessages();
            }

            if (wl != null && !wl.isHeld()) {
                wl.acquire();
            }

            loadChatRoomModel();
            refreshInputPanel();
        }
    }

    public void stopChatRoom() {

        // Runs only while joined, and clears roomJoined first. Load events are then ignored while
        // the session is torn down.
        if (roomJoined) {
            roomJoined = false;
            isTeacherPresent = false;

            dismissPanels();
            // If the expression grid is open, showTextInputMode hides it and gives focus back to
            // the text field.
            if (expressionView != null && expressionView.getVisibility() == View.VISIBLE) {
                showTextInputMode();
            }
            if (giftLayout != null && giftLayout.getVisibility() == View.VISIBLE) {
                giftLayout.setVisibility(View.GONE);
            }
            if (landscapeGiftLayout != null && landscapeGiftLayout.getVisibility() == View.VISIBLE) {
                landscapeGiftLayout.setVisibility(View.GONE);
            }
            if (plusContainer != null && plusContainer.getVisibility() == View.VISIBLE) {
                plusContainer.setVisibility(View.GONE);
            }

            // Cancels the fans, history, teacher-history and gift-rank requests so that no late
            // response fills the list after it is cleared below.
            cancelModelRequests();

            moreButton.setVisibility(View.VISIBLE);
            moreCloseButton.setVisibility(View.GONE);
            messageAdapter.clearMessages();
            messageListView.showLoadMoreHint();

            onlyTeacherMode = false;
            filterImage.setImageResource(R.drawable.chatroom_onlyteacher_no);

            if (wl != null && wl.isHeld()) {
                wl.release();
            }

            if (imageSelectDialog != null && imageSelectDialog.isShowing()) {
                imageSelectDialog.dismiss();
            }

            if (landscapeDialog != null && landscapeDialog.isShowing()) {
                landscapeDialog.dismiss();
            }

            if (catchTeacherDialog != null && catchTeacherDialog.isShowing()) {
                catchTeacherDialog.dismiss();
            }
            autoScroll = true;
            DialogUtils.dismissFansDialog();

            VoicePlayer.getInstance().stopPlayback();
            toEndContainer.setVisibility(View.GONE);
            messageInput.setText("");
            GlobalData.getInstance().setCanQuitChatroom(true);
            isAnonymous = false;

            privateChatContainer.setVisibility(View.GONE);

            hasNewMessages = false;

            newMessageHint.setVisibility(View.GONE);
            showTextInput();

            setMoreButtonEnabled(true);

            // Tells the server the user logged out before the remaining dialogs and timers are
            // torn down. sendChatLogout sends nothing when there is no session id.
            sendChatLogout();
            if (singleButtonDialog != null && singleButtonDialog.isShowing()) {
                singleButtonDialog.dismiss();
            }

            if (messageFlushTimer != null) {
                messageFlushTimer.cancel();
            }
            // The flush timer is cancelled and its flag set by hand, because a cancelled
            // CountDownTimer never calls onFinish.
            mainHandler.removeCallbacks(delayedRefreshRunnable);
            messageFlushReady = true;
            // Broadcasts that gifts may be sent again, which also makes onEvent(SendGiftEvent)
            // show the gift button again.
            SendGiftEvent giftEvent = new SendGiftEvent();
            giftEvent.setCanSendGift(true);
            EventBus.getDefault().post(giftEvent);
        }
    }

    /**
     * 消息接收
     */
    public void onEvent(LoadDataCompletedEvent loadDataCompletedEvent) {
        // Accepts only events whose key contains this room's prefix, and only while joined.
        // hasLoadError may show an error dialog and stop processing. History completions post
        // their runnable on the main handler, and any pending copy is removed first so only one
        // copy is pending.
        if (loadDataCompletedEvent != null) {
            if (loadDataCompletedEvent.getEventKey().contains(getEventKeyPrefix())
                    && roomJoined) {

                if (hasLoadError()) {
                    return;
                }

                if (loadDataCompletedEvent.getEventKey().endsWith(HISTORY_TAG)) {
                    CourserApplication.getMainHandler().removeCallbacks(historyRunnable);
                    CourserApplication.getMainHandler().post(historyRunnable);
                }
                if (loadDataCompletedEvent.getEventKey().endsWith(HISTORY_TEACHER_TAG)) {
                    CourserApplication.getMainHandler().removeCallbacks(teacherHistoryRunnable);
                    CourserApplication.getMainHandler().post(teacherHistoryRunnable);
                }
            }
        }
    }

    /**
     * Checks the fans model first. As soon as it holds a result, its status alone decides, and the
     * history model is not examined. ResponseHandler.handleStatus gives the boolean, and
     * resultDialogListener handles any dialog it opens. Without results from either model it
     * returns false.
     */
    private boolean hasLoadError() {
        if (ChatRoomFansModel.getInstance() != null && ChatRoomFansModel.getInstance().getResult() != null)
            return ResponseHandler.handleStatus(getHostActivity(),
                    ChatRoomFansModel.getInstance().getResult().getStatus(),
                    ChatRoomFansModel.getInstance().getResult().getErrorInfo(), resultDialogListener);
        else if (ChatRoomHistoryMessageModel.getInstance() != null && ChatRoomHistoryMessageModel.getInstance().getResult() != null) {
            return ResponseHandler.handleStatus(getHostActivity(),
                    ChatRoomHistoryMessageModel.getInstance().getResult().getStatus(),
                    ChatRoomHistoryMessageModel.getInstance().getResult().getErrorInfo(), resultDialogListener);
        }
        return false;
    }

    /**
     * Unlike the completed handler, this one uses startsWith on the key and also tolerates a null
     * key. Any failed load for this room restores the load-more hint.
     */
    public void onEvent(LoadDataErrorEvent loadDataErrorEvent) {
        if (loadDataErrorEvent != null) {
            if (loadDataErrorEvent.getEventKey() != null
                    && loadDataErrorEvent.getEventKey().startsWith(getEventKeyPrefix()) && roomJoined) {
                messageListView.showLoadMoreHint();
            }
        }
    }

    public void onEvent(ChatMessageSendEvent chatMessageSendEvent) {
        if (chatMessageSendEvent != null && chatMessageSendEvent.message != null) {
            // An upload succeeded. For an image, the width and height JSON written by
            // sendCompressedImage is read back, the uploaded URL is sent to the room, and the
            // local bubble matched by its file path gets status 1. For example, meta
            // {"imagewidth":600,"imageheight":400} gives an icon 600 wide and 400 high. If the
            // meta does not parse, the outer catch skips the send.
            if (chatMessageSendEvent.success && chatMessageSendEvent.message != null) {
                try {
                    switch (chatMessageSendEvent.message.getType()) {
                        case IMAGE:
                            JSONObject imageSize = new JSONObject(chatMessageSendEvent.message.msg_content_meta);

                            UserIcon userIcon = new UserIcon();
                            userIcon.url = chatMessageSendEvent.message.msg_content;
                            userIcon.height = imageSize.optInt("imageheight");
                            userIcon.width = imageSize.optInt("imagewidth");

                            addIconMessage(userIcon);

                            uiHandler.sendEmptyMessage(MSG_REFRESH_LIST);

                            try {
                                messageAdapter.updateSendStatus(chatMessageSendEvent.message.localFilePath, 1);
                            } catch (Exception e) {
                                if (MyLogger.isDebug) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case VOICE:
                            // The uploaded recording goes to the room with its length in seconds.
                            ChatAudioInfo audioInfo = new ChatAudioInfo();
                            audioInfo.url = chatMessageSendEvent.message.msg_content;
                            audioInfo.length = chatMessageSendEvent.message.direction;
                            audioInfo.localFilePath = chatMessageSendEvent.message.localFilePath;
                            addAudioMessage(audioInfo);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (MyLogger.isDebug) {
                        e.printStackTrace();
                    }
                }
            } else {
                // On failure, the message is marked FAIL, and the list item with the same local
                // path gets status 2. Exceptions from the adapter are only logged in debug builds.
                chatMessageSendEvent.message.status = com.lorrorex.courser.model.contact.Message.Status.FAIL;
                try {
                    messageAdapter.updateSendStatus(chatMessageSendEvent.message.localFilePath, 2);
                } catch (Exception e) {
                    if (MyLogger.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void onEvent(FansEvent event) {
        if (event != null && event.getFans() == null) {
            return;
        }
    }

    /**
     * Any selection move just asks the UI handler to refresh the list.
     */
    public void onEvent(MoveSelectionEvent event) {
        if (event != null) {
            uiHandler.sendEmptyMessage(MSG_REFRESH_LIST);
        }
    }

    // logout refresh
    public void onEvent(SignInEvent signInEvent) {

        // After a sign-in change, the fans and gift-rank models are rebuilt with the current room
        // and live ids.
        initFansModel();
    }

    private void initFansModel() {
        // reset() comes first, so the setters below configure a new instance. The key prefix plus
        // FANS_TAG lets load events for this room reach this fragment.
        ChatRoomFansModel.reset();
        ChatRoomFansModel.getInstance().setChatRoomId(chatRoomId);
        ChatRoomFansModel.getInstance().setEventKey(getEventKeyPrefix() + FANS_TAG);

        initGiftRankModel();
    }

    private void initGiftRankModel() {
        // Reset and reconfigured with the current liveId, so gift-rank events carry this room's
        // prefix plus GIFT_RANK_TAG.
        GiftRankModel.reset();
        GiftRankModel.getInstance().setLiveId(liveId);
        GiftRankModel.getInstance().setEventKey(getEventKeyPrefix() + GIFT_RANK_TAG);
    }

    private void cancelModelRequests() {
        // Hides the error view before cancelling all four model singletons.
        hideErrorView();

        ChatRoomFansModel.getInstance().cancel();
        ChatRoomHistoryMessageModel.getInstance().cancel();
        ChatRoomTeacherHistoryMessageModel.getInstance().cancel();
        GiftRankModel.getInstance().cancel();
    }

    void loadMoreFans() {
        ChatRoomFansModel.getInstance().loadDataMore();
    }

    /**
     * Asks RongIMClient for older messages, starting from message id `from` and returning up to
     * `count` of them. HistoryMessagesCallback receives the result. setRefresh(0) runs right away,
     * before that callback.
     */
    void loadHistory(Conversation.ConversationType type, String chatRoomId, int from, int count) {

        RongIMClient.getInstance().getHistoryMessages(type, chatRoomId, from, count, new HistoryMessagesCallback(this));
        messageListView.setRefresh(0);
    }

    private void loadMoreHistory() {
        if (onlyTeacherMode) {
            if (ChatRoomTeacherHistoryMessageModel.getInstance().hasMore()) {
            }
            messageListView.setLoadMoreState(ChatRoomTeacherHistoryMessageModel.getInstance().hasMore(), "刷啊刷啊~~", "刷到底儿了");
        } else {
            // Each load reconfigures the shared history singleton with this room, role filter 0
            // and this fragment's HISTORY_TAG key, so the result comes back through
            // onEvent(LoadDataCompletedEvent). The footer text then reflects hasMore in both
            // branches.
            if (ChatRoomHistoryMessageModel.getInstance().hasMore()) {
                messageListView.setRefresh(0);
                ChatRoomHistoryMessageModel.getInstance().setChatRoomId(chatRoomId);
                ChatRoomHistoryMessageModel.getInstance().setFilterRole(0);
                ChatRoomHistoryMessageModel.getInstance().setEventKey(getEventKeyPrefix() + HISTORY_TAG);
                ChatRoomHistoryMessageModel.getInstance().loadDataMore();
            }
            messageListView.setLoadMoreState(ChatRoomHistoryMessageModel.getInstance().hasMore(), "刷啊刷啊~~", "刷到底儿了");
        }
    }

    /**
     * Simple class name followed by the room id. For room 1024 this gives "ChatroomFragment1024",
     * and the history key becomes "ChatroomFragment1024HistroyTag".
     */
    public String getEventKeyPrefix() {
        return ChatroomFragment.class.getSimpleName() + chatRoomId;
    }

    private void initViews() {

        // Does nothing until onCreateView has inflated rootView. The buffer and both timers are
        // created before any listener is attached, because the timers and handlers read them.
        if (rootView != null) {
            messageBuffer = new ArrayList<>();
            catchCooldownTimer = new CatchTeacherCooldownTimer(catchCooldownMs, tickIntervalMs);
            messageFlushTimer = new MessageFlushTimer(messageFlushMs, tickIntervalMs);
            // 布局
            contentContainer = (SoftOperatorRelativaLayout) rootView.findViewById(R.id.chatroom_content_container);

            headerContainer = rootView.findViewById(R.id.chatroom_header_container);

            portraitExpressionContainer = (FrameLayout) rootView.findViewById(R.id.expression_container);
            landscapeExpressionContainer = (FrameLayout) rootView.findViewById(R.id.expression_container_landscape);

            // An existing expression view is kept and only its listener is reset. The click
            // handlers move this single instance between the portrait and landscape containers.
            if (expressionView == null) {
                expressionView = new ExpressionView(getActivity());
            }
            expressionView.setExpressionListener(expressionListener);

            headerBackContainer = rootView.findViewById(R.id.chatroom_header_back_container);
            headerTitle = (TextView) rootView.findViewById(R.id.chatroom_headbar_title);
            filterImage = (ImageView) rootView.findViewById(R.id.chatroom_header_filter_msg_image);

            messageListView = (CustomListView) rootView.findViewById(R.id.chatroom_message_listview);

            // keyboard
            voiceToggleButton = (ImageView) rootView
                    .findViewById(R.id.btn_keyboard_or_voice);
            pressToSpeakLayout = rootView.findViewById(R.id.press_to_speak_layout);
            pressToSpeakLayout.setOnTouchListener(new PressToSpeakListener());
            recordingContainer = rootView.findViewById(R.id.recording_container);
            pressTipText = (TextView) rootView.findViewById(R.id.btn_press_to_speak_tip);
            messageInput = (MyEditView) rootView.findViewById(R.id.et_sendmessage);

            privateChatContainer = rootView.findViewById(R.id.private_chat_container);
            privateChatAvatar = (TextView) rootView.findViewById(R.id.private_chat_avacor);
            keyboardModeButton = rootView.findViewById(R.id.btn_set_mode_keyboard);
            expressionButton = rootView.findViewById(R.id.btn_show_expression);
            sendButton = rootView.findViewById(R.id.btn_send);
            moreButton = (ImageView) rootView.findViewById(R.id.btn_more);
            moreCloseButton = rootView.findViewById(R.id.btn_more_close);
            catchTeacherButton = (ImageView) rootView.findViewById(R.id.btn_catch_teacher);
            messageCountText = (TextView) rootView.findViewById(R.id.message_text_num);

            // mic_volume group
            micImage = (ImageView) rootView.findViewById(R.id.mic_image);
            volumeLayout = (LinearLayout) rootView.findViewById(R.id.mic_volume);
            releaseCancelImage = (ImageView) rootView.findViewById(R.id.mic_image_release_cancel);
            recordingHint = (TextView) rootView.findViewById(R.id.recording_hint);

            sendGiftButton = rootView.findViewById(R.id.chatroom_send_gift);
            selectPicButton = rootView.findViewById(R.id.chatroom_select_pic);
            takePhotoButton = rootView.findViewById(R.id.chatroom_take_photo);
            refreshInputPanel();

            giftLayout = rootView.findViewById(R.id.layout_chatting_gift);
            landscapeGiftLayout = rootView.findViewById(R.id.layout_chatting_gift_landscape);
            plusContainer = rootView.findViewById(R.id.chatroom_chatting_plus_container);
            // With sourceFlag 1100 the gift button is made INVISIBLE rather than GONE, so the row
            // keeps its layout.
            if (sourceFlag == 1100) {
                sendGiftButton.setVisibility(View.INVISIBLE);
            }

            selectPicButton.setOnClickListener(this);
            takePhotoButton.setOnClickListener(this);
            sendGiftButton.setOnClickListener(this);

            // The footer is added before setAdapter, so it takes the list position just after the
            // last message. appendMessage and onEventMainThread rely on that position.
            messageListView.addFooterView(LayoutInflater.from(activity).inflate(R.layout.view_empty_foot_view, null));
            messageAdapter = new ChatroomMessageAdapter(getHostActivity());
            messageListView.setAdapter(messageAdapter);
            if (GlobalData.getInstance().getChatRoomInfo() != null && !TextUtils.isEmpty(GlobalData.getInstance().getChatRoomInfo().subject_name)) {
                headerTitle.setText(GlobalData.getInstance().getChatRoomInfo().subject_name + "-聊课室");
            } else {
                headerTitle.setText("聊课室");
            }

            bottomBar = rootView.findViewById(R.id.bar_bottom);

            inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Keeps the soft keyboard hidden when the window opens. It shows only when
            // showKeyboard asks for it.
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            toEndContainer = rootView.findViewById(R.id.message_totheend_container);
            newMessageHint = rootView.findViewById(R.id.message_totheend_new);
            portraitContent = rootView.findViewById(R.id.chatroom_content_portrait);
            landscapeContent = rootView.findViewById(R.id.chatroom_content_landscape);
            videoPlayButton = rootView.findViewById(R.id.video_console_play);
            videoPauseButton = rootView.findViewById(R.id.video_console_pause);
            landscapeKeyboardButton = rootView.findViewById(R.id.btn_set_mode_keyboard_landscape);
            landscapeExpressionButton = rootView.findViewById(R.id.btn_show_expression_landscape);
            landscapeInput = (EditText) rootView.findViewById(R.id.et_sendmessage_landscape);
            landscapeCountText = (TextView) rootView.findViewById(R.id.message_text_num_landscape);
            landscapeGiftImage = rootView.findViewById(R.id.videolive_gift_image_landscape);
            landscapeSendButton = (Button) rootView.findViewById(R.id.videolive_btn_send_landscape);
            videoPlayButton.setOnClickListener(this);
            videoPauseButton.setOnClickListener(this);
            landscapeKeyboardButton.setOnClickListener(this);
            landscapeExpressionButton.setOnClickListener(this);
            landscapeGiftImage.setOnClickListener(this);
            landscapeSendButton.setOnClickListener(this);
            rootView.findViewById(R.id.video_refresh_button_container).setOnClickListener(this);

            // The landscape counter starts at inputMaxLength. Both inputs get the shared character
            // filter and a LengthFilter built from the current limit, 200 unless changed before
            // this runs.
            landscapeCountText.setText(String.valueOf(inputMaxLength));
            landscapeInput.setFilters(new InputFilter[]{
                    inputFilter,
                    new InputFilter.LengthFilter(inputMaxLength)});
            landscapeInput.addTextChangedListener(new LandscapeTextWatcher(this));
            landscapeInput.setOnEditorActionListener(new LandscapeEditorActionListener(this));
            landscapeInput.setOnTouchListener(touchListener);

            moreButton.setOnClickListener(this);
            moreCloseButton.setOnClickListener(this);
            toEndContainer.setOnClickListener(this);
            messageInput.setFocusable(true);
            messageInput.requestFocus();
            messageInput.setOnTouchListener(touchListener);
            sendButton.setOnClickListener(this);
            filterImage.setOnClickListener(this);
            catchTeacherButton.setOnClickListener(this);
            voiceToggleButton.setOnClickListener(this);
            expressionButton.setOnClickListener(this);
            keyboardModeButton.setOnClickListener(this);
            rootView.findViewById(R.id.private_chat_close).setOnClickListener(this);
            rootView.findViewById(R.id.chatroom_header_filter_msg_container).setOnClickListener(this);
            messageListView.setOnScrollListener(new MessageListScrollListener(this));
            messageListView.setOnTouchListener(new MessageListTouchListener(this));
            headerBackContainer.setOnClickListener(new HeaderBackClickListener(this));
            messageInput.addTextChangedListener(new MessageTextWatcher(this));
            messageInput.setFilters(new InputFilter[]{
                    inputFilter,
                    new InputFilter.LengthFilter(inputMaxLength)
            });

            // Measures one volume bar and the mic image with unspecified size specs, and keeps the
            // integer ratio of their heights. For example, a 120 px mic and an 8 px bar give a
            // scale of 15.
            View volume = View.inflate(activity, R.layout.view_volume_flag, null);
            volume.measure(0, 0);
            micImage.measure(0, 0);
            scale = (int) ((float) micImage.getMeasuredHeight() / (float) volume.getMeasuredHeight());
        }
    }

    void refreshInputPanel() {

        if (rootView != null) {
            // Users who are not teachers, or anyone while isTeacherPresent is true, get the catch
            // button instead of the voice toggle. A teacher outside that state gets the voice
            // toggle, and the catch button is hidden.
            if ((!SignInUser.getInstance().isTeacher()) || isTeacherPresent) {
                catchTeacherButton.setVisibility(View.VISIBLE);
                voiceToggleButton.setVisibility(View.GONE);
                if (sourceFlag == 1100 || GlobalData.getInstance().isLiving()) {
                    catchTeacherButton.setVisibility(View.GONE);
                }

                // While living, the photo and gallery buttons are hidden, and the gift button is
                // given wrap-content width, full height and a left padding so it fills the row
                // alone.
                if (GlobalData.getInstance().isLiving()) {
                    takePhotoButton.setVisibility(View.GONE);
                    selectPicButton.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    sendGiftButton.setLayoutParams(layoutParams);
                    sendGiftButton.setPadding(getResources().getDimensionPixelOffset(R.dimen.give_gift_padding_left), 0, 0, 0);
                } else {
                    takePhotoButton.setVisibility(View.VISIBLE);
                    selectPicButton.setVisibility(View.VISIBLE);
                }

                // The catch-teacher dialog opens only outside living and source 1100, for a
                // signed-in user who is not a teacher, when the TEACHER task check in preferences
                // for that user passes.
                if (!GlobalData.getInstance().isLiving && sourceFlag != 1100) {
                    if (SignInUser.getInstance().isSignIn() && (!SignInUser.getInstance().isTeacher())
                            && AppPreferences.getInstance(getActivity()).checkTask(SignInUser.getInstance().getUserId(), AppPreferences.TaskType.TEACHER)) {
                        catchTeacherDialog = DialogUtils.showCatchTeacherDialog(getHostActivity());
                    }
                }

            } else {
                catchTeacherButton.setVisibility(View.GONE);
                voiceToggleButton.setVisibility(View.VISIBLE);
            }

            // The input hint shows only while the teacher is marked present, and is empty
            // otherwise.
            messageInput.setHint(isTeacherPresent ? "快点输入来一发！" : "");
        }
    }

    /**
     * Push-to-talk gesture on the press-to-speak area. On press, recording starts, and a false
     * return from startRecording leaves the gesture unconsumed. A negative y means the finger is
     * above the view's top edge, which switches to cancel mode. On release or cancel, the
     * recording is sent only when y is 0 or more. For example, releasing 30 px above the button
     * gives y = -30, so the recording stops without being sent.
     */
    class PressToSpeakListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean b = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressTipText.setText(R.string.button_releasetofinish);
                    updateRecordingHint(false);
                    b = startRecording(v);
                    break;
                case MotionEvent.ACTION_MOVE:
                    boolean isImageBtn = event.getY() < 0;
                    updateRecordingHint(isImageBtn);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressTipText.setText(R.string.button_pushtotalk);

                    boolean result = false;
                    if (event.getY() >= 0) {
                        result = true;
                    }
                    stopRecording(v, result);
                    break;
                default:
                    b = false;
                    break;
            }
            return b;
        }

        /**
         * Also stores the cancel state in isCancelRecording. In cancel mode the release-to-cancel
         * image replaces the mic and volume bars. Otherwise the mic returns, and once 10 or fewer
         * seconds remain the hint shows the seconds left.
         */
        private void updateRecordingHint(boolean isImageBtn) {
            isCancelRecording = isImageBtn;
            if (isImageBtn) {
                recordingHint.setText(getString(R.string.release_to_cancel));
                micImage.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
                releaseCancelImage.setVisibility(View.VISIBLE);
            } else {
                if (countDownSeconds <= 10) {
                    recordingHint.setText(String.format(getString(R.string.time_to_say),
                            String.valueOf(countDownSeconds)));
                } else {
                    recordingHint.setText(getString(R.string.move_up_to_cancel));
                }
                recordingHint.setBackgroundColor(Color.TRANSPARENT);

                micImage.setVisibility(View.VISIBLE);
                volumeLayout.setVisibility(View.VISIBLE);
                releaseCancelImage.setVisibility(View.GONE);
            }
        }
    }

    public void setGiftLayerVisibility(int visibility) {
        giftLayout.setVisibility(visibility);
    }

    /**
     * Hides the portrait and landscape gift layouts, checking each one for null and current
     * visibility.
     */
    final void hideGiftPanels() {
        if (giftLayout != null && giftLayout.getVisibility() == View.VISIBLE) {
            giftLayout.setVisibility(View.GONE);
        }

        if (landscapeGiftLayout != null && landscapeGiftLayout.getVisibility() == View.VISIBLE) {
            landscapeGiftLayout.setVisibility(View.GONE);
        }
    }


    void showGiftFragment(boolean isLandscape, int containerId) {

        // A new SendGiftFragment is created for each opening. The live teacher and live id are set
        // only when teacherId is at least 0 and a teacher name is known.
        sendGiftFragment = new SendGiftFragment();
        sendGiftFragment.setShowGiftTip(false);
        if (teacherId >= 0 && !TextUtils.isEmpty(teacherName)) {
            Teacher teacher = new Teacher();
            teacher.teacher_id = teacherId;

            sendGiftFragment.setLiveTeacher(teacher);
            sendGiftFragment.setLiveId(liveId);
        }
        sendGiftFragment.setHandler(handler);
        sendGiftFragment.setLandscape(isLandscape);
        CourserApplication.getMainHandler().removeCallbacks(scrollToEndRunnable);
        CourserApplication.getMainHandler().postDelayed(scrollToEndRunnable, 300);

        // With isLandscape true, giftLayout is shown and landscapeGiftLayout hidden; with false,
        // the reverse. The portrait gift button passes true with layout_chatting_gift.
        giftLayout.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        landscapeGiftLayout.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Removing the container's views before replace clears anything left in the frame.
        // commitAllowingStateLoss allows the commit even after the host has saved its state.
        FrameLayout container = ((FrameLayout) rootView.findViewById(containerId));
        container.removeAllViews();
        transaction.replace(containerId, sendGiftFragment);
        transaction.setCustomAnimations(R.anim.fragment_bottom_in, R.anim.fragment_bottom_out);
        transaction.commitAllowingStateLoss();

        if (!isLandscape && videoControlListener != null) {
            videoControlListener.setBottomBarVisibility(View.VISIBLE);
        }
    }

    /**
     * Has an effect only while the teacher is marked present. Disabling also closes the more menu.
     * Alpha 127 draws the button at about half opacity. setImageAlpha needs API 16, older versions
     * fall back to setAlpha, and any exception is ignored.
     */
    private void setMoreButtonEnabled(boolean enabled) {

        if (isTeacherPresent) {
            if (!enabled)
                hideMoreMenu();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    moreButton.setImageAlpha(enabled ? 255 : 127);
                } else {
                    try {
                        moreButton.setAlpha(enabled ? 255 : 127);
                    } catch (Exception e) {
                    }
                }
                moreButton.setEnabled(enabled);
            } catch (Exception e) {
            }
        }
    }

    private void showMoreMenu() {
        // Closes the keyboard first. The rotation plays only when no menu animation is running,
        // and MoreOpenAnimationListener finishes opening the menu.
        dismissPanels();

        if (!moreMenuAnimating) {
            CourserApplication.getAnalytics().onEvent("AddMenu");
            Animation moreOpenAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_chat_more_btn_positive);
            moreOpenAnim.setAnimationListener(new MoreOpenAnimationListener(this));
            moreButton.startAnimation(moreOpenAnim);
        }
    }

    final void hideMoreMenu() {
        // When the close button is showing, the menu closes through the rotate-back animation and
        // its listener. Otherwise the closed state is set at once: the more button returns unless
        // the send button is visible, text input is restored, and the plus and gift panels are
        // hidden.
        if (moreCloseButton.getVisibility() == View.VISIBLE) {

            if (!moreMenuAnimating) {
                Animation moreCloseAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_chat_more_btn_back);
                moreCloseAnim.setAnimationListener(new MoreCloseAnimationListener(this));
                moreCloseButton.startAnimation(moreCloseAnim);
            }
        } else {
            if (sendButton.getVisibility() != View.VISIBLE) {
                moreButton.setVisibility(View.VISIBLE);
            }
            moreCloseButton.setVisibility(View.GONE);
            showTextInputMode();
            showTextInput();
            hideGiftLayer();
            hideGiftPanels();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.chatroom_header_filter_msg_image:
                setOnlyTeacherMode(!onlyTeacherMode);
                break;
            case R.id.chatroom_select_pic:
                hideMoreMenu();
                openGallery();
                if (sourceFlag == 1100) {
                    CourserApplication.getAnalytics().onEvent("PicChattingOne");
                } else {
                    CourserApplication.getAnalytics().onEvent("PicChatting");
                }

                break;
            case R.id.chatroom_take_photo:
                hideMoreMenu();
                openCamera();
                if (sourceFlag == 1100) {
                    CourserApplication.getAnalytics().onEvent("CameraChattingOne");
                } else {
                    CourserApplication.getAnalytics().onEvent("CameraChatting");
                }
                break;
            case R.id.chatroom_send_gift:
                hideGiftLayer();
                moreButton.setVisibility(View.VISIBLE);
                moreCloseButton.setVisibility(View.GONE);
                showGiftFragment(true, R.id.layout_chatting_gift);
                CourserApplication.getAnalytics().onEvent("GiftTwo");
                break;
            case R.id.message_totheend_container:
                CourserApplication.getMainHandler().removeCallbacks(scrollToEndRunnable);
                CourserApplication.getMainHandler().postDelayed(scrollToEndRunnable, 300);
                break;
            case R.id.btn_send:

                // Input that is entirely illegal characters raises a toast and returns before the
                // field is cleared, so the user can still edit it.
                if (StringUtils.isAllIllegal(messageInput.getText().toString())) {
                    ToastManager.getInstance().showToastCenter(activity, R.string.input_illegal_tip, ToastManager.TOAST_TYPE.ATTENTION);
                    return;
                }

                showMessageText(messageInput.getText().toString());
                messageInput.setText("");
                sendButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_show_expression: {
                hideMoreMenu();
                dismissPanels();

                // A view can have only one parent, so the shared expression view is removed from
                // both containers before it is added to the portrait one. It is shown 300 ms
                // later, after the keyboard has been dismissed.
                landscapeExpressionContainer.removeAllViews();
                portraitExpressionContainer.removeAllViews();
                portraitExpressionContainer.addView(expressionView);
                expressionView.setLandscape(false);

                CourserApplication.getMainHandler().removeCallbacks(showExpressionRunnable);
                CourserApplication.getMainHandler().postDelayed(showExpressionRunnable, 300);
                if (sourceFlag == 1100) {
                    CourserApplication.getAnalytics().onEvent("AvatarChattingOne");
                }
            }
            break;
            case R.id.btn_set_mode_keyboard:
                hideMoreMenu();
                showKeyboardInput();
                break;
            case R.id.btn_keyboard_or_voice:
                dismissPanels();
                showTextInputMode();
                toggleVoiceMode();
                break;
            case R.id.btn_catch_teacher:
                // Taps during the cooldown are ignored. The 2000 ms timer with 1000 ms ticks
                // clears catchReady on its ticks and sets it again in onFinish, so roughly one
                // catch request goes out per two seconds.
                if (catchReady) {
                    catchCooldownTimer.start();
                    catchTeacher();
                    CourserApplication.getAnalytics().onEvent("TeacherCatch");
                }
                break;
            case R.id.btn_set_mode_keyboard_landscape:
                // Returns the landscape panel to keyboard mode and shows the bottom bar again.
                landscapeKeyboardButton.setVisibility(View.GONE);
                landscapeExpressionButton.setVisibility(View.VISIBLE);
                hideExpression();
                showKeyboard(landscapeInput);
                if (videoControlListener != null) {
                    videoControlListener.setBottomBarVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_show_expression_landscape:

                landscapeExpressionButton.setVisibility(View.GONE);
                landscapeKeyboardButton.setVisibility(View.VISIBLE);
                dismissPanels();

                landscapeExpressionContainer.removeAllViews();
                portraitExpressionContainer.removeAllViews();
                landscapeExpressionContainer.addView(expressionView);
                expressionView.setLandscape(true);
                CourserApplication.getMainHandler().removeCallbacks(showExpressionRunnable);
                CourserApplication.getMainHandler().postDelayed(showExpressionRunnable, 300);
                if (videoControlListener != null) {
                    videoControlListener.setBottomBarVisibility(View.VISIBLE);
                }
                break;
            case R.id.videolive_gift_image_landscape: {
                hideExpression();
                dismissPanels();
                // The landscape gift panel opens 300 ms after the keyboard and expression grid are
                // closed.
                CourserApplication.getMainHandler().postDelayed(new GiftLayoutRunnable(this), 300);
                break;
            }
            case R.id.videolive_btn_send_landscape:
                // Same illegal-input check as the portrait send button. After sending, the
                // landscape field is cleared and the bottom bar is hidden.
                if (StringUtils.isAllIllegal(landscapeInput.getText().toString())) {
                    ToastManager.getInstance().showToastCenter(activity, R.string.input_illegal_tip, ToastManager.TOAST_TYPE.ATTENTION);
                    return;
                }

                hideExpression();
                dismissPanels();
                showMessageText(landscapeInput.getText().toString());
                landscapeInput.setText("");
                if (videoControlListener != null) {
                    videoControlListener.setBottomBarVisibility(View.GONE);
                }
                break;
            case R.id.video_console_play:
                // The host is told first, and the local play/pause buttons are switched even when
                // no listener is set.
                if (videoControlListener != null) {
                    videoControlListener.onVideoControl(VideoControl.PLAY);
                }
                updateVideoControls(VideoControl.PLAY);
                break;
            case R.id.video_console_pause:
                if (videoControlListener != null) {
                    videoControlListener.onVideoControl(VideoControl.PAUSE);
                }
                updateVideoControls(VideoControl.PAUSE);
                break;
            case R.id.video_refresh_button_container:
                if (videoControlListener != null) {
                    videoControlListener.onVideoControl(VideoControl.REFRESH);
                }
                break;
            case R.id.private_chat_close:
                closePrivateChat();
                break;
            case R.id.btn_more:
                showMoreMenu();
                break;
            case R.id.btn_more_close:
                hideMoreMenu();
                break;
        }
    }

    final void hideExpression() {
        expressionView.setVisibility(View.GONE);
    }

    /**
     * Leaves private chat: the more button is enabled again, the normal hint comes back, anonymity
     * is cleared, and a SendGiftEvent makes gifting available again.
     */
    private void closePrivateChat() {
        setMoreButtonEnabled(true);
        messageInput.setHint(isTeacherPresent ? "快点输入来一发！" : "");

        privateChatContainer.setVisibility(View.GONE);
        isAnonymous = false;
        SendGiftEvent giftEvent = new SendGiftEvent();
        giftEvent.setCanSendGift(true);
        EventBus.getDefault().post(giftEvent);
    }

    private void catchTeacher() {
        // The URL takes the session id and the room id from GlobalData, not from the field. The
        // request is tagged with this fragment, and CatchTeacherResponseListener passes its result
        // on to handleCatchResult.
        String url = String.format(ApiUrls.chatCatchV2Url, SignInUser.getInstance().getSessionId()
                , Integer.valueOf(GlobalData.getInstance().getChatRoomId()));

        GsonRequest request = new GsonRequest(Request.Method.GET, url, CatchTeacherInfo.class, null,
                new CatchTeacherResponseListener(this), new CatchTeacherErrorListener(this));
        RequestManager.addRequest(request, this);
    }

    void handleCatchResult(CatchTeacherInfo result) {
        // A null result gives no feedback, and neither does any status other than success, 30, 31
        // or 33.
        if (result != null) {
            if (result.getStatus() == ContractBase.STATUS_SUCCESS) {
                showCatchSuccess(result);
            } else if (result.getStatus() == STATUS_TEACHER_ABSENT || result.getStatus() == STATUS_TEACHER_LEFT) {
                ToastManager.getInstance().showToastCenter(getHostActivity(), R.string.chatroom_teacher_not_in_room, ToastManager.TOAST_TYPE.ATTENTION);
            } else if (result.getStatus() == STATUS_ALREADY_CAUGHT) {
                ToastManager.getInstance().showToastCenter(getHostActivity(), R.string.chatroom_teacher_has_caught, ToastManager.TOAST_TYPE.ATTENTION);
            }
        }
    }

    private void showCatchSuccess(CatchTeacherInfo result) {
        // Announces the catch to the room as an ordinary text message, using the default user name
        // when the user has none. The local gold coin balance is then raised by 100.
        String userName = SignInUser.getInstance().getUserName();
        catchTeacherName = result.teacher_name;
        String text = String.format(getResources().getString(R.string.chatroom_catch_teacher_success), userName == null ? SignInUser.getDefaultUserName() : userName, result.teacher_name);
        showMessage(text);

        SignInUser.getInstance().setUserCoinGold(SignInUser.getInstance().getUserCoinGold() + 100);
    }

    final void showTextInput() {
        // Only for users whose role is ROLE_TEACHER. It restores the text field, hides
        // press-to-speak and stops any recording with isOnTheBtn false, so nothing is sent.
        if (SignInUser.getInstance().getRole() == ROLE_TEACHER) {
            messageInput.setVisibility(View.VISIBLE);

            if (pressToSpeakLayout != null) {
                voiceToggleButton.setImageResource(R.drawable.post_voice_record_selector);
                pressTipText.setText(R.string.button_pushtotalk);
                pressToSpeakLayout.setVisibility(View.GONE);
                stopRecording(pressToSpeakLayout, false);
            }
        }
    }

    private void toggleVoiceMode() {
        // The text field is made INVISIBLE rather than GONE, so the bar keeps its layout while
        // press-to-speak is shown.
        if (pressToSpeakLayout != null && pressToSpeakLayout.getVisibility() == View.GONE) {
            messageInput.setVisibility(View.INVISIBLE);
            pressToSpeakLayout.setVisibility(View.VISIBLE);
            voiceToggleButton.setImageResource(R.drawable.chat_keyboard_selector);
        } else {
            showTextInput();
        }
    }

    private void addIconMessage(UserIcon userIcon) {
        // The uploaded image goes to the room; once sent, SendMessageCallback lists it.
        ImageMessage image = ImageMessage.obtain(Uri.parse(userIcon.url), Uri.parse(userIcon.url));
        image.setExtra(senderExtra());
        RongIMClient.getInstance().sendMessage(conversationType, String.valueOf(chatRoomId), image, null, null, new SendMessageCallback(this));
    }

    void sendImage(final String filePath, final int type, final ImageInfo imageInfo, final String cId) {
        // Only imageInfo.url and the type are passed on, to ChatMessageSender.sendGift in the
        // chat-room conversation; SendMessageWithToastCallback reports the result.
        String msg = imageInfo.url;
        ChatMessageSender.sendGift(Conversation.ConversationType.CHATROOM, String.valueOf(chatRoomId), msg, type, new SendMessageWithToastCallback(this));
    }

    void showMessage(String message) {
        showMessageText(message);
    }

    private void addAudioMessage(ChatAudioInfo audioInfo) {
        ChatBodyInfo.createAudioMsg(audioInfo, isAnonymous, userProfile == null ? "" : userProfile.user_name);
        CustomizeMessage.createAudioMsg(audioInfo, isAnonymous, userProfile == null ? "" : userProfile.user_name);
        if (isAnonymous) {
        }
        // The length is truncated to whole seconds for VoiceMessage.obtain. The sender's profile
        // is attached as extra, and SendMessageCallback receives the send result.
        VoiceMessage voice = VoiceMessage.obtain(Uri.parse(audioInfo.url), (int) audioInfo.length);
        voice.setExtra(senderExtra());
        RongIMClient.getInstance().sendMessage(conversationType, String.valueOf(chatRoomId), voice, null, null, new SendMessageCallback(this));
    }

    /** The sender's profile, as a text message carries it in its extra. */
    private static String senderExtra() {
        ChatExtraMsg extra = new ChatExtraMsg();
        extra.user = ChatUserProfileInfo.createNewUserProfile();
        return new Gson().toJson(extra);
    }

    private void showMessageText(String msg) {
        // Every text send goes through here, including the catch-success announcement, and each
        // one counts a TextChatting analytics event.
        ChatMessageSender.sendTextMessage(conversationType, String.valueOf(chatRoomId), msg, new SendMessageCallback(this));

        CourserApplication.getAnalytics().onEvent("TextChatting");
    }

    void appendMessage(Message message, boolean moveToEnd) {
        // Notifies the host before adding the message to the adapter.
        videoControlListener.onMessageAdded(message);
        messageAdapter.addMessage(message);

        if (moveToEnd) {
            // Selecting position count moves to the footer that follows the last message, which
            // scrolls fully down. The jump-to-end hint is hidden, and autoScroll is turned back
            // on.
            messageListView.setSelection(messageAdapter.getCount());
            toEndContainer.setVisibility(View.GONE);
            newMessageHint.setVisibility(View.GONE);
            hasNewMessages = false;
            autoScroll = true;
        }
    }

    public void prepareCustomMessage(CustomizeMessage customizeMessage) {
        if (customizeMessage != null) {
            customizeMessage.text = customizeMessage.ObjectToJson();
        }
    }

    void sendGrantMessage(String msg, UserProfile profile, int role) {
        // Uses user_id when it is set and falls back to chat_name; operateUser picks the id the
        // same way.
        String userId = TextUtils.isEmpty(profile.user_id) ? profile.chat_name : profile.user_id;
        ChatBodyInfo chatBodyInfo = ChatBodyInfo.createGranteMsg(msg, userId);
        chatBodyInfo.role = role;
        CustomizeMessage customizeMessage = CustomizeMessage.createGranteMsg(msg, userId);
        customizeMessage.role = role;
    }

    private void handlePickedImage(Uri uri) {

        // Content URIs are resolved through the MediaStore DATA column. A missing path or the
        // literal string "null" gives a not-found toast. When the resolver returns no cursor, the
        // URI path is treated as a file. Both routes fix the rotation into a temp file, and the
        // callbacks take over from there.
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
            if (filePath != null && !filePath.equals("null")) {
                ImageUtils.fixImageRotate(activity, new File(filePath), FileUtil.getTempFile(activity), new ChatroomImageRotateCallback(this));
            } else {
                showToastMessage("找不到图片", ToastManager.TOAST_TYPE.ERROR);
            }
        } else {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                showToastMessage("找不到图片", ToastManager.TOAST_TYPE.ERROR);
                return;
            }
            ImageUtils.fixImageRotate(activity, file, FileUtil.getTempFile(activity), new UriFileImageRotateCallback(this));
        }
    }

    void sendCompressedImage(String cameraFilePath) {
        // Compresses into a temp file bounded by 300 dp in each direction. The create time is in
        // seconds since the epoch.
        String filePath = ImageUtils.compressImage(cameraFilePath, FileUtil.getTempFile(activity).getAbsolutePath(),
                DisplayUtils.dpToPx(activity, 300), DisplayUtils.dpToPx(activity, 300));
        com.lorrorex.courser.model.contact.Message message = new com.lorrorex.courser.model.contact.Message();
        message.setType(com.lorrorex.courser.model.contact.Message.Type.IMAGE);
        message.create_time = (new Date().getTime() / 1000);
        message.localFilePath = filePath;
        Point point = ImageUtils.decodeImageSize(filePath);
        // The decoded size is stored as JSON under imagewidth and imageheight. The IMAGE branch of
        // onEvent(ChatMessageSendEvent) reads the same keys back. Without a positive width no meta
        // is written.
        if (point != null && point.x > 0) {
            JSONObject object = new JSONObject();
            try {
                object.put("imagewidth", point.x);
                object.put("imageheight", point.y);
                message.msg_content_meta = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ChatUploader.getInstance(activity).uploadImage(message, filePath, SignInUser.getInstance().getSessionId());

        try {
            // A local bubble is added at once through the UI handler, carrying the local path that
            // updateSendStatus later matches. It appears only when the file path and the size meta
            // both exist.
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(message.msg_content_meta)) {
                JSONObject imageMeta = new JSONObject(message.msg_content_meta);

                UserIcon userIcon = new UserIcon();
                userIcon.url = message.msg_content;
                userIcon.height = imageMeta.optInt("imageheight");
                userIcon.width = imageMeta.optInt("imagewidth");
                userIcon.localFilePath = filePath;

                ChatBodyInfo chatBody = ChatBodyInfo.crreateImageMsg(userIcon, isAnonymous, userProfile == null ? "" : userProfile.user_name);

                android.os.Message msg = new android.os.Message();
                msg.what = MSG_ADD_MESSAGE;
                msg.obj = chatBody;
                autoScroll = true;
                uiHandler.sendMessage(msg);
            }
        } catch (JSONException ee) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result does nothing here, but still reaches the line that allows quitting
        // again.
        if (resultCode == Activity.RESULT_OK) {
            // 拍照
            if (requestCode == REQUEST_CAMERA) {
                if (cameraFile != null && cameraFile.exists()) {
                    ImageUtils.fixImageRotate(activity, cameraFile, FileUtil.getTempFile(activity), new CameraImageRotateCallback(this));
                }
            } else if (requestCode == REQUEST_GALLERY && data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    handlePickedImage(selectedImage);
                }
            }
        }
        // Reached for every result, so quitting, which openCamera and openGallery turned off, is
        // allowed again.
        GlobalData.getInstance().setCanQuitChatroom(true);
    }

    /**
     * use phone camera
     */
    public void openCamera() {
        // Without an SD card, a toast is shown and the camera is not opened. Otherwise quitting is
        // turned off while the camera activity is in front, the output file's directories are
        // created, and the photo is written to that file for REQUEST_CAMERA.
        if (!DeviceUtils.isExitsSdcard()) {
            showToast("SD卡不存在，不能拍照", ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        GlobalData.getInstance().setCanQuitChatroom(false);
        cameraFile = new File(AppUtils.getCameraImagePath(activity));
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(cameraFile)), REQUEST_CAMERA);
    }

    public void openGallery() {
        // Quitting is turned off until onActivityResult. Before KitKat the generic image chooser
        // is used, and from KitKat on ACTION_PICK on external images. A failure to start shows a
        // toast.
        GlobalData.getInstance().setCanQuitChatroom(false);
        Intent intent = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }

            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception ex) {
            showToast("操作失败", ToastManager.TOAST_TYPE.ERROR);
        }
    }

    public void showImageSelectDialog() {
        // Hides the expression grid and the keyboard before showing the image source dialog.
        expressionView.setVisibility(View.GONE);
        dismissPanels();

        imageSelectDialog = DialogUtils.dialogCustomImageSelectView(activity, new SelectorClickListener(this));
    }

    public void showTextInputMode() {
        keyboardModeButton.setVisibility(View.GONE);
        expressionView.setVisibility(View.GONE);
        messageInput.setVisibility(View.VISIBLE);
        expressionButton.setVisibility(View.VISIBLE);
        messageInput.requestFocus();
        // The send button is INVISIBLE for an empty field and VISIBLE otherwise, so the bar layout
        // does not shift.
        if (TextUtils.isEmpty(messageInput.getText())) {
            sendButton.setVisibility(View.INVISIBLE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    private void showKeyboardInput() {
        showKeyboard(messageInput);
    }

    private void showKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even without a touch on the field. The list is then
        // scrolled to the end 300 ms later.
        manager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

        CourserApplication.getMainHandler().removeCallbacks(scrollToEndRunnable);
        CourserApplication.getMainHandler().postDelayed(scrollToEndRunnable, 300);
    }

    public void dismissPanels() {
        // Hiding is posted rather than run directly, so it happens after the current event.
        // Removing any pending copy first keeps a single hide queued.
        CourserApplication.getMainHandler().removeCallbacks(hideKeyboardRunnable);
        CourserApplication.getMainHandler().post(hideKeyboardRunnable);
    }

    public void hideSoftInput(boolean animated) {
        try {
            // Skips the call when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN.
            // Otherwise it hides the keyboard for the field of the current orientation, and
            // exceptions are ignored.
            if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                EditText editText = isLandscape() ? landscapeInput : messageInput;
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    private void insertText(String text) {
        EditText editText = messageInput;
        if (isLandscape()) {
            editText = landscapeInput;
        }
        String originalText = editText.getText().toString();

        // Inserts only when the whole result fits within inputMaxLength. For example, with a limit
        // of 100, 98 characters already typed and a 3-character expression code, 101 is over the
        // limit and nothing is inserted. The text goes in at the selection end, and the cursor
        // moves to just after it.
        if ((originalText.length() + text.length()) <= inputMaxLength) {
            if (text != null) {
                int start = editText.getSelectionEnd();
                editText.setText(originalText.substring(0, start) + text + originalText.substring(start, originalText.length()));
                editText.setSelection((start + text.length()));
            }
            // When following the list, one scroll to the end is scheduled 300 ms later so the
            // newest message stays in view.
            if (autoScroll && messageAdapter.getCount() > 0) {
                CourserApplication.getMainHandler().removeCallbacks(scrollToEndRunnable);
                CourserApplication.getMainHandler().postDelayed(scrollToEndRunnable, 300);
            }
        }
    }

    private void sendChatLogout() {
        // Sent only with a session id. The URL carries the chat name, room id, session and role,
        // and teachers also get &tid= with their id. The request is tagged with the activity
        // rather than this fragment.
        if (!TextUtils.isEmpty(SignInUser.getInstance().getSessionId())) {

            LogoutResponseListener listener = new LogoutResponseListener(this);
            LogoutErrorListener networkErrorListener = new LogoutErrorListener(this);

            String url = String.format(ApiUrls.chatLogoutUrl, SignInUser.getInstance().getChatName(),
                    String.valueOf(chatRoomId), SignInUser.getInstance().getSessionId(),
                    Integer.valueOf(SignInUser.getInstance().getRole()));

            if (SignInUser.getInstance().isTeacher()) {
                url += "&tid=" + SignInUser.getInstance().getTeacherId();
            }

            GsonRequest request = new GsonRequest(Request.Method.GET, url, ContractBase.class, null,
                    listener, networkErrorListener);
            RequestManager.addRequest(request, activity);
        }
    }

    private void loadChatRoomModel() {

        ChatRoomModelResponseListener listener = new ChatRoomModelResponseListener(this);
        ChatPasswordErrorListener networkErrorListener = new ChatPasswordErrorListener(this);
        // POSTs the uid, room id and session id as form parameters. ChatRoomModelResponseListener
        // receives the room model, and ChatPasswordErrorListener handles failures.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", SignInUser.getInstance().getChatName());
        params.put("rid", String.valueOf(chatRoomId));
        params.put("sid", "" + SignInUser.getInstance().getSessionId());

        GsonRequest request = new GsonRequest(Request.Method.POST, ApiUrls.chatPasswordUrl,
                ChatRoomModel.class, params, listener, networkErrorListener);
        RequestManager.addRequest(request, this);
    }

    final void showNetworkError() {
        // Does nothing once the activity is finishing. The loading dialog is closed, and at most
        // one error dialog is shown; it cannot be cancelled by touch or back, and
        // NetworkErrorKeyListener handles keys.
        if (activity != null && !activity.isFinishing()) {
            LoadingDialogManager.getInstance(activity).dismissLoading();
            if (singleButtonDialog == null || !singleButtonDialog.isShowing()) {
                singleButtonDialog = DialogUtils.dialogSigleButtonMessage(activity, "网络不给力，请检查网络", "", dialogButtonListener);
                singleButtonDialog.setCancelable(false);
                singleButtonDialog.setOnKeyListener(new NetworkErrorKeyListener(this));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // For users who are not teachers, outside source 1100, isShowCatch is set to false.
        // commit() writes synchronously.
        if ((SignInUser.getInstance().getRole() != ROLE_TEACHER) && (sourceFlag != 1100)) {
            getHostActivity().getSharedPreferences(CATCH_TEACHER_PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean("isShowCatch", false).commit();
        }
    }

    private void operateUser(UserProfile profile, int operation) {
        // Only teachers may change another user's role. The loading dialog is created once, kept
        // in landscapeDialog and shown again when hidden. RoleChangeResponseListener gets the
        // operation and profile to act on the reply.
        if (profile != null && SignInUser.getInstance().isTeacher()) {
            String userId = TextUtils.isEmpty(profile.user_id) ? profile.chat_name : profile.user_id;
            if (landscapeDialog == null) {
                landscapeDialog = LoadingDialogManager.getInstance(activity).showLoading(true, "正在执行操作...");
                landscapeDialog.setCanceledOnTouchOutside(false);
                landscapeDialog.setCancelable(false);
            }
            if (!landscapeDialog.isShowing()) {
                landscapeDialog.show();
            }
            RoleChangeResponseListener listener = new RoleChangeResponseListener(this, operation, profile);
            UserOperationErrorListener networkErrorListener = new UserOperationErrorListener(this);
            String url = String.format(ApiUrls.grantAdminUrl, SignInUser.getInstance().getSessionId(),
                    Integer.valueOf(SignInUser.getInstance().getTeacherId()), Integer.valueOf(operation), userId);
            GsonRequest request = new GsonRequest(Request.Method.GET, url, ContractBase.class, null, listener, networkErrorListener);
            RequestManager.addRequest(request, this);
        }
    }

    private void loadChatRoomInfo() {
        // Requests the session's chat room list. ChatRoomRoleSyncListener receives the
        // ChatRoomModel reply.
        ChatRoomRoleSyncListener listener = new ChatRoomRoleSyncListener(this);
        ChatRoomInfoErrorListener networkErrorListener = new ChatRoomInfoErrorListener(this);
        String url = String.format(ApiUrls.chatListSidUrl, SignInUser.getInstance().getSessionId());
        GsonRequest request = new GsonRequest(Request.Method.GET, url, ChatRoomModel.class, null, listener, networkErrorListener);
        RequestManager.addRequest(request, this);
    }

    final void hideGiftLayer() {
        if (plusContainer != null && plusContainer.getVisibility() == View.VISIBLE) {
            plusContainer.setVisibility(View.GONE);
        }
    }

    final void showPlusPanel() {
        if (plusContainer != null && plusContainer.getVisibility() == View.GONE) {
            plusContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility getters for the panels. Each returns GONE before initViews has created its view.
     */
    public int getExpressionVisibility() {
        if (expressionView == null) {
            return View.GONE;
        }
        return expressionView.getVisibility();
    }

    public void setExpressionVisibility(int visibility) {
        this.expressionView.setVisibility(visibility);
    }

    public int getGiftLayerVisibility() {
        // A null plusContainer means initViews has not run. The value returned otherwise is
        // giftLayout's visibility.
        if (plusContainer == null) {
            return View.GONE;
        }
        return giftLayout.getVisibility();
    }

    public int getPlusVisibility() {
        if (plusContainer == null) {
            return View.GONE;
        }
        return plusContainer.getVisibility();
    }

    public void setPlusVisibility(int visibility) {
        plusContainer.setVisibility(visibility);
    }

    /**
     * Cooldown for the catch button. The first tick clears catchReady and onFinish sets it, so
     * only one catch request goes out per 2 s run.
     */
    private class CatchTeacherCooldownTimer extends CountDownTimer {
        public CatchTeacherCooldownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            catchReady = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            catchReady = false;
        }
    }

    public void onEvent(VoiceAmplitudeEvent amplitudeEvent) {
        // Redraws the bars only while the volume row is visible, which is not the case in cancel
        // mode. One bar is always drawn, then one more for each step below amplitude / 35 × scale.
        // For example, amplitude 70 and scale 3 give 6.0, so 7 bars in total, and amplitude 0
        // gives just the base bar.
        if (amplitudeEvent != null && volumeLayout.getVisibility() == View.VISIBLE) {
            volumeLayout.removeAllViews();
            View volumeFlag = View.inflate(activity, R.layout.view_volume_flag, null);
            volumeLayout.addView(volumeFlag);

            for (int i = 0; i < (amplitudeEvent.amplitude / 35F) * scale; i++) {
                volumeFlag = View.inflate(activity, R.layout.view_volume_flag, null);
                volumeLayout.addView(volumeFlag);
            }
        }
    }



    public void onEvent(VoicePlayCompletedEvent ev) {
        if (ev != null) {
            // Handles the end of playback through ChatroomHandler, so the work runs on that
            // handler's looper. A pending copy is removed first.
            handler.removeCallbacks(playbackRunnable);
            handler.post(playbackRunnable);
        }
    }

    public void onEvent(ChatRoomRefreshGiftEvent event) {
        // After a gift refresh, both gift panels close and the host hides its bottom bar.
        if (event != null && giftLayout != null) {
            hideGiftPanels();
            if (videoControlListener != null) {
                videoControlListener.setBottomBarVisibility(View.GONE);
            }

        }
    }

    public void onEvent(SendGiftEvent event) {
        if (event != null) {
            // Records whether gifts may be sent. When they may not, the button becomes INVISIBLE
            // so the row keeps its layout.
            canSendGift = event.isCanSendGift();
            if (sendGiftButton != null) {

                if (canSendGift) {
                    sendGiftButton.setVisibility(View.VISIBLE);
                } else {
                    sendGiftButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void onEventMainThread(ChatMessageEvent event) {

        if (event != null) {
            Message chatMessage = event.chatMessage;
            // Accepts a message only if it is not a LeaveChatRoom command and its target id equals
            // this room's string id.
            if (chatMessage != null
                    && (!(chatMessage.getContent() instanceof CommandMessage)
                    || !((CommandMessage) chatMessage.getContent()).getName().equals("LeaveChatRoom"))
                    && String.valueOf(chatRoomId).equals(chatMessage.getTargetId())) {
                if (chatMessage.getContent() instanceof CommandMessage && ((CommandMessage) chatMessage.getContent()).getName().equals("QuestionStart")) {
                    // QuestionStart commands within the first 10 s after onCreate are dropped, so
                    // ones arriving with the join are not shown as new. Otherwise the JSON data is
                    // parsed into QuestionStartInfo, its number string is converted to realnumber,
                    // and the result is posted as a QuestionStartEvent.
                    if (System.currentTimeMillis() - startTime > 10 * 1000) {
                        QuestionStartData questionStartData = new QuestionStartData();
                        questionStartData.name = ((CommandMessage) chatMessage.getContent()).getName();
                        questionStartData.data = new Gson().fromJson(((CommandMessage) chatMessage.getContent()).getData(), QuestionStartInfo.class);
                        questionStartData.data.realnumber = Integer.parseInt(questionStartData.data.number);
                        EventBus.getDefault().post(new QuestionStartEvent(questionStartData));
                    }
                } else if (chatMessage.getContent() instanceof CommandMessage && ((CommandMessage) chatMessage.getContent()).getName().equals("QuestionStop")) {
                    QuestionStopData questionStopData = new QuestionStopData();
                    questionStopData.name = ((CommandMessage) chatMessage.getContent()).getName();
                    questionStopData.data = new Gson().fromJson(((CommandMessage) chatMessage.getContent()).getData(), QuestionStopInfo.class);
                    EventBus.getDefault().post(new QuestionStopEvent(questionStopData));
                } else if (chatMessage.getContent() instanceof TextMessage || chatMessage.getContent() instanceof ImageMessage
                        || chatMessage.getContent() instanceof VoiceMessage || ((CommandMessage) chatMessage.getContent()).getName().equals("SystemTips") || ((CommandMessage) chatMessage.getContent()).getName().equals("JoinChatRoom")) {
                    // The footer sits at position count, so the user is at the bottom only when it
                    // is the last visible row. For example, with 20 messages the footer is row 20:
                    // at the bottom the new message is appended with a scroll, and anywhere else
                    // it is appended quietly and the jump-to-end hint appears.
                    if (messageListView.getLastVisiblePosition() != messageAdapter.getCount()) {
                        hasNewMessages = true;
                        toEndContainer.setVisibility(View.VISIBLE);
                        newMessageHint.setVisibility(View.VISIBLE);
                        appendMessage(chatMessage, false);
                    } else {
                        appendMessage(chatMessage, true);
                    }
                }
            }
        }
    }

    public void onEvent(LoadGiftFailedEvent loadGiftFailedEvent) {

        // A failed gift load removes the gift fragment and hides both gift panels. A toast then
        // reports the network problem.
        if (sendGiftFragment != null) {

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(sendGiftFragment);
            transaction.commit();
        }

        hideGiftPanels();
        ToastManager.getInstance().showToastCenter(getHostActivity(), "网络不给力", ToastManager.TOAST_TYPE.ERROR);
    }


    private boolean startRecording(View v) {
        // Recording needs an SD card. Playback stops before the recorder starts, and the countdown
        // starts after it. Any exception stops the recorder, undoes the pressed state and returns
        // false, so the touch is not consumed.
        if (!DeviceUtils.isExitsSdcard()) {
            showToast("发送语音需要sdcard支持！", ToastManager.TOAST_TYPE.ERROR);
            return false;
        }

        boolean successful = true;
        try {
            v.setPressed(true);
            VoicePlayer.getInstance().stopPlayback();
            recordingContainer.setVisibility(View.VISIBLE);
            VoiceRecorder.getInstance().startRecording(AppUtils.getAudioFilePath(activity.getApplicationContext()));
            startRecordTimer();

        } catch (Exception e) {
            e.printStackTrace();
            VoiceRecorder.getInstance().stopRecording();
            v.setPressed(false);
            recordingContainer.setVisibility(View.INVISIBLE);
            showToastRes(R.string.recoding_fail, ToastManager.TOAST_TYPE.ERROR);
            successful = false;
        }

        return successful;
    }

    void stopRecording(View v, boolean isOnTheBtn) {
        // Runs only while the recorder is active. The time is in milliseconds: more than 1000 ms
        // is sent, exactly 0 gives a missing-permission toast, and anything else gives a too-short
        // toast. For example, 800 ms is refused and 4500 ms is sent as 4 seconds. With isOnTheBtn
        // false the recording stops without being sent.
        if (v != null && !VoiceRecorder.getInstance().isIdle()) {
            stopRecordTimer();
            long recordingTime = VoiceRecorder.getInstance().stopRecording();
            v.setPressed(false);
            recordingContainer.setVisibility(View.INVISIBLE);
            if (isOnTheBtn) {
                try {
                    if (recordingTime > 1000) {
                        sendVoiceMessage(VoiceRecorder.getInstance().getFilePath(), recordingTime, false);
                    } else {
                        if (recordingTime == 0) {
                            showToast("无录音权限", ToastManager.TOAST_TYPE.ERROR);
                        } else {
                            showToast("录音时间太短", ToastManager.TOAST_TYPE.ERROR);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("发送失败，请检测服务器是否连接", ToastManager.TOAST_TYPE.ERROR);
                }
            }
        }
    }

    private void startRecordTimer() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        // A new 60 s timer with 1 s ticks is started, after any previous one has been cancelled.
        countdown = new ChatroomCountDownTimer(this, 60 * 1000, 1000);
        countdown.start();
    }

    private void stopRecordTimer() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        // Resets the remaining-seconds counter so the next recording starts from 60.
        countDownSeconds = 60;
    }


    private void sendVoiceMessage(String filePath, long recordingTime, boolean isFromWav) {
        // The message type is VOICE, and its direction field carries the length in whole seconds,
        // which the VOICE branch of onEvent(ChatMessageSendEvent) reads as the audio length. The
        // file is uploaded, and a local bubble is added through the UI handler at once. An empty
        // path sends nothing.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        final com.lorrorex.courser.model.contact.Message message = new com.lorrorex.courser.model.contact.Message();
        message.setType(com.lorrorex.courser.model.contact.Message.Type.VOICE);
        message.create_time = (new Date().getTime() / 1000);
        message.localFilePath = filePath;
        message.direction = (int) (recordingTime / 1000);

        ChatUploader.getInstance(activity).uploadMedia(message, filePath, SignInUser.getInstance().getSessionId());
        ChatAudioInfo audioInfo = new ChatAudioInfo();
        audioInfo.length = recordingTime / 1000;
        audioInfo.localFilePath = filePath;
        ChatBodyInfo info = ChatBodyInfo.createAudioMsg(audioInfo, isAnonymous, userProfile == null ? "" : userProfile.user_name);

        android.os.Message msg = new android.os.Message();
        msg.what = MSG_ADD_MESSAGE;
        msg.obj = info;
        autoScroll = true;
        uiHandler.sendMessage(msg);
    }

    void adjustGiftMargin(boolean isLandscape) {
        // The difference between the longer side of the real screen size and the longer side of
        // the reported metrics becomes the right margin of the landscape panel. For example, 1920
        // and 1794 give a margin of 126 px. Portrait sets that margin to 0, and nothing changes
        // when the difference is not positive.
        int diff = Math.max(DeviceUtils.getRealScreenSize(getContext()).x, DeviceUtils.getRealScreenSize(getContext()).y) -
                Math.max(DeviceUtils.getScreenMetrics(getContext()).x, DeviceUtils.getScreenMetrics(getContext()).y);
        if (diff > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) landscapeContent.getLayoutParams();
            if (isLandscape) {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                        diff, layoutParams.bottomMargin);
            } else {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, 0,
                        layoutParams.bottomMargin);
            }
            landscapeContent.setLayoutParams(layoutParams);
        }
    }

    /**
     * Commands passed to VideoControlListener.onVideoControl. PLAY and PAUSE also switch the local
     * buttons; REFRESH only notifies.
     */
    public enum VideoControl {
        PLAY, PAUSE, REFRESH
    }

    /**
     * Callbacks to the host video screen. The shown code calls setBottomBarVisibility,
     * onVideoControl and onMessageAdded.
     */
    public interface VideoControlListener {
        void onPanelClosed();

        void setBottomBarVisibility(int visibility);

        void onVideoControl(VideoControl control);

        void onMessageAdded(Message message);

        void onTeacherOnlyChanged(boolean onlyTeacher);
    }
}
