/*
 * Drives the personal-profile tab: it binds the layout, draws the signed-in user's name, avatar,
 * gender, balances and ticket count from the SignInUser singleton, and switches between a student
 * section and a teacher section with fan, video, chat, message, photo and gift figures. onResume
 * and RefreshDataEvent call loadUserData, which queues invitation, teacher-role or balance loads.
 * Invitation and teacher-role results come back as LoadDataCompletedEvent on the bus, while
 * balance results go to Volley listeners built with this fragment. Handlers that may run off the
 * main thread post their view work to the application's main handler. Bus registration happens at
 * the end of initViews and is undone in onDestroyView, and most rows share one onClick that sends
 * signed-out users to login first.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.mylexue.InvitedWebViewActivity;
import com.lorrorex.courser.activity.pay.ProductPayActivity;
import com.lorrorex.courser.activity.teacher.TeacherFansListActivity;
import com.lorrorex.courser.activity.teacher.TeacherVideoListActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.LoadEntryCompletedEvent;
import com.lorrorex.courser.bean.NewMessageNotifyEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.RegisterSuccessEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.model.InvitationModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.TeacherMainModel;
import com.lorrorex.courser.model.TeacherRoleMainModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.ChatRoomInfo;
import com.lorrorex.courser.model.contact.CoinGoldBalanceData;
import com.lorrorex.courser.model.contact.EntryData;
import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.model.contact.Invitation;
import com.lorrorex.courser.model.contact.PayBalanceData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherRole;
import com.lorrorex.courser.model.contact.TicketBalanceData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.lorrorex.courser.view.shared.LeftRightView;
import com.lorrorex.courser.view.shared.TabBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.teacher.TeacherSummaryInfoGiftView;
import com.lorrorex.courser.view.widget.CircularImage;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * Also serves as the click listener for most rows. The header shortcut and the dialog options use
 * their own listeners instead.
 */
public class MyLorrorexFragment extends BaseFragment implements View.OnClickListener {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;

    /**
     * Name of the private SharedPreferences file holding the isInvited flag. initViews reads it to
     * decide on the new badge, and the invite click writes it.
     */
    public static final String INVITE_PREFS_NAME = "invite";
    /**
     * Intent extra key under which the invite click passes couponUrl to InvitedWebViewActivity.
     */
    public static final String COUPON_URL_KEY = "couponUrl";

    private TextView inviteCountText;

    private TextView lorrorexIdText;

    private ImageView editMoodIcon;

    private TextView nicknameText;

    private TextView wealthText;
    private TextView diamondCountText;

    private View studentContainer;

    private TextView roleText;

    private LeftRightView inviteFriendItem;
    private TeacherSummaryInfoGiftView giftListView;

    View userInfoContainer;

    /**
     * Kept so a second tap on the share button while the dialog is showing does not stack another
     * dialog.
     */
    private Dialog shareDialog;

    /**
     * Tab icon that Updater swaps between the plain selector and the new-message drawable.
     */
    ImageView headbarMyButton;

    Dialog dialog;

    private CircularImage headerImage;
    private ImageView genderIcon;
    private ImageView mineNewIcon;

    private LeftRightView fansListItem;
    private LeftRightView videoListItem;
    private LeftRightView onlineFansItem;
    private LeftRightView todayMessageItem;
    private LeftRightView photosItem;

    private LeftRightView ticketItem;
    private View roleContainer;

    /**
     * Set before the pay balance request is queued, so while it stays true loadPayBalance queues
     * nothing more. This class sets it and does not clear it.
     */
    boolean requestedPayBalance = false;

    private SharedPreferences preferences;

    private View inviteContainer;

    /**
     * Mirrors the preference read in initViews. True hides the new badge.
     */
    private boolean isInvited;
    /**
     * Filled from the latest successful invitation load, together with couponUrl. Both stay null
     * until one arrives, and the invite click forwards whatever they hold.
     */
    private String inviteUrl;
    private String couponUrl;
    private TabBar tabBar;
    /**
     * Makes onResume call loadUserData only on its first run. Later reloads come from
     * RefreshDataEvent.
     */
    private boolean firstLoad = true;
    private View settingIcon;
    View guideCoverContainer;
    private View teacherContainer;

    private View feedbackItem;
    /**
     * Labels for the feedback dialog, filled in initContactData.
     */
    private List<String> contactOptions = new ArrayList<String>();

    //客服QQ

    List<String> customerServiceQqs = new ArrayList<String>();

    /**
     * Inflates without a parent, then binds views before anything reads them. updateRoleVisibility
     * touches views bound in initViews, and initTeacherEventKey hands TeacherRoleMainModel the key
     * that onEvent later matches. Data loading waits for onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_mylexue_mylexuefragment, null);
        initViews(mainView);
        initContactData();
        updateRoleVisibility();
        initTeacherEventKey();
        return mainView;
    }

    private void initContactData() {
        // Numbers in this list decide secondaryClickListener's branch: a tag found here launches
        // the chat app, and any other tag is copied to the clipboard.
        customerServiceQqs.add("1000000001");
        customerServiceQqs.add("1000000002");
        customerServiceQqs.add("1000000003");
        customerServiceQqs.add("1000000004");
        customerServiceQqs.add("1000000005");
        customerServiceQqs.add("1000000006");
        // MyLorrorexClickListener tells the options apart by their buttons, so they keep this
        // order: first, second, third and fourth button.
        contactOptions.add(getContext().getResources().getString(R.string.problem_daily));
        contactOptions.add(getContext().getResources().getString(R.string.feedBack));
        contactOptions.add(getContext().getResources().getString(R.string.QQ_online));
        contactOptions.add(getContext().getResources().getString(R.string.call_customer_service));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the first resume triggers network loads. Every resume redraws balances and the ticket
     * row from values cached in SignInUser and re-checks the guide cover. Signed-out users keep
     * what refreshUserInfo last drew.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (firstLoad) {
            firstLoad = false;
            loadUserData();
        }
        if (SignInUser.getInstance().isSignIn()) {
            if (wealthText != null) {
                wealthText.setText(String.valueOf(SignInUser.getInstance().getUserCoinGold()));
            }
            if (null != diamondCountText) {
                diamondCountText.setText(SignInUser.getInstance().getUserWalletDiamondNum() + "");
            }
            // A positive count fills the format string, so a count of 3 gives the format filled
            // with 3. Zero or less clears the row text. The same rule repeats in
            // onEvent(RefreshDataEvent), setTicketCount and refreshUserInfo.
            if (SignInUser.getInstance().getUserTicketCount() > 0) {
                ticketItem.setRightText(String
                        .format(getActivity().getString(R.string.mylexuefragment_my_ticket_count_format),
                                SignInUser.getInstance()
                                        .getUserTicketCount()));
            } else {
            	ticketItem.setRightText("");
            }
        }
        updateGuideCover();

    }

    /**
     * EventBus calls this on the posting thread, so the icon change goes through notifyNewMessage
     * to the main handler.
     */
    public void onEvent(NewMessageNotifyEvent event) {
        if (event != null) {
            notifyNewMessage(event.haveNewMessage);
        }
    }

