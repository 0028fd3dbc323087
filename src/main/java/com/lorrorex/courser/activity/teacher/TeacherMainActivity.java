/*
 * Shows one teacher's profile screen: a cover and banner above a sticky header with a tab title
 * bar, and four fragments (summary, post list, photo album, fans list) in stacked containers of
 * which one is visible at a time. The teacher is first taken from the globally selected teacher
 * and bound right away in onCreate or onNewIntent. loadTeacherData then asks the shared model to
 * fetch fresh data, and the outcome comes back through EventBus onEvent handlers that match on the
 * teacher id as a string. After data arrives, a server-supplied page layout may replace the
 * default tabs and their titles, and is applied at most once per activity. showPage keeps the
 * visible container, the active fragment and the restored scroll position in step, and the follow
 * footer flips before the follow request is answered.
 */
package com.lorrorex.courser.activity.teacher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.LoadGiftFailedEvent;
import com.lorrorex.courser.bean.LoadTeacherDetailPageLayoutEvent;
import com.lorrorex.courser.bean.LoadTeacherMainDataCompletedEvent;
import com.lorrorex.courser.bean.RefreshGiftEvent;
import com.lorrorex.courser.bean.SendGiftFailedEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.fragment.gift.SendGiftFragment;
import com.lorrorex.courser.fragment.teacher.StickyScrollViewBaseFragment;
import com.lorrorex.courser.fragment.teacher.TeacherFansListFragment;
import com.lorrorex.courser.fragment.teacher.TeacherPhotoAlbumFragment;
import com.lorrorex.courser.fragment.teacher.TeacherPostListFragment;
import com.lorrorex.courser.fragment.teacher.TeacherSummaryInfoFragment;
import com.lorrorex.courser.model.ChatRoomModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.TeacherMainModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.ChatRoomInfo;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherDetailPageLayoutData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.PageTitleBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;
import com.lorrorex.courser.view.teacher.TeacherBannerView;
import com.lorrorex.courser.view.teacher.TeacherCountView;
import com.lorrorex.courser.view.widget.CustomScrollView;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.lorrorex.courser.view.widget.stikkyheader.StickyHeaderBuilder;
import com.lorrorex.courser.view.widget.stikkyheader.StickyHeaderScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherMainActivity extends BaseActivity {
	protected static final int PAGE_COUNT = 4;
	public static final String FRAGMENT_INDEX_KEY = "fragmentIndex";
	/**
	 * Page indexes 0 to 3 name the four fragments and are the values stored in pageIndexes and
	 * tableIndexByUrl; showPage treats any other value as the fans list page.
	 */
	protected static final int PAGE_SUMMARY = 0;
	protected static final int PAGE_POST_LIST = 1;
	protected static final int PAGE_PHOTO_ALBUM = 2;
	protected static final int PAGE_FANS_LIST = 3;

	/**
	 * Each container hosts one fragment; showPage makes exactly one of them VISIBLE, and
	 * setMinimumHeights gives all four the same minimum height.
	 */
	private View summaryContainer = null;
	private View postListContainer = null;
	private View photoAlbumContainer = null;
	private View fansListContainer = null;

	private TeacherSummaryInfoFragment summaryInfoFragment = null;
	private TeacherPostListFragment postListFragment = null;
	private TeacherPhotoAlbumFragment photoAlbumFragment = null;
	private TeacherFansListFragment fansListFragment = null;

	/**
	 * The fragment whose container is visible; showPage sets and activates it after deactivating
	 * all four, and refreshCurrentPage refreshes only this one.
	 */
	private StickyScrollViewBaseFragment currentFragment;

	CustomScrollView scrollView;
	View stickyHeaderContainer;
	private StickyHeaderScrollView stickyHeader;
	View headBar1;
	View headBar2;
	View mainContent;
	View bannerAlphaMask;
	TeacherCountView countView;
	PageTitleBar pageTitleBar;
	View footContainer;

	private DynamicHeightImageView coverImage;
	private TeacherBannerView bannerView;
	private View headerContainer;
	private View headerBackContainer;
	private View headerGiftButton;
	private TextView titleText;
	View backButton;
	private View chatRoomEnterView;
	private ImageView followImageView;
	private ImageView unfollowImageView;
	private LinearLayout followLayout;
	private LinearLayout unfollowLayout;

	private int teacherId;
	Teacher teacher;

	private Dialog sendGiftDialog;

	View sendGiftContainer;
	SendGiftFragment sendGiftFragment;

	/**
	 * While the header is sticky, showPage restores a page's scroll but never above scrollOffset
	 * minus stickyHeaderHeight; restoreScroll records the Y it scrolled to, or 0 when it did not
	 * scroll.
	 */
	int scrollOffset = 0;
	int stickyOffset;
	int stickyHeaderHeight;
	int restoreScroll;
	int lastScrollY;

	private int detailContentHeight;

	/**
	 * Saved scroll Y per page, keyed by keyForIndex strings; getScrollPosition unboxes the value,
	 * so a key must be stored by resetScrollPositions or putScrollPosition before showPage reads
	 * it.
	 */
	private Map<String, Integer> scrollPositions;

	/**
	 * Maps each title bar position to a page index; starts as all four pages in order and is
	 * replaced by setPageTitles or by the subset applyPageTables matches.
	 */
	List<Integer> pageIndexes = new ArrayList<Integer>();
	/**
	 * A page index, not a title bar position; indexOfPage converts it before it is passed to
	 * setSelectedIndex.
	 */
	int initialFragmentIndex;

	/**
	 * Set once applyDetailPageLayout has applied the layout, so later layout events and load
	 * completions do not rebuild the tabs.
	 */
	private boolean layoutApplied = false;
	public Map<String, Integer> tableIndexByUrl = new HashMap<String, Integer>();

	/**
	 * When true, back or finishPage routes through the splash route instead of closing, and the
	 * flag is cleared on that first use.
	 */
	private Boolean skipFromPush = false;
	private int jumpFromList;

	View.OnTouchListener scrollTouchListener = new TeacherMainTouchListener(this);
	/**
	 * Read by showPage to decide whether switching tabs should also restore that tab's scroll
	 * position.
	 */
	boolean headerSticky = false;

	private PageTitleBar.OnTitleClickListener titleClickListener = new TeacherMainPageTitleListener(this);
	Dialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Defaults to the summary page when there is no intent or it carries no page index extra.
		initialFragmentIndex = PAGE_SUMMARY;
		if (intent != null) {
			skipFromPush = intent.getBooleanExtra("skipFromPush", false);
			jumpFromList = intent.getIntExtra("jumpFromTeacherList", 0);
			initialFragmentIndex = intent.getIntExtra(FRAGMENT_INDEX_KEY, PAGE_SUMMARY);
		}
		// Without a selected teacher there is nothing to show, so the activity finishes before it
		// registers with EventBus or builds any views.
		teacher = GlobalData.getInstance().getSelectedTeacher();
		if (teacher != null) {
			teacherId = teacher.teacher_id;
		} else {
			finish();
			return;
		}
		// Registered before initViews so that the load events of the fetch initViews starts can
		// reach the onEvent handlers.
		EventBus.getDefault().register(this);
		scrollPositions = new HashMap<String, Integer>();

		// Default tab order; initViews passes this list to setPageTitles before any server layout
		// is known.
		pageIndexes.add(PAGE_SUMMARY);
		pageIndexes.add(PAGE_POST_LIST);
		pageIndexes.add(PAGE_PHOTO_ALBUM);
		pageIndexes.add(PAGE_FANS_LIST);

		// forward links of the layout tables mapped to their page index
		tableIndexByUrl.put("lexuegaokao://teacher/detail", PAGE_SUMMARY);
		tableIndexByUrl.put("lexuegaokao://teacher/postlist", PAGE_POST_LIST);
		tableIndexByUrl.put("lexuegaokao://teacher/album", PAGE_PHOTO_ALBUM);
		tableIndexByUrl.put("lexuegaokao://teacher/fans", PAGE_FANS_LIST);

		// The layout must be set before initViews, since initViews looks up every view by id.
		setContentView(R.layout.activity_teacher_teachermainactivity);
		initViews();

		// Runs after initViews because bindTeacher writes to the cover, title, banner, count and
		// follow views found there.
		bindTeacher(teacher);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// loadTeacherData does nothing while a load for this teacher id is still running, so the
		// load from onCreate is not repeated here.
		loadTeacherData();

		// getCachedTeacher returns whatever the model has cached, which may be null; bindTeacher then
		// does nothing.
		bindTeacher(getCachedTeacher());
	}

	/**
	 * Slides the banner's bottom bar up by its own measured height while fading it in over one
	 * second; for a natural height of 120 px, translationY animates from 120 to 0 and alpha from 0
	 * to 1. Measuring with UNSPECIFIED specs yields that height before layout has happened.
	 */
	private void showBannerAnimation() {
		View bannerBottomView = findViewById(R.id.rl_teacher_banner_bottom);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		bannerBottomView.measure(widthSpec, heightSpec);
		int bannerBottomHeigtht = bannerBottomView.getMeasuredHeight();
		ObjectAnimator rlBannerAlpha = ObjectAnimator.ofFloat(bannerBottomView, "alpha", new float[] { 0f, 1f });
		ObjectAnimator rlBannerTY = ObjectAnimator.ofFloat(bannerBottomView, "translationY", new float[] { bannerBottomHeigtht, 0 });
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(rlBannerAlpha, rlBannerTY);
		animatorSet.setDuration(1000);
		animatorSet.start();
	}

	public void onEvent(LoadDataCompletedEvent event) {
		if (event == null || teacher == null) {
			return;
		}
		// Events are keyed by the teacher id as a string, so a teacher with id 42 handles only
		// events whose key is "42".
		String keyString = String.valueOf(teacherId);
		if (!keyString.equals(event.getEventKey())) {
			return;
		}
		switch (event.getType()) {
		default:
			// Fresh data is read back from the model's cache rather than from the event, and its
			// chat room id is stored globally.
			Teacher resultTeacher = getCachedTeacher();
			if (resultTeacher != null) {
				GlobalData.getInstance().setChatRoomId(resultTeacher.chat_room_id);
			}
			// When handleStatus reports a bad status, the network error view is shown and the rest
			// of the handling is skipped.
			if (resultTeacher != null && ResponseHandler.handleStatus(this, resultTeacher.getStatus(), resultTeacher.getErrorInfo())) {
				showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
				break;
			}
			// Only data for the same teacher replaces the current one; it is also copied into the
			// globally selected teacher before rebinding the views.
			if (resultTeacher != null && teacherId == resultTeacher.teacher_id) {
				teacher = resultTeacher;
				GlobalData.getInstance().getSelectedTeacher().resetTeacher(teacher);
				bindTeacher(teacher);
			}
			// Removes the touch listener that showError installed, since the error overlay is
			// hidden next.
			scrollView.setOnTouchListener(null);
			hideError();
			// Clears the model's loading flag for this key so that the next loadTeacherData call
			// fetches again.
			TeacherMainModel.getInstance().removeLoadDataState(event.getEventKey());
			ensureDetailPageLayout();
			// Announces completion with the teacher id once the views and layout are up to date.
			EventBus.getDefault().post(LoadTeacherMainDataCompletedEvent.build(teacher.teacher_id));

			break;
		}
	}

	public void onEvent(LoadDataErrorEvent event) {
		if (event == null || teacher == null) {
			return;
		}
		String keyString = String.valueOf(teacherId);
		if (!keyString.equals(event.getEventKey())) {
			return;
		}
		// Every load failure for this teacher is shown as network not available, whatever its
		// cause.
		showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
	}

	public void onEvent(VideoWatchCountChangedEvent event) {
		// A negative teacherPlayTimes means one more play: the local count is incremented and
		// written back into the event so later subscribers see the new total; otherwise the
		// event's count replaces the local one. With a local count of 10, an event carrying -1
		// leaves both at 11.
		if (event != null && !TextUtils.isEmpty(event.getEventKey()) && teacher != null) {
			if (teacherId == event.teacherId) {
				if (event.teacherPlayTimes < 0) {
					teacher.video_play_times++;
					event.teacherPlayTimes = teacher.video_play_times;
				} else {
					teacher.video_play_times = event.teacherPlayTimes;
				}
				bannerView.setData(teacher);
				countView.setData(teacher);
			}
		}
	}

	public void onEvent(SignInEvent event) {
		// Signing in can change whether this teacher is followed, so data is reloaded and the
		// follow button stays disabled until bindTeacher enables it again.
		loadTeacherData();
		setFollowEnabled(false);
	}

	public void onEvent(LoadTeacherDetailPageLayoutEvent event) {
		if (event != null) {
			// applyDetailPageLayout does nothing when no layout is stored yet or it was already
			// applied.
			applyDetailPageLayout();
		}
	}

	@Override
	protected void onDestroy() {
		// The chat room loading dialog is dismissed before the activity goes away.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Finds views and wires listeners first, then the title bar, the sticky header and the four
	 * fragments, then starts loading, and finally shows the starting page.
	 */
	private void initViews() {
		summaryContainer = findViewById(R.id.teacher_summaryinfo_page_container);
		postListContainer = findViewById(R.id.teacher_postlist_container);
		photoAlbumContainer = findViewById(R.id.teacher_photo_album_page_container);
		fansListContainer = findViewById(R.id.teacher_fans_list_page_container);

		mainContent = findViewById(R.id.teacher_main_content);

		coverImage = (DynamicHeightImageView) findViewById(R.id.teacher_main_cover_image);
		bannerView = (TeacherBannerView) findViewById(R.id.teacher_main_banner_view);
		countView = (TeacherCountView) findViewById(R.id.teacher_main_count_view);
		headerContainer = findViewById(R.id.teacher_main_header_container);
		footContainer = findViewById(R.id.teacher_main_foot_container);
		headerBackContainer = findViewById(R.id.header_back_container);
		titleText = (TextView) findViewById(R.id.header_title);
		backButton = findViewById(R.id.back_button);
		sendGiftContainer = findViewById(R.id.teachermainactivity_sendgiftview_container);
		sendGiftContainer.setOnClickListener(new TeacherMainSendGiftContainerListener(this));
		headerBackContainer.setOnClickListener(new TeacherMainBackListener(this));
		backButton.setOnClickListener(new TeacherMainBackButtonListener(this));

		headerGiftButton = findViewById(R.id.teacher_main_header_gift_btn);
		headerGiftButton.setOnClickListener(new TeacherMainGiftClickListener(this));

		pageTitleBar = (PageTitleBar) findViewById(R.id.teacher_main_pagetitlebar);
		pageTitleBar.setOnTitleClickListener(titleClickListener);
		// Sets the default tab titles; applyPageTables may replace them once the server layout
		// arrives.
		setPageTitles(pageIndexes.toArray(new Integer[pageIndexes.size()]));

		if (teacher != null) {
			titleText.setText(teacher.teacher_name);
			bannerView.setData(teacher);
			countView.setData(teacher);
		}

		chatRoomEnterView = findViewById(R.id.teacher_main_foot_chatroom_enter);
		chatRoomEnterView.setOnClickListener(new TeacherMainChatClickListener(this));

		followImageView = (ImageView) findViewById(R.id.teacher_main_foot_fans_follow_imageview);
		unfollowImageView = (ImageView) findViewById(R.id.teacher_main_foot_fans_unfollow_imageview);
		followLayout = (LinearLayout) findViewById(R.id.teacher_main_foot_fans_follow);
		unfollowLayout = (LinearLayout) findViewById(R.id.teacher_main_foot_fans_unfollow);

		followLayout.setOnClickListener(new FollowTeacherClickListener(this));
		unfollowLayout.setOnClickListener(new UnfollowTeacherClickListener(this));

		// Needs mainContent, which was looked up above, because it attaches a layout listener to
		// it.
		initStickyHeader();

		FragmentManager fm = getSupportFragmentManager();
		summaryInfoFragment = new TeacherSummaryInfoFragment();
		postListFragment = new TeacherPostListFragment();
		photoAlbumFragment = new TeacherPhotoAlbumFragment();
		fansListFragment = new TeacherFansListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("jumpFromTeacherList", jumpFromList);
		// Each fragment goes into its own container in a separate transaction; showPage later
		// switches between them by container visibility, not by fragment transactions.
		fm.beginTransaction().add(R.id.teacher_summaryinfo_page_container, summaryInfoFragment).commit();
		fm.beginTransaction().add(R.id.teacher_postlist_container, postListFragment).commit();
		fm.beginTransaction().add(R.id.teacher_photo_album_page_container, photoAlbumFragment).commit();
		fm.beginTransaction().add(R.id.teacher_fans_list_page_container, fansListFragment).commit();

		// All four fragments are given the same main content view.
		summaryInfoFragment.setMainContentView(mainContent);
		postListFragment.setMainContentView(mainContent);
		photoAlbumFragment.setMainContentView(mainContent);
		fansListFragment.setMainContentView(mainContent);

		errorView = (DefaultErrorView) findViewById(R.id.teacher_main_error_view);
		errorView.setErrorListener(new TeacherMainErrorRetryListener(this));
		// When offline, the error view is shown at once and no load is started.
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
		} else {
			loadTeacherData();
		}

		// An intent index outside 0 to 3 falls to showPage's default branch and shows the fans
		// list.
		showPage(initialFragmentIndex);
	}

	private void bindTeacher(Teacher data) {
		// A null teacher, such as an empty model cache in onResume, leaves the views unchanged.
		if (data == null) {
			return;
		}

		// Every loaded teacher is bound, with or without fans and videos, including the follow
		// buttons.
		{
			// Sex 0 picks the male cover and 1 the female cover; any other value keeps the current
			// image.
			switch (data.teacher_sex) {
			case 0:
				coverImage.setImageResource(R.drawable.teacher_man_bg);
				break;
			case 1:
				coverImage.setImageResource(R.drawable.teacher_woman_bg);
				break;
			}
			titleText.setText(data.teacher_name);
			bannerView.setData(data);
			countView.setData(data);
			// Re-enables the follow button that a SignInEvent disabled.
			setFollowEnabled(true);
			if (!data.followed) {
				followLayout.setVisibility(View.VISIBLE);
				unfollowLayout.setVisibility(View.GONE);
			} else {
				followLayout.setVisibility(View.GONE);
				unfollowLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onEvent(LoadGiftFailedEvent event) {
		// Removes the gift fragment and hides its container, then reports the network failure in a
		// centered toast.
		if (sendGiftFragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(sendGiftFragment);
			transaction.commit();
		}
		if (sendGiftContainer != null) {
			sendGiftContainer.setVisibility(View.GONE);
		}
		ToastManager.getInstance().showToastCenter(this, "网络不给力", ToastManager.TOAST_TYPE.ERROR);
	}

	public void onEvent(SendGiftFailedEvent event) {
		// Same cleanup as for a failed gift load, but without a toast.
		if (sendGiftFragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(sendGiftFragment);
			transaction.commit();
		}
		if (sendGiftContainer != null) {
			sendGiftContainer.setVisibility(View.GONE);
		}
	}

	final void finishPage() {
		// Follows the same push rule as onBackPressed: the first exit after a push opens the
		// splash route instead of finishing.
		if (skipFromPush) {
			skipFromPush = false;
			PageNavigator.routeFromSplash(this);
		} else {
			ActivityCompat.finishAfterTransition(this);
		}
	}

	private void initStickyHeader() {
		scrollView = (CustomScrollView) findViewById(R.id.scroll_container);
		stickyHeaderContainer = findViewById(R.id.teacher_main_sticky_header_container);
		headBar1 = findViewById(R.id.teacher_main_headbar1);
		headBar2 = findViewById(R.id.teacher_main_headbar2);
		bannerAlphaMask = findViewById(R.id.eacher_main_banner_view_alpha_mask);
		// The banner mask starts fully transparent.
		bannerAlphaMask.setAlpha(0f);

		// The sticky part is the head bar plus the page title bar; if these were 48 and 40 px, 88
		// px of the header would stay pinned.
		stickyHeaderHeight = getResources().getDimensionPixelSize(R.dimen.view_shared_headbar_height)
				+ getResources().getDimensionPixelSize(R.dimen.view_shared_pagetitlebar_height);
		stickyHeader = StickyHeaderBuilder.forScrollView(scrollView).setHeaderView(stickyHeaderContainer)
				.setStickyHeight(stickyHeaderHeight).build();

		// The layout listener is attached to the main content, whose layout gives the sizes the
		// scroll logic depends on.
		ViewTreeObserver vto = mainContent.getViewTreeObserver();
		if (vto != null) {
			vto.addOnGlobalLayoutListener(new TeacherMainLayoutListener(this));
		}

		stickyHeader.setListener(new TeacherMainStickyListener(this));

		if (scrollView.getViewTreeObserver() != null) {
			scrollView.getViewTreeObserver().addOnScrollChangedListener(new TeacherMainScrollListener(this));
		}
	}

	final void loadTeacherData() {
		// The model reports a running load per teacher id key, so repeated calls start at most one
		// fetch at a time; each new fetch also shows the loading state and makes sure the page
		// layout is present.
		if (!TeacherMainModel.getInstance().isLoadingData(String.valueOf(teacherId))) {

			showError(BaseErrorView.ErrorViewState.Loading);
			TeacherMainModel.getInstance().loadData(String.valueOf(teacherId));
			ensureDetailPageLayout();
		}
	}

	final Teacher getCachedTeacher() {
		return TeacherMainModel.getInstance().getTeacher(teacherId);
	}

	/**
	 * Keeps the local fan list in step with followed. When followed, the signed-in user's profile
	 * is put at the front unless some fan already matches by user id, or by a user id string equal
	 * to the chat name; when not followed, the first such match is removed. A null list becomes an
	 * empty one first.
	 */
	public void updateFans(Teacher teacher) {
		if (teacher != null) {
			if (teacher.fans == null) {
				teacher.fans = new ArrayList<UserProfile>();
			}
			if (teacher.followed) {
				boolean found = false;
				for (UserProfile fan : teacher.fans) {
					if (fan.user_id == SignInUser.getInstance().getUserId() || String.valueOf(fan.user_id).equals(SignInUser.getInstance().getUserProfile().chat_name)) {
						found = true;
						break;
					}
				}
				if (!found) {
					// Fills an empty user_name from name so the profile added to the list has a
					// display name.
					if (TextUtils.isEmpty(SignInUser.getInstance().getUserProfile().user_name)) {
						SignInUser.getInstance().getUserProfile().user_name = SignInUser.getInstance().getUserProfile().name;
					}
					teacher.fans.add(0, SignInUser.getInstance().getUserProfile());
				}
			} else {
				UserProfile fanToDelete = null;
				for (UserProfile fan : teacher.fans) {
					if (fan.user_id == SignInUser.getInstance().getUserId() || String.valueOf(fan.user_id).equals(SignInUser.getInstance().getUserProfile().chat_name)) {
						fanToDelete = fan;
						break;
					}
				}
				if (fanToDelete != null) {
					teacher.fans.remove(fanToDelete);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// After a push the first back routes through splash; otherwise back closes an open gift
		// panel before leaving the page.
		if (skipFromPush) {
			skipFromPush = false;
			PageNavigator.routeFromSplash(this);
		} else {
			if (sendGiftContainer.getVisibility() == View.VISIBLE) {
				sendGiftContainer.setVisibility(View.GONE);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one.
		setIntent(intent);
		skipFromPush = intent.getBooleanExtra("skipFromPush", false);
		{
			jumpFromList = intent.getIntExtra("jumpFromTeacherList", 0);
			// Re-reads the globally selected teacher, which may be a different teacher from
			// before.
			teacher = GlobalData.getInstance().getSelectedTeacher();
			if (teacher == null) {
				finish();
				return;
			} else {
				teacherId = teacher.teacher_id;
			}

			bindTeacher(teacher);

			// The page changes only when the new intent asks for one; the title bar selection is
			// moved first, using the title bar position rather than the page index.
			if (intent.hasExtra(FRAGMENT_INDEX_KEY)) {
				initialFragmentIndex = intent.getIntExtra(FRAGMENT_INDEX_KEY, PAGE_SUMMARY);
				pageTitleBar.setSelectedIndex(indexOfPage(initialFragmentIndex));
				showPage(initialFragmentIndex);
			}

			if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
				showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
			} else {
				loadTeacherData();
			}
		}

	}

	public void setFollowEnabled(boolean enabled) {
		// Only the follow layout is enabled or disabled; the unfollow layout is left as it is.
		followLayout.setEnabled(enabled);
	}

	/**
	 * fans true means follow and false means unfollow. The clicked view stays disabled from this
	 * point, and it is passed to both response listeners.
	 */
	void toggleFollow(boolean fans, final View view) {
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			showCenterToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
			return;
		}
		if (!SignInUser.getInstance().isSignIn()) {
			PageNavigator.openLoginFromRegister(TeacherMainActivity.this);
			return;
		}
		view.setEnabled(false);

		// Both URLs are built from the teacher id and the session id, and the one matching the
		// requested action is chosen.
		String fansUrl = String.format(ApiUrls.followUrl, teacher.teacher_id, "" + SignInUser.getInstance().getSessionId());
		String unfansUrl = String.format(ApiUrls.unfollowUrl, teacher.teacher_id, "" + SignInUser.getInstance().getSessionId());
		String apiUrl = fansUrl;
		if (!fans) {
			apiUrl = unfansUrl;
		}

		if (!TextUtils.isEmpty(apiUrl)) {
			// The footer flips before the server answers; revertFollowState rebuilds it from
			// teacher.followed.
			if (!fans) {
				followLayout.setVisibility(View.VISIBLE);
				unfollowLayout.setVisibility(View.GONE);
				followImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.action_zoom_anim));
			} else {
				followLayout.setVisibility(View.GONE);
				unfollowLayout.setVisibility(View.VISIBLE);
				unfollowImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.action_zoom_anim));
			}

			GsonRequest<ContractBase> presetRequest = new GsonRequest<ContractBase>(Request.Method.GET, apiUrl, ContractBase.class, null, new FollowResponseListener(this, TeacherMainActivity.this, fans, view),
					new FollowErrorListener(this, TeacherMainActivity.this, view));
			RequestManager.addRequest(presetRequest, TeacherMainActivity.this);
		} else {
			view.setEnabled(true);
		}

	}

	/**
	 * Restores the footer from teacher.followed, undoing the early flip in toggleFollow, and shows
	 * a failure toast.
	 */
	final void revertFollowState() {
		if (followLayout != null) {
			if (!teacher.followed) {
				followLayout.setVisibility(View.VISIBLE);
				unfollowLayout.setVisibility(View.GONE);
			} else {
				followLayout.setVisibility(View.GONE);
				unfollowLayout.setVisibility(View.VISIBLE);
			}
			ToastManager.getInstance().showToastCenter(this, "操作失败", ToastManager.TOAST_TYPE.ERROR);
		}
	}

	private Teacher getTeacherById(int teacherId) {
		return TeacherMainModel.getInstance().getTeacher(teacherId);
	}

	void setMinimumHeights(int containerHeight) {
		summaryContainer.setMinimumHeight(containerHeight);
		postListContainer.setMinimumHeight(containerHeight);
		photoAlbumContainer.setMinimumHeight(containerHeight);
		fansListContainer.setMinimumHeight(containerHeight);
	}

	final void setDetailContentHeight(int contentHeight) {
		// The height is kept locally and also stored in GlobalData.
		detailContentHeight = contentHeight;
		GlobalData.getInstance().setTeacherDetailContentHeight(contentHeight);
	}

	private void showSendGiftDialog() {
		// A new dialog is built only when none exists or the previous one is no longer showing, so
		// repeated taps do not stack dialogs.
		if (sendGiftDialog == null || !sendGiftDialog.isShowing()) {
			sendGiftDialog = DialogUtils.dialogSendGiftView(TeacherMainActivity.this);
			sendGiftDialog.show();
		}
	}

	final void showPage(int pageIndex) {
		switch (pageIndex) {
		case PAGE_SUMMARY:
			currentFragment = summaryInfoFragment;
			summaryContainer.setVisibility(View.VISIBLE);
			postListContainer.setVisibility(View.GONE);
			photoAlbumContainer.setVisibility(View.GONE);
			fansListContainer.setVisibility(View.GONE);
			break;
		case PAGE_POST_LIST:
			currentFragment = postListFragment;
			summaryContainer.setVisibility(View.GONE);
			postListContainer.setVisibility(View.VISIBLE);
			photoAlbumContainer.setVisibility(View.GONE);
			fansListContainer.setVisibility(View.GONE);
			break;
		case PAGE_PHOTO_ALBUM:
			currentFragment = photoAlbumFragment;
			summaryContainer.setVisibility(View.GONE);
			postListContainer.setVisibility(View.GONE);
			photoAlbumContainer.setVisibility(View.VISIBLE);
			fansListContainer.setVisibility(View.GONE);
			break;
		default:
			currentFragment = fansListFragment;
			summaryContainer.setVisibility(View.GONE);
			postListContainer.setVisibility(View.GONE);
			photoAlbumContainer.setVisibility(View.GONE);
			fansListContainer.setVisibility(View.VISIBLE);
			break;
		}

		// Deactivating all four before activating the current one leaves exactly one fragment
		// active.
		summaryInfoFragment.deactivate();
		postListFragment.deactivate();
		photoAlbumFragment.deactivate();
		fansListFragment.deactivate();
		currentFragment.activate();
		// While stuck, the view scrolls to the page's saved Y but no higher than scrollOffset
		// minus stickyHeaderHeight, keeping the header pinned: with offset 600 and height 88, a
		// saved 200 scrolls to 512 and a saved 900 scrolls to 900.
		restoreScroll = 0;
		if (headerSticky) {
			int limit = scrollOffset - stickyHeaderHeight;
			int scroll = Math.max(getScrollPosition(pageIndex), limit);
			scrollView.scrollTo(0, scroll);
			restoreScroll = scroll;
		}
	}

	final void refreshCurrentPage() {
		if (currentFragment != null) {
			currentFragment.refresh();
		}
	}

	private String keyForIndex(int index) {
		// A page index as a decimal string, so page 2 is keyed "2".
		return "" + index;
	}

	final void resetScrollPositions() {
		// Seeds all four keys with 0, so every later getScrollPosition finds a value.
		scrollPositions.clear();
		scrollPositions.put(keyForIndex(PAGE_SUMMARY), 0);
		scrollPositions.put(keyForIndex(PAGE_POST_LIST), 0);
		scrollPositions.put(keyForIndex(PAGE_PHOTO_ALBUM), 0);
		scrollPositions.put(keyForIndex(PAGE_FANS_LIST), 0);
	}

	void putScrollPosition(int index, int scrollY) {
		scrollPositions.put(keyForIndex(index), scrollY);
	}

	private int getScrollPosition(int index) {
		return scrollPositions.get(keyForIndex(index));
	}

	public void applyPageTables(TeacherDetailPageLayoutData data) {
		if (data != null && data.tables != null && data.tables.size() > 0) {
			// titleList and tmpIndexes both grow only for forward links found in tableIndexByUrl,
			// so their positions match.
			List<String> titleList = new ArrayList<String>();

			List<Integer> tmpIndexes = new ArrayList<Integer>();

			// Tables whose forward link has no entry in tableIndexByUrl are skipped, so the
			// resulting tabs follow the server's order but include only known pages.
			for (int i = 0; i < data.tables.size(); i++) {
				String tableName = data.tables.get(i).table_name;
				String tableUrl = data.tables.get(i).forward;
				Integer pageIndex = tableIndexByUrl.get(tableUrl);
				if (pageIndex != null) {
					tmpIndexes.add(pageIndex);
					titleList.add(tableName);
				}
			}

			// Applied only when more tables matched than the page index of initialFragmentIndex;
			// with two matched tables and an initial index of 2, the default tabs stay in place.
			if (tmpIndexes.size() > initialFragmentIndex) {
				pageIndexes = tmpIndexes;
				String[] titles = titleList.toArray(new String[titleList.size()]);
				pageTitleBar.setTitles(titles, initialFragmentIndex);
				pageTitleBar.setSelectedIndex(indexOfPage(initialFragmentIndex));
				showPage(initialFragmentIndex);
			}
		}
	}

	public void setPageTitles(Integer[] requiredPageIndexes) {
		// A null or empty array leaves the current tabs unchanged.
		if (requiredPageIndexes == null || requiredPageIndexes.length == 0)
			return;

		// Arrays.asList returns a fixed-size list backed by the array.
		pageIndexes = Arrays.asList(requiredPageIndexes);

		String[] titles = new String[requiredPageIndexes.length];
		for (int i = 0; i < requiredPageIndexes.length; i++) {
			switch (requiredPageIndexes[i]) {
			case PAGE_SUMMARY:
				titles[i] = getResources().getString(R.string.teacher_main_summaryinfo_title);
				break;
			case PAGE_POST_LIST:
				titles[i] = getResources().getString(R.string.teacher_main_postlist_title);
				break;
			case PAGE_PHOTO_ALBUM:
				titles[i] = getResources().getString(R.string.teacher_main_photoalbum_title);
				break;
			case PAGE_FANS_LIST:
				titles[i] = getResources().getString(R.string.teacher_main_fans_title);
				break;
			default:
				// Unknown page indexes get an empty title.
				titles[i] = "";
			}
		}
		pageTitleBar.setTitles(titles, initialFragmentIndex);
		pageTitleBar.setSelectedIndex(indexOfPage(initialFragmentIndex));
	}

	/**
	 * convert the original index into the pageTitle index
	 * 
	 * @param originIndex the original page index
	 * @return the position in the page title bar, 0 if the page is not shown
	 */
	private int indexOfPage(int originIndex) {
		int result = 0;
		for (int i = 0; i < pageIndexes.size(); i++) {
			// The Integer element is unboxed, so this compares values; when nothing matches, the
			// loop leaves result at 0.
			if (pageIndexes.get(i) == originIndex) {
				result = i;
				break;
			}
		}
		return result;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen closes an open gift panel.
		if (sendGiftContainer != null) {
			if (sendGiftContainer.getVisibility() == View.VISIBLE) {
				sendGiftContainer.setVisibility(View.GONE);
			}
		}
	}

	// =================================================================================================================
	// Teacher Detail Layout Methods
	// =================================================================================================================

	private void applyDetailPageLayout() {
		TeacherDetailPageLayoutData layoutData = GlobalData.getInstance().getTeacherDetailPageLayoutData();
		// Applies the tabs first and then the summary page's own layout, only once and only when
		// layout data exists.
		if (layoutData != null && !layoutApplied) {
			layoutApplied = true;

			applyPageTables(layoutData);
			summaryInfoFragment.applyPageLayout(layoutData);
		}
	}

	private void ensureDetailPageLayout() {
		// Requests the layout when none is stored and applies the stored one otherwise; it runs
		// both when loading starts and when loading completes.
		if (GlobalData.getInstance().getTeacherDetailPageLayoutData() == null) {
			requestDetailPageLayout();
		} else {
			applyDetailPageLayout();
		}
	}

	final void postLoadDetailPageLayoutEvent() {
		// Posts the layout event keyed by teacher id; this activity's own handler then applies the
		// layout.
		EventBus.getDefault().post(LoadTeacherDetailPageLayoutEvent.build(teacher.teacher_id));
	}

	final void emptyHook() {
	}

	private void requestDetailPageLayout() {
		// When offline, nothing is requested; the next loadTeacherData or load completion calls
		// ensureDetailPageLayout again.
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			return;
		}
		GsonRequest<TeacherDetailPageLayoutData> request = new GsonRequest<TeacherDetailPageLayoutData>(Request.Method.GET, ApiUrls.teacherCardsUrl, TeacherDetailPageLayoutData.class, null,
				new TeacherDetailResponseListener(this), new TeacherDetailErrorListener(this));
		RequestManager.addRequest(request, this);
	}

	public void onEvent(RefreshGiftEvent event) {
		// A gift refresh closes the gift panel.
		if (event != null) {
			if (sendGiftContainer != null) {
				sendGiftContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void showError(BaseErrorView.ErrorViewState state) {
		super.showError(state);
		if (scrollView != null) {
			// The touch listener stays on the scroll view while the error or loading view is
			// shown, and a completed load removes it.
			scrollView.setOnTouchListener(scrollTouchListener);
		}
	}

	void enterChatRoom(ChatRoomInfo info) {
		// The dialog is kept in loadingDialog so onDestroy can dismiss it if it is still showing.
		loadingDialog = LoadingDialogManager.getInstance(this).showLoading(true, "登入中...");
		if (loadingDialog != null) {
			loadingDialog.setCanceledOnTouchOutside(true);
			loadingDialog.setCancelable(false);
		}

		ChatRoomResponseListener listener = new ChatRoomResponseListener(this);
		ChatRoomErrorListener errorListener = new ChatRoomErrorListener(this);
		// The request is a POST carrying the user's chat name, the room id and the session id.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", SignInUser.getInstance().getChatName());
		paramsMap.put("rid", String.valueOf(info.room_id));
		paramsMap.put("sid", "" + SignInUser.getInstance().getSessionId());
		GsonRequest<ChatRoomModel> gsonRequest = new GsonRequest<ChatRoomModel>(Request.Method.POST, ApiUrls.chatPasswordUrl, ChatRoomModel.class, paramsMap, listener, errorListener);
		RequestManager.addRequest(gsonRequest, this);
	}

	private void showMessageDialog(String message) {
		// The loading dialog is dismissed first so the message is not shown beneath it.
		LoadingDialogManager.getInstance(this).dismissLoading();
		DialogUtils.dialogSigleButtonMessage(TeacherMainActivity.this, message, "", null);
	}

	final void showNoInternetToast() {

		// Shows the no-internet text in a single-button message dialog.
		showMessageDialog(getResources().getString(R.string.no_internet_available));
	}

}
