/*
 * Shows one live course, picked by the integer intent extra, and lets a signed-in user enroll,
 * pay, join the live room, share, ask for help or open the downloaded handout. Each onResume calls
 * loadData, which restarts the shared LiveDetailModel. The model reports back through EventBus
 * events tagged with getEventKey, and only events whose key matches are handled here. A completed
 * load leads to showLiveDetail, which fills the views, sets the handout button and starts the
 * enrollment countdown. Enrolling chains a buy POST and a pay-finish POST behind one loading
 * dialog, then reloads the page on success.
 */
package com.lorrorex.courser.activity.videolive;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.PayFailedEvent;
import com.lorrorex.courser.activity.pay.PayOrderCreatedEvent;
import com.lorrorex.courser.activity.pay.PaySuccessEvent;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.LiveDetailModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.LiveDetailData;
import com.lorrorex.courser.model.contact.PayBuyData;
import com.lorrorex.courser.model.contact.PayFinishData;
import com.lorrorex.courser.model.contact.TagData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.common.ProgressButton;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.title.LorrorexTitle;
import com.lorrorex.courser.view.widget.CircularImage;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.lorrorex.courser.view.widget.TabListView.TagItem;
import com.lorrorex.courser.view.widget.TabListView.TagListView;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播课程详情
 *
 */
