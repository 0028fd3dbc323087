/*
 * Hosts the coffee house home screen: a two-tab pager of NewPostFragment and FollowPostFragment
 * under a PageTitleBar, a header whose title can carry a filter arrow, and a dropdown filter
 * popup. The filter entries come from a JSON string in OnlineConfig, parsed with Gson. The
 * activity is registered on EventBus from onCreate to onDestroy. NewMessageNotifyEvent swaps the
 * header icon through a runnable on the main handler, and RedPointEvent toggles tab indicators.
 * Clicks, title taps, page changes and popup dismissal go to helper listener objects built with
 * this activity, and the static selectedTab is copied from pendingTab on each resume.
 */
package com.lorrorex.courser.activity.cafe;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.bean.NewMessageNotifyEvent;
import com.lorrorex.courser.bean.RedPointEvent;
import com.lorrorex.courser.chat.VoicePlayer;
import com.lorrorex.courser.fragment.cafe.FollowPostFragment;
import com.lorrorex.courser.fragment.cafe.NewPostFragment;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.model.contact.FilterSection;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.view.filter.CoffeeFilterView;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.PageTitleBar;
import com.lorrorex.courser.view.widget.NoScrollViewPager;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CoffeeHomeActivity extends FragmentActivity {


	PageTitleBar titleBar;
	HeadBar headBar;
	private View myContainer;
	private View filterContainer;
	ImageView filterButton;
	private List<Fragment> fragments;
	private CommonFragmentPagerAdapter pagerAdapter;
	NoScrollViewPager viewPager;
	/**
	 * Last value from NewMessageNotifyEvent, set before MessageIconUpdater is posted.
	 */
	boolean hasNewMessage;
	/**
	 * Copied into selectedTab on every onResume.
	 */
	public int pendingTab = 0;
	/**
	 * Static, so it is shared by all instances; it starts at 10 and initViews sets it to 0.
	 */
	public static int selectedTab = 10;
	/**
	 * Index of FollowPostFragment in the list built by createFragments.
	 */
	public static final int TAB_FOLLOW = 1;
	private static final int AUTO_REFRESH_DELAY = 5000;
	private CoffeeFilterView filterView;
	/**
	 * updateMessageIcon sets this to true when a new message arrives and never resets it;
	 * initViews switches to TAB_FOLLOW when it is set.
	 */
	boolean openMessageTab;
	private PopupWindow filterPopup;
	String postFilter = "ALLPOST";
	public String allLabel = "全部";
	/**
	 * Parsed from the online filter JSON and handed to the filter view at startup.
	 */
	List<FilterElement> filterElements;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coffee_home);
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		initViews();
	}

	/** 初始化View */
	private void initViews() {
		headBar = (HeadBar) findViewById(R.id.mycafehouse_header);
		headBar.setOnHeadBarClickListener(headBarListener);
		setTitleState(allLabel, false, true);
		myContainer = findViewById(R.id.coffeehouse_home_headbar_my_container);
		filterContainer = findViewById(R.id.coffeehouse_home_headbar_filter_container);
		filterButton = (ImageView) findViewById(R.id.coffeehouse_home_headbar_filter_btn);
		myContainer.setOnClickListener(clickListener);
		filterContainer.setOnClickListener(clickListener);

		filterView = new CoffeeFilterView(this);
		// The key is DEV + "coffeeFilter". The default JSON has an empty filter_elements array,
		// which gives the filter view no entries.
		parseFilter(OnlineConfig.getInstance().getStringOnlineValue(this, OnlineConfig.getInstance().DEV
				+ "coffeeFilter",
				"{\"filter_elements\":[]}"));
		filterView.setData(filterElements);
		filterView.setOnFilterListener(filterListener);

		findViewById(R.id.coffeehouse_add_btn).setOnClickListener(clickListener);
		titleBar = (PageTitleBar) findViewById(R.id.mycafehouse_pagetitlebar);
		viewPager = (NoScrollViewPager) findViewById(R.id.mycafehouse_viewpager);

		// The title bar starts on tab 0 and selectedTab is reset to match.
		titleBar.setTitles(getTabTitles(), 0);
		selectedTab = 0;
		titleBar.setOnTitleClickListener(new CoffeeHomeTitleClickListener(this));
		viewPager.setOnPageChangeListener(new CoffeeHomePageChangeListener(this));
		// Fragment order fixes the tab indices: 0 is new posts, 1 is followed posts.
		pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), createFragments());
		viewPager.setAdapter(pagerAdapter);
		if (openMessageTab) {
			viewPager.setCurrentItem(TAB_FOLLOW);
		}
	}

	/** 点击事件监听 */
	private View.OnClickListener clickListener = new CoffeeHomeClickListener(this);
	/**
	 * These listeners are field initializers, so they exist from construction and are ready when
	 * initViews attaches them during onCreate.
	 */
	private HeadBar.HeadBarClickListener headBarListener = new CoffeeHomeHeadBarClickListener(this);

	@Override
	public void onBackPressed() {
		dismissFilter();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// Voice playback is stopped whenever the screen leaves the foreground.
		super.onPause();
		if (VoicePlayer.getInstance().isPlaying()) {
			VoicePlayer.getInstance().onPlaybackFinished();
		}
	}

	public void onEvent(NewMessageNotifyEvent event) {
		if (event != null) {
			hasNewMessage = event.haveNewMessage;
			// The icon change is posted to the main handler because this EventBus calls onEvent on
			// the posting thread.
			CourserApplication.getMainHandler().post(new MessageIconUpdater(this));
		}
	}

	@Override
	protected void onResume() {
		// Each return to the screen rechecks messages through a posted runnable.
		super.onResume();
		checkNewMessage();
		selectedTab = pendingTab;
	}

	/** 检查消息 */
	public void checkNewMessage() {
		CourserApplication.getMainHandler().post(new CheckNewMessageRunnable(this));
	}

	/** 注销事件 */
	@Override
	protected void onDestroy() {
		// A showing popup is dismissed before the activity is torn down, so its window is not left
		// attached.
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
		}
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/** 切换已读未读消息资源 */
	void updateMessageIcon(boolean hasNewMessage) {
		// Skips the update when the activity is finishing or the button is not bound yet. A new
		// message sets openMessageTab and shows the new-message icon. No new message restores the
		// normal icon but leaves openMessageTab unchanged.
		if (CoffeeHomeActivity.this == null || isFinishing() || filterButton == null) {
			return;
		}

		if (hasNewMessage) {
			this.openMessageTab = hasNewMessage;
			filterButton.setImageResource(R.drawable.home_nav_message_new);
		} else {
			filterButton.setImageResource(R.drawable.home_nav_message_normal);
		}
	}

	/**
	 * With show_filter, the title gets a 10x5 dp arrow, expansion or fold, with 4 dp padding.
	 * Without it, the drawables are removed only when title is non-null.
	 */
	public void setTitleState(String title, boolean isExpended, boolean show_filter) {
		if (show_filter) {
			// The two filter branches differ only in the drawable: expansion when expanded, fold
			// when folded.
			if (isExpended) {
				if (title != null) {
					headBar.getTitleTextView().setText(title + "");
				}

				Drawable filterExpansion = getResources().getDrawable(R.drawable.coffee_filter_expansion);
				filterExpansion.setBounds(0, 0, DeviceUtils.dip2px(this, 10), DeviceUtils.dip2px(this, 5));
				headBar.getTitleTextView().setCompoundDrawablePadding(DeviceUtils.dip2px(this, 4));
				headBar.getTitleTextView().setCompoundDrawables(null, null, filterExpansion, null);
			} else {
				if (title != null) {
					headBar.getTitleTextView().setText(title + "");
				}
				Drawable filterFold = getResources().getDrawable(R.drawable.coffee_filter_fold);
				filterFold.setBounds(0, 0, DeviceUtils.dip2px(this, 10), DeviceUtils.dip2px(this, 5));
				headBar.getTitleTextView().setCompoundDrawablePadding(DeviceUtils.dip2px(this, 4));
				headBar.getTitleTextView().setCompoundDrawables(null, null, filterFold, null);
			}
		} else {
			if (title != null) {
				headBar.getTitleTextView().setText(title + "");
				headBar.getTitleTextView().setCompoundDrawablePadding(DeviceUtils.dip2px(this, 4));
				headBar.getTitleTextView().setCompoundDrawables(null, null, null, null);
			}
		}
	}

	private CoffeeFilterView.OnCoffeeFilterListener filterListener = new CoffeeFilterListener(this);

	private void parseFilter(String jsonString) {
		// Gson throws on malformed JSON; on success the parsed list replaces filterElements
		// wholesale.
		Gson gson = new Gson();
		filterElements = gson.fromJson(jsonString, FilterSection.class).getFilterElements();
	}

	private void prepareFilterPopup(View anchor) {
		// Built on first use only, at full screen width and content height; its content view is
		// set later in showFilterPopup.
		if (filterPopup == null) {
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			filterPopup = new PopupWindow(null, outMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private void dismissFilter() {
		// Hides only the filter view, and only when both the popup and the view are showing; the
		// popup itself is not dismissed here.
		if (filterPopup != null && filterPopup.isShowing()) {
			if (filterView != null && filterView.isShowing()) {
				filterView.hide();
			}
		}
	}

	final void showFilterPopup(View anchor) {
		// Stops playback, then shows the filter view inside the popup and drops the popup below
		// the header bar, not below the anchor argument. Dismissal goes to a
		// CoffeeHomeDismissListener built with this activity.
		if (VoicePlayer.getInstance().isPlaying()) {
			VoicePlayer.getInstance().onPlaybackFinished();
		}
		if (filterView == null) {
			filterView = new CoffeeFilterView(this);
			filterView.setOnFilterListener(filterListener);
		}

		prepareFilterPopup(anchor);
		filterView.popupWindow = filterPopup;
		filterView.show();
		filterView.setFocusable(true);
		filterView.setFocusableInTouchMode(true);
		filterPopup.setContentView(filterView);
		filterPopup.setTouchable(true);
		filterPopup.setFocusable(true);
		filterPopup.setOutsideTouchable(true);
		filterPopup.update();
		ColorDrawable dw = new ColorDrawable(0x00000000);
		filterPopup.setBackgroundDrawable(dw);
		filterPopup.showAsDropDown(headBar);
		filterPopup.setOnDismissListener(new CoffeeHomeDismissListener(this));
	}

	private List<Fragment> createFragments() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new NewPostFragment());
		fragments.add(new FollowPostFragment());
		return fragments;
	}

	private String[] getTabTitles() {
		String[] title = { getResources().getString(R.string.coffee_new),
				getResources().getString(R.string.coffee_follow) };
		return title;
	}

	public void onEvent(RedPointEvent event) {
		// A null event is ignored. When isHasNoMessage() returns true, the indicator icon is shown
		// at the event's tab index; otherwise that index's icon is hidden.
		if (event == null) {
			return;
		}
		if (event.isHasNoMessage()) {
			titleBar.showIndicatorIcon(event.getIndex(), R.drawable.nav_prompt_new);
		} else {
			titleBar.hideIndicatorIcon(event.getIndex());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to UMShareAPI so share flows started from this screen can
		// complete.
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