    /**
     * Posting an Updater that captures the flag lets callers on any thread change the tab icon.
     * The last posted Updater decides the final icon.
     */
    public void notifyNewMessage(boolean haveNewMessage) {

        CourserApplication.getMainHandler().post(new Updater(haveNewMessage));

    }

    /**
     * Sets on TeacherRoleMainModel the same key string that onEvent(LoadDataCompletedEvent)
     * compares against getTeacherEventKey.
     */
    private void initTeacherEventKey() {
        TeacherRoleMainModel.getInstance().setEventKey(getTeacherEventKey());
    }

    /**
     * The model's simple class name. It differs from the fragment's own key, so the invitation and
     * teacher branches of onEvent never match the same event.
     */
    private String getTeacherEventKey() {
        return TeacherRoleMainModel.class.getSimpleName();
    }

    /**
     * Returns an empty string when no teacher role or id is loaded. onEvent compares event keys
     * against this value in its last branch, which does nothing.
     */
    private String getTeacherId() {
        String teacherId = "";
        TeacherRole teacher = TeacherRoleMainModel.getInstance().getTeacher();
        if (teacher != null) {
            if (teacher.teacher_id != null) {
                teacherId = teacher.teacher_id;
            }
        }
        return teacherId;
    }

    /**
     * The cover shows only while the guide preference is on and the user is not a teacher. Tapping
     * it hides it and turns the preference off, so later calls keep it hidden. Before initViews
     * binds the container, this method does nothing.
     */
    public void updateGuideCover() {
        if (guideCoverContainer != null) {
            if (AppPreferences.getInstance(getHostActivity()).isGuideEnabled() && !SignInUser
                    .getInstance().isTeacher()) {
                guideCoverContainer.setVisibility(View.VISIBLE);
                guideCoverContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideCoverContainer.setVisibility(View.GONE);
                        AppPreferences.getInstance(getHostActivity()).setGuideEnabled(false);

                    }
                });
            } else {
                guideCoverContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds every view, restores the invite badge, starts the header background load, wires click
     * targets, draws the current user and registers on the bus. Registering here pairs it with the
     * unregister in onDestroyView.
     */
    private void initViews(View container) {
        tabBar = (TabBar) container.findViewById(R.id.mylexuefragment_tab_bar);
        // The tab bar reports its selections to the activity held in MainActivity.instance.
        tabBar.setTabSelectedListener(MainActivity.instance);
        guideCoverContainer = container.findViewById(R.id.mylexuefragment_guide_cover_container);
        nicknameText = (TextView) container.findViewById(R.id.mylexuefragment_user_nikename);
        headerImage = (CircularImage) container.findViewById(R.id.mylexuefragment_user_header_img);
        genderIcon = (ImageView) container.findViewById(R.id.mylexuefragment_user_gender_icon_img);
        wealthText = (TextView) container.findViewById(R.id.mylexue_wealth_text);
        diamondCountText = (TextView) container.findViewById(R.id.mylexue_wallet_diamond_count_text);
        mineNewIcon = (ImageView) container.findViewById(R.id.mylexuefragment_mine_new_icon);
        inviteContainer = container.findViewById(R.id.mylexuefragment_invite_container);
        inviteFriendItem = (LeftRightView) container.findViewById(R.id.mylexuefragment_invite_friend);
        // Invitation results write the invited count into the invite row's own right text view
        // through this reference.
        inviteCountText = inviteFriendItem.getRightTextView();
        lorrorexIdText = (TextView) container.findViewById(R.id.mylexuefragment_user_lorrorex_id);
        editMoodIcon = (ImageView) container.findViewById(R.id.mylexuefragment_teacher_editmood_icon);

        roleText = (TextView) container.findViewById(R.id.mylexuefragment_user_role_text);
        roleContainer = container.findViewById(R.id.mylexuefragment_user_role_container);
        userInfoContainer = container.findViewById(R.id.mylexuefragment_userinfo_container);

        ticketItem = (LeftRightView) container.findViewById(R.id.mylexuefragment_ticket_item);

        fansListItem = (LeftRightView) container.findViewById(R.id.mylexuefragment_teacher_fans_list_item);
        videoListItem = (LeftRightView) container
                .findViewById(R.id.mylexuefragment_teacher_video_list_item);
        onlineFansItem = (LeftRightView) container
                .findViewById(R.id.mylexuefragment_teacher_fans_online_list_item);
        todayMessageItem = (LeftRightView) container
                .findViewById(R.id.mylexuefragment_teacher_today_message_count_item);
        // The online-fans and message rows show text only, so their image part is hidden.
        todayMessageItem.setImageVisibility(View.GONE);
        onlineFansItem.setImageVisibility(View.GONE);

        photosItem = (LeftRightView) container
                .findViewById(R.id.mylexuefragment_teacher_photos_item);

        giftListView = (TeacherSummaryInfoGiftView) container
                .findViewById(R.id.mylexuefragment_teacher_giftlist_layout_container);
        studentContainer = container.findViewById(R.id.student_content_container);
        teacherContainer = container.findViewById(R.id.teacher_content_container);
        settingIcon = container.findViewById(R.id.mylexuefragment_setting_icon);

        preferences = getHostActivity()
                .getSharedPreferences(MyLorrorexFragment.INVITE_PREFS_NAME,
                        getHostActivity().MODE_PRIVATE);
        // A missing key reads as false, so the new badge shows until the invite row is first
        // tapped.
        isInvited = preferences.getBoolean("isInvited", false);
        if (!isInvited) {
            mineNewIcon.setVisibility(View.VISIBLE);
        } else {
            mineNewIcon.setVisibility(View.GONE);
        }

        headerImage.setOnClickListener(this);

        // Load background image
        EntryData data = HomeCoursesModel.getInstance().getEntryData();
        // Any missing link in the entry data chain falls back to the bundled background. Otherwise
        // the image is fetched asynchronously by the image loader.
        if (data == null || data.getPageStyleItem() == null
                || data.getPageStyleItem().user_home_background_image == null) {
            userInfoContainer.setBackgroundResource(R.drawable.mine_bg);
        } else {
            ImageLoader.getInstance().loadImage(data
                            .getPageStyleItem().user_home_background_image.url,
                    new ImageLoadingListener() {

                        // The bundled background is set when loading starts and again on failure,
                        // cancel or a null bitmap. This way the header always has a background
                        // once loading begins.
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            userInfoContainer.setBackgroundResource(R.drawable.mine_bg);
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            userInfoContainer.setBackgroundResource(R.drawable.mine_bg);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                Drawable dr = new BitmapDrawable(bitmap);
                                userInfoContainer.setBackground(dr);
                            } else {
                                userInfoContainer.setBackgroundResource(R.drawable.mine_bg);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            userInfoContainer.setBackgroundResource(R.drawable.mine_bg);
                        }
                    }
            );
        }

        // Every row below routes to onClick, which first sends signed-out users to login.
        container.findViewById(R.id.mytask_item_parent).setOnClickListener(this);
        container.findViewById(R.id.mylexue_shared_btn).setOnClickListener(this);
        container.findViewById(R.id.mylexue_setting_parent).setOnClickListener(this);
        container.findViewById(R.id.mylexue_mywealth_container).setOnClickListener(this);
        container.findViewById(R.id.mylexue_wallet_money_container).setOnClickListener(this);
        container.findViewById(R.id.mylexuefragment_invite_friend_container)
                .setOnClickListener(this);
        container.findViewById(R.id.account_item_parent).setOnClickListener(this);
        container.findViewById(R.id.teacher_item_parent).setOnClickListener(this);
        container.findViewById(R.id.my_foucs_courser_item_parent).setOnClickListener(this);
        container.findViewById(R.id.mylexuefragment_userinfo_container).setOnClickListener(this);
        container.findViewById(R.id.my_teacher_task_item_parent).setOnClickListener(this);
        container.findViewById(R.id.my_courser_item_parent).setOnClickListener(this);
        container.findViewById(R.id.teacher_fans_list_item_parent).setOnClickListener(this);
        container.findViewById(R.id.teacher_video_list_item_parent).setOnClickListener(this);
        container.findViewById(R.id.teacher_chatroom_item_parent).setOnClickListener(this);

        photosItem.setOnClickListener(this);
        container.findViewById(R.id.mylexuefragment_user_desc_container).setOnClickListener(this);
        container.findViewById(R.id.my_order_item_parent).setOnClickListener(this);
        container.findViewById(R.id.my_download_item_parent).setOnClickListener(this);
        container.findViewById(R.id.mystudy_center_item_parent).setOnClickListener(this);
        container.findViewById(R.id.my_ticket_item_parent).setOnClickListener(this);
        headbarMyButton = (ImageView) container.findViewById(R.id.home_headbar_my_btn);
        feedbackItem = container.findViewById(R.id.feedback_item_parent);
        feedbackItem.setOnClickListener(this);

        // Draws from the cached SignInUser straight away, including the avatar, before any network
        // result exists.
        refreshUserInfo(SignInUser.getInstance(), true);

        EventBus.getDefault().register(this);

        // 确保在顶层显示
        tabBar.bringToFront();

        // Posted rather than run inline, so the new-message check runs on the main thread after
        // view creation has finished.
        CourserApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AppUtils.checkNewMessage(getHostActivity());
            }
        });

        // Settings open with OPEN_SETTING_LOGIN only when the network is connected. Offline, a
        // centred error toast is shown instead.
        container.findViewById(R.id.home_headbar_my_container).setOnClickListener(new View
                .OnClickListener() {
            // Unlike the rows wired to this fragment, this target does not pass through onClick's
            // sign-in check.
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                    Intent loginIntent = new Intent(getActivity(), RegisterAndLoginActivity.class);
                    loginIntent.putExtra("typeKey", RegisterAndLoginActivity.OPEN_SETTING_LOGIN);
                    startActivity(loginIntent);
                } else {
                    ToastManager.getInstance().showToastCenter(getActivity(), R.string.no_internet_available,
                            ToastManager.TOAST_TYPE.ERROR);
                }
            }
        });

    }

    /**
     * Teachers see only the teacher section and lose the feedback row and guide cover. Signed-in
     * students see the student section with feedback. When signed out, the student section shows,
     * but the feedback row and guide cover keep whatever state they had.
     */
    private void updateRoleVisibility() {
        if (SignInUser.getInstance().isSignIn()) {
            if (SignInUser.getInstance().getRole() == UserProfile.ROLE_TEACHER) {
                studentContainer.setVisibility(View.GONE);
                teacherContainer.setVisibility(View.VISIBLE);
                feedbackItem.setVisibility(View.GONE);
                guideCoverContainer.setVisibility(View.GONE);
            } else {
                studentContainer.setVisibility(View.VISIBLE);
                teacherContainer.setVisibility(View.GONE);
                feedbackItem.setVisibility(View.VISIBLE);
            }
        } else {
            studentContainer.setVisibility(View.VISIBLE);
            teacherContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Acts only on cache loads. For teachers, the teacher background from the cached entry data
     * replaces the header. Non-teachers and missing image fields leave the header as initViews set
     * it. The view work is posted to the main handler.
     */
    public void onEvent(LoadEntryCompletedEvent event) {
        if (event != null && event.type == LoadDataType.LoadFromCache) {
            CourserApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (SignInUser.getInstance().isTeacher()) {
                        EntryData data = HomeCoursesModel.getInstance().getEntryData();
                        if (data != null && data.getPageStyleItem() != null && data.getPageStyleItem().teacher_home_background_image != null) {
                            ImageRender.getInstance().loadImage(data.getPageStyleItem().teacher_home_background_image.url,
                                    new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                            // Only the success callback is overridden, so a failed
                                            // load keeps the current background.
                                            userInfoContainer.setBackground(new BitmapDrawable(getResources(), bitmap));
                                        }
                                    });

                        }
                    }
                }
            });

        }
    }

    /**
     * Routes completion events by key. The fragment's key carries the invitation, the teacher key
     * carries the teacher role, and a key equal to getTeacherId has no effect. A null event or key
     * is ignored, and a compareTo result of zero means the strings are equal.
     */
    public void onEvent(LoadDataCompletedEvent event) {
        if (event == null || event.getEventKey() == null) {
            return;
        }
        if (event.getEventKey().compareTo(getEventKey()) == 0) {
            // The invitation is read back under the same key that loadUserData loaded it with.
            Invitation invitation = getInvitation(MyLorrorexFragment.class.getSimpleName());

            // When handleStatus returns true for the status and error info, the cached invitation
            // is reset and nothing is redrawn.
            if (invitation != null && ResponseHandler
                    .handleStatus(getHostActivity(), invitation.getStatus(),
                            invitation.getErrorInfo())) {
                InvitationModel.reset();
                return;
            } else if (invitation != null) {
                boolean online = invitation.isOnline();
                inviteUrl = invitation.getInvite_url();
                couponUrl = invitation.getCoupon_url();
                int invited = invitation.getInvited();
                // An invitation that is not online hides the whole invite section.
                if (online) {
                    inviteContainer.setVisibility(View.VISIBLE);
                } else {
                    inviteContainer.setVisibility(View.GONE);
                }
                // Counts up to 30 fill the format string, so 12 shows the format filled with 12. A
                // count of 31 or more switches to the fixed text instead.
                if (invited <= 30) {
                    inviteCountText.setText(String
                            .format(getString(R.string.mylexuefragment_invited_num),
                                    invited));

                } else {
                    inviteCountText.setText(getString(R.string.mylexuefragment_invited_thrity_more));
                }
                hideErrorView();
                // Stores the invitation in GlobalData as the latest one.
                GlobalData.getInstance().setInvitation(invitation);
            } else {
                // No invitation under this key shows the no-data error view.
                showError(BaseErrorView.ErrorViewState.NoData);
            }
        } else if (event.getEventKey().compareTo(getTeacherEventKey()) == 0) {
            // Teacher-role results are ignored unless the signed-in role is teacher.
            if (SignInUser.getInstance().getRole() == UserProfile.ROLE_TEACHER) {
                TeacherRole teacher = TeacherRoleMainModel.getInstance().getTeacher();
                if (teacher != null && ResponseHandler
                        .handleStatus(getHostActivity(), teacher.getStatus(),
                                teacher.getErrorInfo())) {
                    TeacherRoleMainModel.reset();
                } else {
                    // Stats are redrawn even when teacher is null, and in that case show zeros.
                    updateTeacherStats();
                    if (teacher != null) {
                        if (teacher.teacher_id != null) {
                            try {
                                // Preloads the detailed Teacher only when it is not cached, so the
                                // chat row can open it directly later. A non-numeric id throws,
                                // and the exception is swallowed, skipping the preload.
                                int teacherId = Integer.parseInt(teacher.teacher_id);
                                Teacher theacherDetail = TeacherMainModel.getInstance()
                                        .getTeacher(teacherId);
                                if (theacherDetail == null) {
                                    TeacherMainModel.getInstance().loadData(teacher.teacher_id);
                                }
                            } catch (Exception e) {
                            }

                        }
                    }
                }
            }
        } else if (event.getEventKey().compareTo(getTeacherId()) == 0) {
        }
    }

    // 获取邀请信息
    private Invitation getInvitation(String eventKey) {
        return InvitationModel.getInstance().getInvitation(eventKey);
    }

    public void onEvent(SignInEvent event) {
        // 用户登录成功后，更新头像和蒙版
        refreshUserInfo(SignInUser.getInstance(), true);
        // Runs after refreshUserInfo so the section matching the new role is shown.
        updateRoleVisibility();
    }

    /**
     * With the user signed out, refreshUserInfo takes its signed-out branch, where the avatar flag
     * has no effect.
     */
    public void onEvent(SignOutEvent event) {
        // 用户退出登录后，更新头像和蒙版
        refreshUserInfo(SignInUser.getInstance(), false);
        updateRoleVisibility();
    }

    /**
     * Treated like a sign-in: the avatar is reloaded and the sections follow the role.
     */
    public void onEvent(RegisterSuccessEvent event) {
        refreshUserInfo(SignInUser.getInstance(), true);
        updateRoleVisibility();
    }

    /**
     * A profile change may alter name, avatar, gender or role, so all of them are redrawn.
     */
    public void onEvent(UserProfileEvent event) {
        refreshUserInfo(SignInUser.getInstance(), true);
        updateRoleVisibility();
    }

    /**
     * Reacts only to keys of this fragment or ProductPayActivity. loadUserData queues only loads
     * whose request flag is still clear. Meanwhile the text views show the values cached in
     * SignInUser.
     */
    public void onEvent(RefreshDataEvent event) {
        if (event != null && (MyLorrorexFragment.class.getSimpleName()
                .equals(event.getEventKey()) || ProductPayActivity.class.getSimpleName()
                .equals(event.getEventKey()))) {
            loadUserData();
            wealthText.setText(String.valueOf(SignInUser.getInstance().getUserCoinGold()));
            if (null != diamondCountText) {
                diamondCountText.setText(SignInUser.getInstance().getUserWalletDiamondNum() + "");
            }
            if (SignInUser.getInstance().getUserTicketCount() > 0) {
                ticketItem.setRightText(String
                        .format(getActivity().getString(R.string.mylexuefragment_my_ticket_count_format),
                                SignInUser.getInstance()
                                        .getUserTicketCount()));
            } else {
            	ticketItem.setRightText("");
            }
            updateUserSign();
        }
    }

    /**
     * Captures the flag at post time, so the main-thread run applies the value that was posted,
     * not a later one.
     */
    class Updater implements Runnable {
        boolean haveNew = false;

        public Updater(boolean newMsg) {
            haveNew = newMsg;
        }

        @Override
        public void run() {
            if (haveNew) {
                headbarMyButton.setImageResource(R.drawable.tab_icon_my_new);
            } else {
                headbarMyButton.setImageResource(R.drawable.tab_bar_my_selector);
            }
        }
    }

    /**
     * Nothing loads for signed-out users. The invitation loads under this fragment's key. Teachers
     * then load their role, and everyone else loads pay, coin gold and ticket balances.
     */
    private void loadUserData() {
        if (SignInUser.getInstance().isSignIn()) {
            InvitationModel.getInstance()
                    .loadData(MyLorrorexFragment.class.getSimpleName());
            if (SignInUser.getInstance().getRole() == UserProfile.ROLE_TEACHER) {
                TeacherRoleMainModel.getInstance()
                        .loadData();
            } else {
                loadPayBalance();
                loadCoinGoldBalance();
                loadTicketBalance();
            }
        }
    }

    /**
     * Same once-only guard as requestedPayBalance, here for the coin gold and ticket requests.
     */
    boolean requestedCoinGoldBalance = false;
    boolean requestedTicketBalance = false;

    /**
     * Formats ApiUrls.ticketBalanceUrl with the session id and hands the GET to RequestManager
     * tagged with this fragment. The parsed TicketBalanceData goes to listeners that hold this
     * fragment.
     */
    private void loadTicketBalance() {
        if (SignInUser.getInstance().isSignIn()) {
            if (!requestedTicketBalance) {
                requestedTicketBalance = true;
                TicketBalanceListener listener = new TicketBalanceListener(this);
                TicketBalanceErrorListener errorListener = new TicketBalanceErrorListener(this);
                String parameters = String.format(ApiUrls.ticketBalanceUrl,
                        SignInUser.getInstance().getSessionId());

                GsonRequest<TicketBalanceData> gsonRequest = new GsonRequest<TicketBalanceData>(
                        Request.Method.GET, parameters, TicketBalanceData.class,
                        null, listener, errorListener);
                RequestManager.addRequest(gsonRequest, this);
            }
        }
    }

    /**
     * Same pattern, using balanceUrl and CoinGoldBalanceData. Errors go to MyLorrorexErrorListener
     * rather than a ticket-specific listener.
     */
    private void loadCoinGoldBalance() {
        if (SignInUser.getInstance().isSignIn()) {
            if (!requestedCoinGoldBalance) {
                requestedCoinGoldBalance = true;
                CoinGoldBalanceListener listener = new CoinGoldBalanceListener(this);
                MyLorrorexErrorListener errorListener = new MyLorrorexErrorListener(this);
                String parameters = String.format(ApiUrls.balanceUrl,
                        SignInUser.getInstance().getSessionId());

                GsonRequest<CoinGoldBalanceData> gsonRequest = new GsonRequest<CoinGoldBalanceData>(
                        Request.Method.GET, parameters, CoinGoldBalanceData.class,
                        null, listener, errorListener);
                RequestManager.addRequest(gsonRequest, this);
            }
        }
    }

    /**
     * Updates the stored count and the row only when the value differs, so repeating the cached
     * value changes nothing. The positive-or-empty display rule matches onResume.
     */
    void setTicketCount(int ticketCount) {
        if (ticketCount != SignInUser.getInstance().getUserTicketCount()) {
            SignInUser.getInstance().setUserTicketCount(ticketCount);
            if (ticketCount > 0) {
                ticketItem.setRightText(String
                        .format(getActivity().getString(R.string.mylexuefragment_my_ticket_count_format),
                                ticketCount));
            } else {
            	ticketItem.setRightText("");
            }
        }
    }

    /**
     * Writes the balance to SignInUser's diamond balance and the diamond text only when it differs
     * from the stored value.
     */
    void setDiamondBalance(int balance) {
        if (balance != SignInUser.getInstance().getUserDiamondBalance()) {
            SignInUser.getInstance().setUserDiamondBalance(balance);
            if (null != diamondCountText) {
                diamondCountText.setText(String.valueOf(balance));
            }
        }
    }

    /**
     * Same change check for coin gold. wealthText is tested for null because it is bound only in
     * initViews.
     */
    void setCoinGold(int coinGold) {
        if (coinGold != SignInUser.getInstance().getUserCoinGold()) {
            SignInUser.getInstance().setUserCoinGold(coinGold);
            if (wealthText != null) {
                wealthText.setText(String.valueOf(coinGold));
            }
        }
    }


    /**
     * Uses payBalanceUrl with the session id and parses into PayBalanceData. It is queued at most
     * once while requestedPayBalance stays set.
     */
    private void loadPayBalance() {
        if (SignInUser.getInstance().isSignIn()) {
            if (!requestedPayBalance) {
                requestedPayBalance = true;
                MyLorrorexPayBalanceListener listener = new MyLorrorexPayBalanceListener(this);
                MyLorrorexBalanceErrorListener errorListener = new MyLorrorexBalanceErrorListener(this);
                String parameters = String.format(ApiUrls.payBalanceUrl,
                        SignInUser.getInstance().getSessionId());

                GsonRequest<PayBalanceData> gsonRequest = new GsonRequest<PayBalanceData>(
                        Request.Method.GET, parameters, PayBalanceData.class,
                        null, listener, errorListener);
                RequestManager.addRequest(gsonRequest, this);
            }
        }
    }

    /**
     * Teachers see their mood text with the edit icon, or the empty tip when it is blank. Others
     * see their display uid in the format string, or nothing when it is empty.
     */
    private void updateUserSign() {
        if (SignInUser.getInstance().isTeacher()) {
            editMoodIcon.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(SignInUser.getInstance().getUserSign())) {
                lorrorexIdText.setText(R.string.user_edit_mood_empty_tip);
            } else {
                lorrorexIdText.setText(SignInUser.getInstance().getUserSign());

            }
        } else {
            editMoodIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(SignInUser.getInstance().getDisplayUid())) {
                lorrorexIdText.setText(String.format(getString(R.string.mylexuefragment_display_uid),
                        SignInUser.getInstance().getDisplayUid()));
            } else {
                lorrorexIdText.setText("");
            }
        }
    }

    /**
     * The signed-in branch reads the passed userInfo for name, coin gold, sex and role, and
     * SignInUser for the rest. Every caller here passes SignInUser.getInstance(), so both agree.
     * hasChangedAvatar matters only when signed in, because the signed-out branch always resets to
     * the default avatar.
     */
    private void refreshUserInfo(SignInUser userInfo, boolean hasChangedAvatar) {
        updateUserSign();
        if (userInfo != null && SignInUser.getInstance().isSignIn()) {
            // A blank user name shows the default user name.
            nicknameText.setText(TextUtils.isEmpty(userInfo.getUserName()) ?
                    getResources()
                            .getString
                                    (R.string.defult_user_name) :
                    userInfo.getUserName());
            wealthText.setText(String.valueOf(userInfo.getUserCoinGold()));
            if (SignInUser.getInstance().getUserTicketCount() > 0) {
                ticketItem.setRightText(String
                        .format(getActivity().getString(R.string.mylexuefragment_my_ticket_count_format),
                                SignInUser.getInstance()
                                        .getUserTicketCount()));
            } else {
            	ticketItem.setRightText("");
            }
            if (null != diamondCountText) {
                diamondCountText.setText(SignInUser.getInstance().getUserWalletDiamondNum() + "");
            }

            if (hasChangedAvatar) {
                ImageRender.getInstance().setImage(headerImage,
                        SignInUser.getInstance().getUserIconUrl(),
                        AppUtils.getDefaultAvatarPlaceholder(),
                        AppUtils.getMyDefaultAvatar());
            }

            int drawId = 0;
            // Sex 0 picks the boy icon and 1 the girl icon. Any other value, for example 2 or -1,
            // picks the unknown icon.
            switch (userInfo.getUserSex()) {
                case 0:
                    drawId = R.drawable.sex_boy_icon;
                    break;
                case 1:
                    drawId = R.drawable.sex_girl_icon;
                    break;
                default:
                    drawId = R.drawable.sex_unknow_icon;
                    break;
            }

            // Role 2 shows the chat room admin label. Every other role hides the role badge.
            switch (userInfo.getRole()) {
                case 2:
                    roleText.setText(R.string.chatroom_admin);
                    roleContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    roleContainer.setVisibility(View.GONE);
                    break;
            }

            genderIcon.setImageResource(drawId);

            // Teacher stats are redrawn from the cached teacher role, which may still be absent
            // before TeacherRoleMainModel finishes loading.
            if (SignInUser.getInstance().isTeacher()) {
                updateTeacherStats();

            }

        } else {

            // Signed-out state: default name, zero balances, unknown gender, a blank id line and
            // the default avatar for index 0.
            nicknameText.setText(R.string.defult_user_name);
            wealthText.setText("0");
            diamondCountText.setText("0");
            genderIcon.setImageResource(R.drawable.sex_unknow_icon);
            lorrorexIdText.setText("");
            headerImage.setImageResource(AppUtils.getDefaultAvatar(0));
        }
    }

    /**
     * Reads the cached teacher role and falls back to zeros and an empty gift list when it is
     * absent. photo_total is stored in SignInUser first, and the photos row reads it back, so with
     * no teacher the row keeps the last stored total.
     */
    private void updateTeacherStats() {
        if (SignInUser.getInstance().getRole() == UserProfile.ROLE_TEACHER) {
            int fansCount = 0;
            int videoPlayCount = 0;
            int online_users_in_chat = 0;
            int message_count = 0;
            int giftCount = 0;
            List<GiftData> gifts = new ArrayList<GiftData>();

            TeacherRole teacher = TeacherRoleMainModel.getInstance().getTeacher();
            if (teacher != null) {
                fansCount = teacher.display_fans_count;
                videoPlayCount = teacher.video_play_times;
                online_users_in_chat = teacher.online_users_in_chat;
                message_count = teacher.message_count;
                SignInUser.getInstance().setUserPhotoTotal(teacher.photo_total);
                gifts = teacher.gifts;
                giftCount = teacher.gift_num;
            }

            giftListView.setGifts(gifts, giftCount);

            photosItem.setRightText(String
                    .format(getActivity().getString(R.string.mylexuefragment_photos_count_tip),
                            SignInUser.getInstance()
                                    .getUserPhotoTotal()));
            // Counts pass through AppUtils.getCountText before formatting. The online-fans row
            // reuses the fans format string.
            fansListItem.setRightText(String
                    .format(getActivity()
                                    .getString(R.string.mylexuefragment_fans_count_format),
                            AppUtils.getCountText(fansCount)));
            videoListItem.setRightText(String
                    .format(getActivity()
                                    .getString(R.string.course_main_info_watch_count_format),
                            AppUtils.getCountText(videoPlayCount)));
            onlineFansItem.setRightText(String.format(getActivity()
                            .getString(R.string.mylexuefragment_fans_count_format),
                    AppUtils.getCountText(online_users_in_chat)));
            todayMessageItem.setRightText(String.format(
                    getActivity().getString(R.string.mylexuefragment_today_message_count_format),
                    AppUtils.getCountText(
                            message_count)));

        }
    }

    /**
     * Returns early when there is no activity, the user is signed out, or the user is a teacher.
     * Otherwise it shows the dialog only when the profile is incomplete and the USER_DATA task is
     * still pending for this user id. The confirm callback does nothing.
     */
    private void showFillInProfileTask() {
        if (getHostActivity() == null || !SignInUser.getInstance().isSignIn()) {
            return;
        }
        if (SignInUser.getInstance().isTeacher()) {
            return;
        }
        if (!SignInUser.getInstance().getUserProfile().all_profile) {
            if (AppPreferences.getInstance(getHostActivity()).isTaskPending(SignInUser.getInstance()
                    .getUserId(), AppPreferences.TaskType.USER_DATA)) {
                DialogUtils.showFillInProfileTaskDialog(getHostActivity(),
                        new DialogUtils.OnHangDialogListener() {
                            @Override
                            public void onConfirmBtnClick() {
                            }
                        });
            }
        }
    }

    /**
     * Any click while signed out opens login instead of the row's target. Otherwise the view id
     * picks the destination, and several rows also log an analytics event.
     */
    @Override
    public void onClick(View view) {
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(activity);
            return;
        }
        switch (view.getId()) {
            case R.id.mylexuefragment_userinfo_container:
            case R.id.mylexuefragment_user_header_img:
                PageNavigator.openMyUserInfo(getHostActivity());
                break;
            case R.id.mylexue_shared_btn:
                // Builds a new share dialog only when none exists or the last one is closed. The
                // thumbnail is also stored in GlobalData for the share view.
                if (shareDialog == null || !shareDialog.isShowing()) {
                    Bitmap thumb = BitmapFactory.decodeResource(
                            getResources(), R.drawable.icon_share_app);
                    UMImage image = new UMImage(getHostActivity(), thumb);
                    GlobalData.getInstance().setSharedBitmap(thumb);
                    shareDialog = DialogUtils.dialogCustomSharedView(getHostActivity(),
                            getString(R.string.mylexueactivity_share_app_title),
                            getString(R.string.mylexueactivity_share_slogan),
                            "http://share.example", image, null,
                            CustomSharedView.ShareType.app);
                    shareDialog.show();
                }
                break;
            case R.id.mylexuefragment_user_desc_container:
                // Teachers edit their mood text from this row, and others go to their profile.
                if (SignInUser.getInstance().isTeacher()) {
                    PageNavigator.openEditMood(getHostActivity(), SignInUser.getInstance()
                            .getUserSign());
                } else {
                    PageNavigator.openMyUserInfo(getHostActivity());
                }
                break;
            case R.id.mylexue_mywealth_container:
                PageNavigator.openMyWealth(getHostActivity());
                break;
            case R.id.mylexue_wallet_money_container:
                PageNavigator.openMyWalletLogin(getHostActivity());
                CourserApplication.getAnalytics().onEvent("MyLeDiamond");
                break;
            case R.id.my_courser_item_parent:
                CourserApplication.getAnalytics().onEvent("MyVideo");
                PageNavigator.openRegisterLoginPrompt(getContext());
                break;
            case R.id.my_order_item_parent:
                CourserApplication.getAnalytics().onEvent("MyOrder");
                PageNavigator.openMyOrderList(getHostActivity());
                break;
            case R.id.my_download_item_parent:
                CourserApplication.getAnalytics().onEvent("MyOrder");
                PageNavigator.openDownloadPageTracked(getHostActivity(), false);
                break;
            case R.id.my_ticket_item_parent:
                CourserApplication.getAnalytics().onEvent("MyCoupon");
                PageNavigator.openMyTicketList(getHostActivity());
                break;
            case R.id.my_foucs_courser_item_parent:
                PageNavigator.openFansVideo(getHostActivity());
                break;
            case R.id.teacher_item_parent:
                PageNavigator.openFansTeacher(getHostActivity());

                break;
            case R.id.mylexuefragment_invite_friend_container:
                // Tapping invite clears the badge and persists isInvited with commit, which writes
                // synchronously, so the badge stays hidden on the next initViews. The web view
                // gets inviteUrl and couponUrl as loaded, or null if no invitation has arrived
                // yet.
                mineNewIcon.setVisibility(View.GONE);

                SharedPreferences preferences = getHostActivity()
                        .getSharedPreferences(MyLorrorexFragment.INVITE_PREFS_NAME,
                                getHostActivity().MODE_PRIVATE);
                preferences.edit()
                        .putBoolean("isInvited", true)
                        .commit();
                Intent intent = new Intent(getHostActivity(), InvitedWebViewActivity.class);
                intent.putExtra("BUNDLE_CUSTOM_WEBKIT_URL", inviteUrl);
                intent.putExtra(COUPON_URL_KEY, couponUrl);
                startActivity(intent);
                // 记录邀请好友按钮的点击
                CourserApplication.getAnalytics().onEvent("InviteFriend");
                break;
            case R.id.mystudy_center_item_parent:
                openStudyCenter();
                break;
            case R.id.mytask_item_parent:
            case R.id.my_teacher_task_item_parent:
                // The task screens open unless the online config value under DEV plus UPDATESYSTEM
                // is false. The default of true keeps them open when no value is set. Otherwise a
                // toast asks the user to try later.
                if (OnlineConfig.getInstance().getBooleanOnlineValue(getContext(), OnlineConfig
                        .getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
                    PageNavigator.openMyTask(getHostActivity());
                } else {
                    ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
                }

                break;

            case R.id.mylexuefragment_teacher_photos_item:
                // The photos screen opens only for teachers.
                if (SignInUser.getInstance().isTeacher()) {
                    PageNavigator.openUserPhotos(getHostActivity());
                }
                break;
            case R.id.teacher_fans_list_item_parent://粉丝列表
                TeacherRole teacherRole = TeacherRoleMainModel.getInstance()
                        .getTeacher();
                // Opens only once a teacher role with an id has loaded; before that, the tap does
                // nothing. The video row below follows the same rule.
                if (null != teacherRole && null != teacherRole.teacher_id) {
                    Intent startTeacherFansListActivity = new Intent(getActivity(),
                            TeacherFansListActivity.class);
                    startTeacherFansListActivity.putExtra("jumpFromTeacherRole", true);
                    startActivity(startTeacherFansListActivity);
                }

                break;
            case R.id.teacher_video_list_item_parent://视频列表
                TeacherRole teacher = TeacherRoleMainModel.getInstance()
                        .getTeacher();
                if (null != teacher && null != teacher.teacher_id) {
                    Intent startTeacherVideoListActivity = new Intent(getActivity(),
                            TeacherVideoListActivity.class);
                    startTeacherVideoListActivity.putExtra("jumpFromTeacherRole", true);
                    startActivity(startTeacherVideoListActivity);
                }

                break;
            case R.id.teacher_chatroom_item_parent:
                TeacherRole tr = TeacherRoleMainModel.getInstance().getTeacher();
                // When the detailed Teacher is cached, the chat opens. Otherwise this tap only
                // starts the load, and a later tap opens the chat.
                if (null != tr && null != tr.teacher_id) {
                    int teacherId = Integer.parseInt(tr.teacher_id);
                    Teacher theacherDetail = TeacherMainModel.getInstance().getTeacher(teacherId);
                    if (theacherDetail == null) {
                        TeacherMainModel.getInstance().loadData(tr.teacher_id);
                    } else {
                        openTeacherChat(theacherDetail);
                    }
                }
                break;
            // These options are handled by MyLorrorexClickListener.
            case R.id.feedback_item_parent:
                DialogUtils.dialogCustomSelectView(getActivity(), contactOptions, new MyLorrorexClickListener(this));
                break;
            case R.id.account_item_parent:
                PageNavigator.openAccountSafe(getHostActivity());
                break;
            case R.id.mylexue_setting_parent:
                CourserApplication.getAnalytics().onEvent("Set");
                // Opens the same screen as the header shortcut, but only after the sign-in check
                // and without a network check.
                Intent mineActivity = new Intent(getHostActivity(), RegisterAndLoginActivity.class);
                mineActivity.putExtra("typeKey", RegisterAndLoginActivity.OPEN_SETTING_LOGIN);
                startActivity(mineActivity);
                break;
        }

    }

    /**
     * Dispatches on the tag string of the tapped option. The QQ_online label opens a second list
     * of customerServiceQqs handled by secondaryClickListener, and the call label starts
     * callCustomerService. Any other tag, or a missing tag, is ignored.
     */
    View.OnClickListener feedbackOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null || v.getTag() == null) return;
            String option = v.getTag().toString();
            if (getString(R.string.QQ_online).equals(option)) {
                DialogUtils.dialogCustomSelectView(getActivity(), customerServiceQqs, secondaryClickListener);
            } else if (getString(R.string.call_customer_service).equals(option)) {
                callCustomerService();
            }
        }
    };

    /**
     * Puts the text on the clipboard as plain text and confirms with a toast.
     */
    void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getHostActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        showToast("复制成功", ToastManager.TOAST_TYPE.ATTENTION);
    }

    /**
     * A tag found in customerServiceQqs launches the chat app, and any other tag is copied. Null
     * views or tags are ignored.
     */
    View.OnClickListener secondaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //处理QQ临时会话
            if (null != v && null != v.getTag()) {
                if (customerServiceQqs.contains(v.getTag().toString())) {
                    openQq(v.getTag().toString());
                } else {
                    copyToClipboard(v.getTag().toString());
                }
            }
        }
    };

    /**
     * An empty number gives an error toast. Otherwise the package's default launch intent is
     * started; the number only gates this step and is not passed on. Any exception from starting
     * it shows an install prompt.
     */
    void openQq(String qqNumber) {
        if (StringUtils.isEmpty(qqNumber)) {
            showToast("客服QQ号为空", ToastManager.TOAST_TYPE.ERROR);
        } else {
            try {
                PackageManager pm = getHostActivity().getPackageManager();
                startActivity(pm.getLaunchIntentForPackage("com.tencent.mobileqq"));
            } catch (Exception e) {
                Toast.makeText(getHostActivity(), "请安装QQ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the phone number from online config under DEV plus REPORTINFOTEL with an empty
     * default, so an unset value ends in the error toast. The dialog cannot be dismissed by back
     * or by an outside tap, leaving its buttons as the only way out.
     */
    final void callCustomerService() {
        Context context = getActivity();
        String serviceTel = OnlineConfig.getInstance().getStringOnlineValue(context, OnlineConfig
                .getInstance().DEV + OnlineConfig
                .getInstance().REPORTINFOTEL, "");

        if (StringUtils.isEmpty(serviceTel)) {
            showToast("客服电话为空", ToastManager.TOAST_TYPE.ERROR);
        } else {
            CustomDialog callingDialog = DialogUtils.callCustomerService(context,
                    context.getString(R.string.call_customer_service_title), serviceTel
                    , context.getString(R.string.call_customer_service_attached_msg), new DialPhoneListener
                            (serviceTel));
            callingDialog.setCancelable(false);
            callingDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * A null teacher returns at once. Offline shows a centred error, and signed-out opens login.
     * Otherwise the chat room for chat_room_id opens; the subject name is stored in GlobalData
     * first only when non-empty, and otherwise GlobalData's chat room info stays as it was.
     */
    private void openTeacherChat(Teacher theacher) {
        if (theacher == null) {
            return;
        }
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            ToastManager.getInstance().showToastCenter(getActivity(), R.string.no_internet_available,
                    ToastManager.TOAST_TYPE.ERROR);
        } else if (!SignInUser
                .getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(getActivity());
        } else {
            CourserApplication.getAnalytics().onEvent("ChattingTeacher");
            if (!TextUtils.isEmpty(theacher.teacher_subject_name)) {
                ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                chatRoomInfo.subject_name = theacher.teacher_subject_name;
                GlobalData.getInstance().setChatRoomInfo(chatRoomInfo);
            }
            PageNavigator.openChatRoomDefault(getActivity(), theacher.chat_room_id);
        }
    }


    /**
     * onClick has already checked sign-in before calling this, so from there only the first branch
     * runs.
     */
    private void openStudyCenter() {
        if (SignInUser.getInstance().isSignIn()) {
            CourserApplication.getAnalytics().onEvent("StudyCenter");
            PageNavigator.openStudyCenter(getActivity());
        } else {
            PageNavigator.openLoginFromRegister(getActivity());
        }
    }

    /**
     * Unregisters to match the register in initViews. Since each onCreateView registers again, a
     * recreated view keeps a single registration.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressed() {

        return super.onBackPressed();

    }

    /**
     * The fragment's key, used for the invitation load and matched in
     * onEvent(LoadDataCompletedEvent).
     */
    public String getEventKey() {
        return MyLorrorexFragment.class.getSimpleName();
    }

    /**
     * Only the call (Ok) button dials. ACTION_CALL needs the CALL_PHONE permission,
     * and any exception from starting the call is swallowed without feedback.
     */
    class DialPhoneListener implements CustomDialog.CustomDialogListener {
        /**
         * Number shown in the dialog, kept for building the tel URI.
         */
        private final String serviceTel;

        DialPhoneListener(String serviceTel) {
            this.serviceTel = serviceTel;
        }

        @Override
        public void onButtonClick(CustomDialog.DialogButton btn) {
            if (btn == CustomDialog.DialogButton.Ok) {
                try {
                    Intent callingIntent = new Intent(
                            Intent.ACTION_CALL, Uri.parse("tel:"
                            + serviceTel));
                    startActivity(callingIntent);
                } catch (Exception e) {
                }
            }
        }

    }

}