public class LiveDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the course id; onCreate finishes the activity when it is missing or
	 * negative.
	 */
	public static final String EXTRA_LIVE_ID = "liveId";

	public static final int SOURCE_NORMAL = 0;
	public static final int SOURCE_PUSH = 1;

	// 讲义存放目录
	public static final String HANDOUT_DIR = "/courser/pdf/live";

	// 课程ID
	int liveId;

	// 课程详情数据
	LiveDetailData liveDetail;

	// 产品ID
	int productId;

	// 是否从Push打开详情
	boolean skipFromPush;

	/**
	 * View fields below are looked up once in initViews and are only touched after onCreate has
	 * set them up.
	 */
	private LorrorexTitle titleView;
	private View backContainer;
	private ImageView coinTypeIcon;
	private TextView realPriceView;
	private TextView originalPriceView;
	private ImageView freeTypeIcon;

	private View remainingSeatContainer;
	private ImageView liveStatusIcon;
	private ImageView enrollStatusIcon;
	private TextView remainingSeatCountView;
	private TextView dateView;
	private TextView startTimeView;
	private TextView endTimeView;
	private LinearLayout courseLayout;
	private View videoPlayContainer;

	// 教師信息
	private View teacherAvatarContainer;
	private CircularImage teacherAvatar;
	private TextView teacherNameView;
	private TextView videoCountView;
	private TextView liveCouponView;

	// 报名按钮
	private TextView enrollButtonView;

	private View tagContainer;
	private TagListView tagListView;
	/**
	 * Reused tag item list; buildTagItems clears and refills it on every render, so repeated loads
	 * never stack duplicate tags.
	 */
	private List<TagItem> tags = new ArrayList<TagItem>();

	private TextView descriptionView;

	// 倒计时
	private LiveCountDownTimer countDownTimer;

	// 默认每次倒计时的时间间隔
	private long defaultCountDownMillis = 1000L;

	// 下次课剩余多少毫秒
	private long leftTimeMillis;

	/**
	 * Cover image, filled from the course cover URL with a transparent placeholder.
	 */
	private DynamicHeightImageView coverImageView;

	// 资料下载按钮
	ProgressButton handoutButton;

	/**
	 * Built once by showShareDialog and reused on later share taps.
	 */
	private Dialog shareDialog;

	private ImageButton shareButton;

	/**
	 * Four consult choices filled in initServiceData; the consult dialog is shown with this list
	 * in this order.
	 */
	private List<String> feedbackOptions = new ArrayList<String>();
	List<String> customerServiceQqList = new ArrayList<String>();

	// 支付
	private PayBuyData payBuyData;

	/**
	 * Cached share image, either loaded from the cover URL or decoded from the default drawable;
	 * it is recycled in onDestroy.
	 */
	Bitmap shareBitmap;

	// 加载动画dailog
	Dialog loadingDialog;

	/**
	 * Listener objects are created with the activity instance so they can call back into it.
	 */
	View.OnClickListener consultItemListener = new ConsultItemClickListener(this);
	View.OnClickListener qqListClickListener = new QqListClickListener(this);

	/**
	 * These static methods are package-visible, so other code in this package can reach the
	 * private handlers below through the activity instance they are given.
	 */
	static void handleBuySuccess(LiveDetailActivity activity, PayBuyData data) {
		activity.onBuySuccess(data);
	}

	static void handlePayFinishSuccess(LiveDetailActivity activity, PayFinishData data) {
		activity.onPayFinishSuccess(data);
	}

	static void copyText(LiveDetailActivity activity, String text) {
		activity.copyToClipboard(text);
	}

	static void handleBuyFailed(LiveDetailActivity activity, PayBuyData data) {
		activity.onBuyFailed(data);
	}

	static void handlePayFinishFailed(LiveDetailActivity activity, PayFinishData data) {
		activity.onPayFinishFailed(data);
	}

	static void openQqChat(LiveDetailActivity activity, String qq) {
		activity.openQq(qq);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局页面
		setContentView(R.layout.activity_live_livedetailactivity);
		activityTracker.onEvent("LiveDetail");

		// A default of -1 marks a missing extra, which the check below rejects; an id of 0 is
		// still accepted.
		liveId = getIntent().getIntExtra(EXTRA_LIVE_ID, -1);
		// Read under a literal key rather than EXTRA_LIVE_ID; onBackPressed uses it to decide
		// where back navigation goes.
		skipFromPush = getIntent().getBooleanExtra("skipFromPush", false);
		// Without a usable id nothing is registered or built, so the later onResume loadData must
		// not be reached for such an intent to be harmless.
		if (liveId < 0) {
			finish();
		} else {
			//过审
			OnlineConfig.getInstance().setAuditConfig(this);

			// 注册事件
			EventBus.getDefault().register(this);

			// Lists are filled before the views so the consult dialog always has its options; data
			// loading itself starts in onResume.
			initServiceData();
			initViews();
		}
	}

	/**
	 * @Title: initViews
	 * @Description: 构件组件
	 * @param
	 * @return void
	 */
	private void initViews() {

		// Hidden until refreshHandoutButton finds a download URL in the loaded detail.
		handoutButton = (ProgressButton) findViewById(R.id.livedetail_course_handout);
		handoutButton.setVisibility(View.GONE);

		// 资料下载（默认显示下载，下载后置为打开）
		handoutButton.setOnProgressButtonClickListener(new LiveBuyDownloadClickListener(this));

		backContainer = findViewById(R.id.header_back_container);
		titleView = (LorrorexTitle) findViewById(R.id.live_detail_course_title);

		coinTypeIcon = (ImageView) findViewById(R.id.live_detail_course_coin_type);
		realPriceView = (TextView) findViewById(R.id.live_detail_course_real_price);
		originalPriceView = (TextView) findViewById(R.id.live_detail_course_original_price);
		freeTypeIcon = (ImageView) findViewById(R.id.live_detail_course_free_type);

		remainingSeatContainer = findViewById(R.id.live_detail_remaining_seat_container);

		liveStatusIcon = (ImageView) findViewById(R.id.live_detail_live_status);
		enrollStatusIcon = (ImageView) findViewById(R.id.live_detail_enroll_status);
		remainingSeatCountView = (TextView) findViewById(R.id.live_detail_remaining_seat_count);

		dateView = (TextView) findViewById(R.id.live_detail_date);
		startTimeView = (TextView) findViewById(R.id.live_detail_start_time);
		endTimeView = (TextView) findViewById(R.id.live_detail_end_time);

		tagContainer = findViewById(R.id.live_detail_course_tag_container);
		tagListView = (TagListView) findViewById(R.id.live_detail_taglistview);
		descriptionView = (TextView) findViewById(R.id.live_detail_course_description);

		teacherAvatar = (CircularImage) findViewById(R.id.live_detail_teacher_avatar);
		teacherAvatarContainer = findViewById(R.id.live_detail_teacher_avatar_container);

		teacherNameView = (TextView) findViewById(R.id.live_detail_course_teacher_name);
		videoCountView = (TextView) findViewById(R.id.live_detail_course_video_count);

		enrollButtonView = (TextView) findViewById(R.id.live_detail_course_enroll);
		courseLayout = (LinearLayout) findViewById(R.id.live_detail_courseLL);
		videoPlayContainer = findViewById(R.id.live_detail_videoplayview_container);
		coverImageView = (DynamicHeightImageView) findViewById(R.id.live_detail_cover_image);
		liveCouponView = (TextView) findViewById(R.id.live_detail_course_live_coupon);

		courseLayout.setOnClickListener(this);

		// 咨询
		findViewById(R.id.view_advisory_ll).setOnClickListener(this);

		teacherAvatarContainer.setOnClickListener(this);

		// 错误提示区域
		addErrorView((RelativeLayout) findViewById(R.id.live_detail_errorview_container));
		// The retry listener on the shared error view lets the user start a new load after a
		// failure.
		errorView.setErrorListener(new ErrorRetryListener(this));

		backContainer.setOnClickListener(new BackClickListener(this));
		shareButton = (ImageButton) findViewById(R.id.btn_live_share);
		shareButton.setOnClickListener(this);

	}

	/**
	 *
	 * @Title: initServiceData
	 * @Description: 初始化数据
	 * @param
	 * @return void
	 */
	private void initServiceData() {

		// Fixed list of six numbers kept for the consult feature; nothing here reads it.
		customerServiceQqList.add("1000000001");
		customerServiceQqList.add("1000000002");
		customerServiceQqList.add("1000000003");
		customerServiceQqList.add("1000000004");
		customerServiceQqList.add("1000000005");
		customerServiceQqList.add("1000000006");

		feedbackOptions.add(getResources().getString(R.string.problem_daily));
		feedbackOptions.add(getResources().getString(R.string.feedBack));
		feedbackOptions.add(getResources().getString(R.string.QQ_online));
		feedbackOptions.add(getResources().getString(R.string.call_customer_service));

	}

	/**
	 * @Title: showLiveDetail
	 * @Description: 渲染界面
	 * @param
	 * @return void
	 */
	private void showLiveDetail(LiveDetailData data) {
		// 更新handoutButton
		refreshHandoutButton();

		// Kept so the payment events posted after a buy can name the product.
		productId = data.getProductId();
		titleView.setPrefixedTitles(data.subject_short_name, data.getLiveName());
		data.getLiveSubjectName();

		// 货币类型
		if (data.getPriceType() == 1) {
			coinTypeIcon.setVisibility(View.VISIBLE);
			coinTypeIcon.setImageResource(R.drawable.details_money_icon);
		} else {
			coinTypeIcon.setVisibility(View.GONE);
		}

		// 原价
		if (data.getOrigPrice() > 0 && data.getOrigPrice() > data.getRealPrice()) {
			// Original price shows only when it is positive and higher than the real price. For
			// example, 100 against 80 shows a struck-through 100 beside 80, while 50 against 50
			// hides it.
			originalPriceView.setVisibility(View.VISIBLE);
			// The label text differs depending on whether the course is free, i.e. real price 0.
			if (data.getRealPrice() > 0) {
				originalPriceView.setText("\u539f\u4ef7: " + data.getOrigPrice());
			} else {
				originalPriceView.setText("\u539f\u4ef7: \u00a5" + data.getOrigPrice());
			}
			originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			originalPriceView.setVisibility(View.GONE);
		}

		// 现价，为0时显示限时免费
		if (data.getRealPrice() > 0) {
			realPriceView.setVisibility(View.VISIBLE);
			freeTypeIcon.setVisibility(View.GONE);
			realPriceView.setText(String.valueOf(data.getRealPrice()));
		} else {
			realPriceView.setVisibility(View.GONE);
			freeTypeIcon.setVisibility(View.VISIBLE);
		}
		// Overrides the price-type branch above: a course with a real price above zero always
		// shows the coin icon and a free one never does.
		coinTypeIcon.setVisibility(data.getRealPrice() > 0 ? View.VISIBLE : View.GONE);

		// 讲师
		ImageRender.getInstance()
				.setImage(teacherAvatar,
						data.getTeacher() != null && data.getTeacher().teacher_icon != null
								? data.getTeacher().teacher_icon.url : null,
						AppUtils.getDefaultAvatarPlaceholder(),
						AppUtils.getDefaultAvatar(data.getTeacher() == null ? 0 : data.getTeacher().teacher_sex));
		ImageRender.getInstance()
				.setImage(coverImageView, data.getLiveCover() == null ? null : data.getLiveCover().url,
						R.color.transparent);
		teacherNameView.setText(data.getTeacher() == null ? "" : data.getTeacher().teacher_name);
		if (data.getTeacher() != null) {
			// Filled only when a teacher exists, so with no teacher the view keeps its previous
			// text.
			videoCountView.setText(String.format(getString(R.string.course_main_video_count),
					Integer.valueOf(data.getTeacher().video_count)));
		}

		// 课程介绍
		descriptionView.setText(data.getLiveDescription());

		// 课程标签列表
		showTags(data.tagList);

		// 日期，开始、结束时间
		dateView.setText(data.getLiveDate());
		startTimeView.setText(data.getLiveStart());
		endTimeView.setText(data.getLiveEnd());

		// Status icons and enroll button text depend on both the live status and whether the user
		// has bought.
		updateLiveStatus(data);

		// 报名阶段开始倒计时，结束后刷新
		if (data.getLiveStatus() == LiveDetailData.LIVE_STATUS_ENROLL) {
			// The server gives seconds left; for example 90 becomes 90000 ms.
			leftTimeMillis = data.getLiveTimeLeft() * 1000L;
			if (countDownTimer != null) {
				// Any earlier timer is cancelled first so a reload never leaves two timers that
				// would each trigger another reload.
				countDownTimer.cancel();
				countDownTimer = null;
			}
			// The tick interval equals the whole duration and onTick is empty, so only onFinish
			// matters; it reloads the detail when enrollment time runs out.
			countDownTimer = new LiveCountDownTimer(leftTimeMillis, leftTimeMillis);
			countDownTimer.start();
		}

		// 直播券
		liveCouponView.setVisibility(data.getAcceptLiveTicket() > 0 ? View.VISIBLE : View.GONE);
		// Coupon text appears only for a nonzero ticket price on a paid course, judged by the free
		// icon set just above; otherwise the view, if visible, is blank.
		if (data.getLiveTicketPrice() != 0 && freeTypeIcon.getVisibility() != View.VISIBLE) {
			liveCouponView.setText(String.format(getString(R.string.live_detail_coupon),
					Integer.valueOf(data.getLiveTicketPrice()),
					TextUtils.isEmpty(data.getLiveTicketName()) ? "\u76f4\u64ad\u5238" : data.getLiveTicketName()));
		} else {
			liveCouponView.setText("");
		}

		// Sharing is offered only when the server sent a share URL; shareLive depends on this URL
		// as well.
		if (TextUtils.isEmpty(liveDetail.shareUrl)) {
			shareButton.setVisibility(View.GONE);
		} else {
			shareButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Title: refreshHandoutButton
	 * @Description: 刷新按钮
	 * @param
	 * @return void
	 */
	public void refreshHandoutButton() {
		// Relies on liveDetail already being set, which onEvent does before it calls
		// showLiveDetail.
		if (liveDetail != null && !org.apache.http.util.TextUtils.isEmpty(liveDetail.download_url)) {
			handoutButton.setVisibility(View.VISIBLE);
			// HANDOUT_DIR has no trailing slash, so the user id is joined straight onto it, giving
			// a folder such as ".../courser/pdf/live123_45/" for user 123 and course 45.
			String dirPath = Environment.getExternalStorageDirectory().getPath() + HANDOUT_DIR
					+ SignInUser.getInstance().getUserId() + "_" + liveDetail.getLiveId() + "/";
			// The file name is everything after the last slash, so "a/b/notes.pdf" gives
			// "notes.pdf"; a URL with no slash gives lastIndexOf -1 and keeps the whole string.
			String fileName = liveDetail.download_url.substring(liveDetail.download_url.lastIndexOf("/") + 1,
					liveDetail.download_url.length());
			// An existing file puts the button straight into its full, browse state; otherwise it
			// shows the download label.
			if (new File(dirPath + fileName).exists()) {
				// 已下载
				handoutButton.setProgress(100);
				handoutButton.setBrowseState();
			} else {
				handoutButton.setText("\u514d\u8d39\u4e0b\u8f7d\u8bb2\u4e49");
			}
		} else {
			handoutButton.setVisibility(View.GONE);
		}
	}

	// 根据直播状态刷新状态图标和报名按钮
	private void updateLiveStatus(LiveDetailData data) {
		switch (data.getLiveStatus()) {
			case LiveDetailData.LIVE_STATUS_ENROLL:
				liveStatusIcon.setVisibility(View.VISIBLE);
				liveStatusIcon.setImageResource(R.drawable.videolive_signup_icon);
				// A buyer sees the start-class text and the enrolled icon, and the seat count is
				// hidden.
				if (data.isHasBought()) {
					remainingSeatContainer.setVisibility(View.GONE);
					enrollStatusIcon.setVisibility(View.VISIBLE);
					enrollStatusIcon.setImageResource(R.drawable.videolive_alreadysignup_icon);
					enrollButtonView.setText(R.string.live_detail_start_class);
					break;
				}
				enrollButtonView.setText(R.string.live_detail_start_enroll);
				// Zero or fewer seats left shows the full icon in place of the seat counter.
				if (data.getLeftHead() <= 0) {
					remainingSeatContainer.setVisibility(View.GONE);
					enrollStatusIcon.setVisibility(View.VISIBLE);
					enrollStatusIcon.setImageResource(R.drawable.videolive_full_icon);
					break;
				}
				remainingSeatContainer.setVisibility(View.VISIBLE);
				enrollStatusIcon.setVisibility(View.GONE);
				// Shows seats taken against the total, kept from going below zero. For example,
				// total 50 with 12 left shows 38 of 50.
				remainingSeatCountView.setText(String.format(getString(R.string.live_left_head),
						Integer.valueOf(data.getTotalHead() - data.getLeftHead() > 0
								? data.getTotalHead() - data.getLeftHead() : 0),
						Integer.valueOf(data.getTotalHead())));
				break;
			case LiveDetailData.LIVE_STATUS_LIVE:
				liveStatusIcon.setVisibility(View.VISIBLE);
				liveStatusIcon.setImageResource(R.drawable.videolive_live_icon);
				// The enrolled icon appears only for buyers, though its image is always set.
				enrollStatusIcon.setVisibility(data.isHasBought() ? View.VISIBLE : View.GONE);
				enrollStatusIcon.setImageResource(R.drawable.videolive_alreadysignup_icon);
				remainingSeatContainer.setVisibility(View.GONE);
				enrollButtonView.setText(data.isHasBought() ? R.string.live_detail_start_class
						: R.string.live_detail_start_enroll);
				break;
			case LiveDetailData.LIVE_STATUS_END:
				liveStatusIcon.setVisibility(View.VISIBLE);
				liveStatusIcon.setImageResource(R.drawable.videolive_end_icon);
				enrollStatusIcon.setVisibility(View.GONE);
				remainingSeatContainer.setVisibility(View.GONE);
				enrollButtonView.setText(data.isHasBought() ? R.string.live_detail_start_class
						: R.string.live_detail_start_enroll);
				break;
			case LiveDetailData.LIVE_STATUS_SEE_BACK:
				liveStatusIcon.setVisibility(View.VISIBLE);
				liveStatusIcon.setImageResource(R.drawable.videolive_replay_icon);
				enrollStatusIcon.setVisibility(View.GONE);
				remainingSeatContainer.setVisibility(View.GONE);
				// Replay hides the enroll button entirely. onEvent sends replay courses to the
				// video page before showLiveDetail, so this case is reached only if showLiveDetail
				// is called some other way.
				enrollButtonView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the page comes back to the front, including after login or payment
		// screens, so status and bought state stay current.
		loadData();
	}

	public void onEvent(LoadDataCompletedEvent event) {
		// Model events are shared by every screen; only those carrying this activity's key are
		// handled.
		if (event != null && event.getEventKey() != null && event.getEventKey().equals(getEventKey())) {
			switch (event.getType()) {
				// A cache result is used only while offline; when connected it is dropped and the
				// loading view stays until the network result arrives.
				case LoadFromCache:
					// 有网络时忽略缓存数据
					if (NetworkUtils.isConnected(this)) {
						return;
					}
					break;
				default:
					break;
			}
			// The model keeps the result under the same event key that was used for the request.
			liveDetail = getLiveDetailData();
			if (liveDetail == null
					|| !ResponseHandler.handleStatus(this, liveDetail.status, liveDetail.getErrorInfo())) {
				if (liveDetail == null) {
					showError(BaseErrorView.ErrorViewState.NoData);
				} else if (!liveDetail.isSeccuss()) {
					// Status 73 or 75 shows the out-of-service message and closes the page; other
					// failures show the generic error view.
					if (liveDetail.status != 73 && liveDetail.status != 75) {
						showError(BaseErrorView.ErrorViewState.Error);
					} else {
						showToast(R.string.product_pay_out_of_service_live, ToastManager.TOAST_TYPE.DONE);
						showError(BaseErrorView.ErrorViewState.Error);
						finish();
					}
				} else if (liveDetail.getLiveStatus() == LiveDetailData.LIVE_STATUS_SEE_BACK) {
					// 回放状态直接跳转视频
					PageNavigator.openCourseMainById(this, liveDetail.getVideoId());
					// The detail page is closed so that back from the video does not return to it.
					finish();
				} else {
					hideError();
					showLiveDetail(liveDetail);
				}
			}
		}
	}

	private LiveDetailData getLiveDetailData() {
		return LiveDetailModel.getInstance().getLiveDetailData(getEventKey());
	}

	/**
	 * Load failures show the no-network view when offline and the generic error otherwise.
	 */
	public void onEvent(LoadDataErrorEvent event) {
		if (event != null && event.getEventKey() != null && event.getEventKey().equals(getEventKey())) {
			if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
				showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
			} else {
				showError(BaseErrorView.ErrorViewState.Error);
			}
		}
	}

	final void loadData() {
		// The loading state is shown first. The model singleton is reset and given the id before
		// the load, so data left over from an earlier course cannot be returned under this key.
		showError(BaseErrorView.ErrorViewState.Loading);
		LiveDetailModel.reset();
		LiveDetailModel.getInstance().setLiveId(liveId);
		LiveDetailModel.getInstance().loadData(getEventKey());
	}

	private void showTags(List<TagData> list) {
		// An empty or null tag list hides the tag area; a later non-empty list does not make it
		// visible again.
		if (list != null && list.size() > 0) {
			buildTagItems(list);
			tagListView.setTags(tags);
		} else {
			// 标签区域隐藏
			tagContainer.setVisibility(View.GONE);
		}
	}

	private void buildTagItems(List<TagData> list) {
		if (tags != null && tags.size() > 0) {
			tags.clear();
		}
		// Each tag's id is its position in the server list, and every tag is marked selected.
		for (int i = 0; i < list.size(); i++) {
			TagItem tagItem = new TagItem();
			tagItem.setTagId(i);
			tagItem.setSelected(true);
			tagItem.setName(list.get(i).tag_name);
			tags.add(tagItem);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_live_share:
				shareLive();
				break;
			case R.id.live_detail_teacher_avatar_container:
				// Does nothing until the detail and its teacher have loaded.
				if (liveDetail != null && liveDetail.getTeacher() != null) {
					PageNavigator.openTeacherMainDefault(this, liveDetail.getTeacher());
				}
				break;
			case R.id.view_advisory_ll:
				CourserApplication.getAnalytics().onEvent("LiveConsult");
				DialogUtils.dialogCustomSelectView(this, feedbackOptions, consultItemListener);
				break;
			case R.id.live_detail_courseLL:
				// Enrolling needs a signed-in user; otherwise the login page opens and the tap is
				// otherwise dropped.
				if (SignInUser.getInstance().isSignIn()) {
					CourserApplication.getAnalytics().onEvent("LiveBuy");
					enrollOrAttend();
					break;
				}
				PageNavigator.openLoginFromRegister(this);
				break;
			default:
				break;
		}
	}

	private void copyToClipboard(String text) {
		((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", text));
		showToast("\u590d\u5236\u6210\u529f", ToastManager.TOAST_TYPE.ATTENTION);
	}

	private void openQq(String qq) {
		// An empty number only shows an error toast; otherwise the installed app is launched by
		// package name, and a failed launch, such as when the app is missing, shows an install
		// hint.
		if (StringUtils.isEmpty(qq)) {
			showToast("\u5ba2\u670dQQ\u53f7\u4e3a\u7a7a", ToastManager.TOAST_TYPE.ERROR);
		} else {
			try {
				startActivity(getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
			} catch (Exception e) {
				Toast.makeText(this, "\u8bf7\u5b89\u88c5QQ", Toast.LENGTH_SHORT).show();
			}
		}
	}

	final void callCustomerService() {
		// The phone number comes from online config under DEV plus the report-tel key, with "" as
		// default, so a missing value takes the empty-number toast branch.
		String phoneNumber = OnlineConfig.getInstance()
				.getStringOnlineValue(this,
						OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().REPORTINFOTEL, "");
		if (StringUtils.isEmpty(phoneNumber)) {
			showToast("\u5ba2\u670d\u7535\u8bdd\u4e3a\u7a7a", ToastManager.TOAST_TYPE.ERROR);
		} else {
			CustomDialog dialog = DialogUtils.callCustomerService(this,
					getString(R.string.call_customer_service_title), phoneNumber,
					getString(R.string.call_customer_service_attached_msg),
					new CallServiceListener(this, phoneNumber));
			// The dialog cannot be dismissed by back or an outside tap, so the user has to pick
			// one of its buttons.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	private void shareLive() {
		// Needs a loaded liveDetail; it is read without a null check.
		String shareUrl = liveDetail.shareUrl;
		if (TextUtils.isEmpty(shareUrl)) {
			MyLogger.e(LiveDetailActivity.class.getSimpleName(), "live share url is null .");
		} else if (shareBitmap != null) {
			showShareDialog(shareUrl, liveDetail.getLiveName(), liveDetail.getLiveDescription(), shareBitmap);
		} else {
			String url = liveDetail.getLiveCover() == null ? null : liveDetail.getLiveCover().url;
			// Only cover URLs starting with "http" are fetched asynchronously; any other value, or
			// none, falls back to the default share drawable.
			if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
				loadShareImage(url);
			} else {
				// 没有封面时使用默认分享图
				shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_app);
				showShareDialog(shareUrl, liveDetail.getLiveName(), liveDetail.getLiveDescription(), shareBitmap);
			}
		}
	}

	private void loadShareImage(String url) {
		ImageRender.getInstance().loadImage(url, new LiveShareImageListener(this));
	}

	final void showShareDialog(String shareUrl, String title, String content, Bitmap bitmap) {
		// Built only once, so later calls show the first dialog even if the title, text or bitmap
		// passed in has changed.
		if (shareDialog == null) {
			UMImage image = new UMImage(this, bitmap);
			// The bitmap and live id are also stored in GlobalData whenever the dialog is built.
			GlobalData.getInstance().setSharedBitmap(bitmap);
			GlobalData.getInstance().setLiveid("" + liveId);
			shareDialog = DialogUtils.dialogCustomSharedView(this, title, content, shareUrl, true, image, null,
					CustomSharedView.ShareType.wap);
		}
		shareDialog.show();
	}

	// 不允许单节购买时提示去商城购买套卡
	final boolean showCanNotBuyDialogIfNeeded() {
		// Shows a one-button notice for a course that has not been bought and has can_buy equal to
		// 0; returning true tells the caller to stop there.
		if (liveDetail != null && !liveDetail.isHasBought() && liveDetail.can_buy == 0) {
			DialogUtils.dialogSigleButtonMessage(this,
					"\u8be5\u8bfe\u7a0b\u4e0d\u5141\u8bb8\u5355\u8282\u8d2d\u4e70\uff0c\u9700\u53bb\u5546\u57ce\u8d2d\u4e70\u5957\u5361!",
					"", "\u77e5\u9053\u4e86", new LiveDetailDialogIgnoreListener(this));
			return true;
		}
		return false;
	}

	final void enrollOrAttend() {
		// Sign-in, loaded detail and the buy-allowed check must all pass before the status switch
		// runs.
		if (SignInUser.getInstance().isSignIn() && liveDetail != null && !showCanNotBuyDialogIfNeeded()) {
			switch (liveDetail.getLiveStatus()) {
				// Status 1: buyers get a wait-for-start toast, others need a connection before
				// buyLive is called.
				case 1:
					if (liveDetail.isHasBought()) {
						showToast(R.string.live_detail_has_enroll_wait_live, ToastManager.TOAST_TYPE.DONE);
						break;
					}
					if (!NetworkUtils.isConnected(this)) {
						showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
						break;
					}
					buyLive(liveDetail);
					break;
				// Status 2: only buyers with a connection go on. Wi-Fi opens the live room at
				// once, and other networks first show a confirm dialog.
				case 2:
					if (liveDetail.isHasBought()) {
						if (!NetworkUtils.isConnected(this)) {
							showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
							break;
						}
						activityTracker.onEvent("LiveAttendClass");
						if (NetworkUtils.isWifiConnected(this)) {
							startLivePlay();
							break;
						}
						// 非wifi网络时先确认
						DialogUtils.dialogMessage(this, "",
								getString(R.string.course_main_dialog_play_non_wifi_title),
								getString(R.string.course_main_dialog_play_non_wifi_ok),
								getString(R.string.course_main_dialog_non_wifi_cancel), new LiveDetailDialogOkListener(this));
						break;
					}
					showToast(R.string.live_detail_live_can_not_enroll, ToastManager.TOAST_TYPE.DONE);
					break;
				// Status 3 only shows the ended toast; any other status does nothing.
				case 3:
					showToast(R.string.live_detail_end, ToastManager.TOAST_TYPE.DONE);
					break;
				default:
					break;
			}
		}
	}

	final void startLivePlay() {
		// A missing teacher is passed as id -1 with an empty name, and a missing cover as a null
		// URL.
		PageNavigator.openLiveRoom(this, liveDetail.getLiveId(), liveDetail.getLiveName(),
				liveDetail.getLiveCover() == null ? null : liveDetail.getLiveCover().url,
				liveDetail.getTeacher() == null ? -1 : liveDetail.getTeacher().teacher_id,
				liveDetail.getTeacher() == null ? "" : liveDetail.getTeacher().teacher_name);
	}

	// 报名（下单）
	void buyLive(LiveDetailData data) {
		// The online switch defaults to true; when config turns it off, a toast is shown and no
		// order is sent.
		if (!OnlineConfig.getInstance()
				.getBooleanOnlineValue(this,
						OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
			ToastManager.getInstance()
					.showToast(this, "\u7cfb\u7edf\u8c03\u6574\u4e2d\uff0c\u8bf7\u7a0d\u540e\u64cd\u4f5c");
		} else {
			// The loading dialog is created once and reused. It cannot be cancelled, so it stays
			// up until a buy or pay-finish result, or a request error, dismisses it.
			if (loadingDialog == null) {
				loadingDialog = LoadingDialogManager.getInstance(this)
						.showLoading(true, "\u6b63\u5728\u62a5\u540d...");
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setCancelable(false);
			}
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			BuyResponseListener responseListener = new BuyResponseListener(this, data);
			BuyErrorListener errorListener = new BuyErrorListener(this);
			// Order form: session id, product id, a fixed quantity of 1 and the app channel tag.
			HashMap<String, String> map = new HashMap<>();
			map.put("sid", "" + SignInUser.getInstance().getSessionId());
			map.put("product_id", String.valueOf(data.getProductId()));
			map.put("num", String.valueOf(1));
			map.put("OEMTag", "" + AppUtils.getChannel(CourserApplication.getAppContext()));
			String url = ApiUrls.payBuyUrl;
			// The request is tied to this activity through the RequestManager call; its result
			// goes to the two listeners built above.
			RequestManager.addRequest(
					new GsonRequest(Request.Method.POST, url, PayBuyData.class, map, responseListener, errorListener), this);
		}
	}

	private void onBuyFailed(PayBuyData data) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Status 70 marks the course as full in place, without a reload. Status 73 closes the
		// page, and status 77 opens the existing order when its id is present.
		switch (data.getStatus()) {
			case 70:
				// 名额已满
				showToast(R.string.live_detail_has_enroll_full, ToastManager.TOAST_TYPE.DONE);
				remainingSeatContainer.setVisibility(View.GONE);
				enrollStatusIcon.setVisibility(View.VISIBLE);
				enrollStatusIcon.setImageResource(R.drawable.videolive_full_icon);
				break;
			case 73:
				showToast(R.string.product_pay_out_of_service_live, ToastManager.TOAST_TYPE.DONE);
				finish();
				break;
			case 77:
				// 已存在订单
				if (!TextUtils.isEmpty(data.getExistOrderId())) {
					PageNavigator.openMyOrderDetailById(this, data.getExistOrderId());
				}
				break;
			default:
				// Any other status first goes to the shared handler; only unhandled ones show the
				// pay-failure toast and event.
				if (ResponseHandler.handleStatus(this, data.getStatus(), data.getErrorInfo())) {
					break;
				}
				showBuyFailed(data);
				break;
		}
	}

	// 完成支付
	private void requestPayFinish() {
		PayFinishResponseListener responseListener = new PayFinishResponseListener(this);
		PayFinishErrorListener errorListener = new PayFinishErrorListener(this);
		HashMap<String, String> map = new HashMap<>();
		map.put("sid", "" + SignInUser.getInstance().getSessionId());
		// Uses the trade number saved by onBuySuccess, so it has to run after payBuyData is set.
		map.put("server_trade_no", payBuyData.getServerTradeNO());
		String url = ApiUrls.payFinishUrl;
		RequestManager.addRequest(
				new GsonRequest(Request.Method.POST, url, PayFinishData.class, map, responseListener, errorListener), this);
	}

	private void onBuySuccess(PayBuyData data) {
		// Saved so requestPayFinish can read the trade number; the loading dialog stays up until
		// the finish result arrives.
		payBuyData = data;
		requestPayFinish();
		// Other screens learn of the new order through this event, which names the product and the
		// trade number.
		if (payBuyData != null) {
			EventBus.getDefault()
					.post(PayOrderCreatedEvent.build(String.valueOf(productId), payBuyData.getServerTradeNO(),
							"productLive"));
		}
	}

	private void onPayFinishFailed(PayFinishData data) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// A null result shows only the generic failure toast; otherwise a matching message is
		// shown and a failure event with the status is posted.
		if (data == null) {
			ToastManager.getInstance()
					.showToastCenter(this, R.string.pay_result_fail, ToastManager.TOAST_TYPE.ERROR);
		} else {
			ToastManager.getInstance().showToastCenter(this, getPayErrorMessage(data), ToastManager.TOAST_TYPE.ERROR);
			EventBus.getDefault()
					.post(PayFailedEvent.build(String.valueOf(productId), "productLive", data.getStatus()));
		}
	}

	private void showBuyFailed(PayBuyData data) {
		// A null result returns without dismissing the loading dialog.
		if (data != null) {
			ToastManager.getInstance().showToastCenter(this, getPayErrorMessage(data), ToastManager.TOAST_TYPE.ERROR);
			EventBus.getDefault()
					.post(PayFailedEvent.build(String.valueOf(productId), "productLive", data.getStatus()));
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	// 根据支付结果返回提示文字
	private int getPayErrorMessage(ContractBase base) {
		int messageId = R.string.pay_result_fail;
		// Checks run in order and the first match wins; a null base or no match keeps the generic
		// failure text.
		if (base != null) {
			if (base.isIllegalOrder()) {
				messageId = R.string.product_pay_illegal_order;
			} else if (base.isOrderOutOfTime()) {
				messageId = R.string.product_pay_out_of_time;
			} else if (base.isOutOfService()) {
				messageId = R.string.product_pay_out_of_service_live;
			} else if (base.isProductLackMall()) {
				messageId = R.string.product_pay_lack_mall;
			}
		}
		return messageId;
	}

	final void onRequestError() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Any request error is shown as the no-network view, covering the page content.
		showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
	}

	private void onPayFinishSuccess(PayFinishData data) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Only a successful result updates the stored diamond balance, posts the profile and
		// pay-success events, and reloads the page so the bought state shows.
		if (data != null && data.isSeccuss()) {
			ToastManager.getInstance()
					.showToastCenter(this, R.string.live_detail_has_enroll_success, ToastManager.TOAST_TYPE.DONE);
			SignInUser.getInstance().setUserDiamondBalance(data.getDiamondBalance());
			EventBus.getDefault().post(UserProfileEvent.build(true));
			EventBus.getDefault()
					.post(PaySuccessEvent.build(String.valueOf(productId), "productLive", data.getRealVideoId()));
			loadData();
		}
	}

	private void onCountDownFinish() {
		// Enrollment time is over, so a fresh load brings the new live status.
		loadData();
	}

	private String getEventKey() {
		// The key is the class name plus the id; for example, liveId 42 gives
		// "LiveDetailActivity42".
		return LiveDetailActivity.class.getSimpleName() + liveId;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The timer is only cancelled here. onResume reloads the page, and showLiveDetail starts a
		// new timer if enrollment is still open.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The share bitmap is recycled here, so it must not be used after destroy.
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
			shareBitmap = null;
		}
		// Unregistering stops model events from reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// 从Push打开时返回主页
		if (skipFromPush) {
			skipFromPush = false;
			PageNavigator.routeFromSplash(this);
		} else {
			super.onBackPressed();
		}
	}

	// 报名倒计时，结束后刷新详情
	private class LiveCountDownTimer extends CountDownTimer {
		public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			LiveDetailActivity.this.onCountDownFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {}
	}

}
