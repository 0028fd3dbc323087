/*
 * Backs the home list with three fixed rows: the banner and entry header at position 0, the
 * evaluation view at 1 and the study-info row at 2. From position 3 it shows one row per video in
 * contentList, or a single status row when there are no videos. Setters store their data, then
 * either push it into the header or evaluation view that getView last built and cached, or call
 * notifyDataSetChanged so the next getView applies it. The lifecycle methods reach the header only
 * after it has been built. Header builds also run a height check that hands guide offsets to the
 * fragment and posts a GuideShow event.
 */
package com.lorrorex.courser.adapter.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.bean.GuideShow;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.fragment.main.HomeFragment;
import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.model.contact.MainContentList;
import com.lorrorex.courser.model.contact.OpenEvaData;
import com.lorrorex.courser.model.contact.StudyInfoSummaryData;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.view.course.HomeItem;
import com.lorrorex.courser.view.main.HomeEvaluateView;
import com.lorrorex.courser.view.main.HomeHeaderView;
import com.lorrorex.courser.view.main.UserStudyInfoView;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeAdapter extends BaseListAdapter<Course> {
	@Override
	public Object getItem(int position) {
		return getCourse(position);
	}

	private Context context;
	private List<Banner> banners;
	private List<EntryItem> entryItems;
	private MainContentList contentList;
	private HomeHeaderView headerView;
	private HomeEvaluateView evaluateView;
	/**
	 * Receives the guide offsets in checkGuide; detach sets it to null.
	 */
	HomeFragment fragment = null;

	/**
	 * Starts at -1 so the first checkGuide call only records a height. This forces at least two
	 * header builds before the guide fires.
	 */
	private int guideHeight = -1;
	/**
	 * Cleared when the guide fires and never set back, so GuideShow is posted at most once per
	 * adapter.
	 */
	private boolean guideEnabled = true;
	/**
	 * True right after a check recorded a new height; getHeaderView uses it to decide on an
	 * immediate second check.
	 */
	private boolean guideShown;
	/**
	 * Counts checks made while AppSettings allows the guide, whether or not the guide is still
	 * enabled.
	 */
	private int guideCount = 0;
	/**
	 * Number of fixed rows before the videos; it must agree with VIDEO_OFFSET and with the
	 * positions 0 to 2 handled in getItemViewType.
	 */
	private int headerCount = 3;
	private OpenEvaData evaluateData;

	public HomeAdapter(Context context, HomeFragment fragment) {
		super(context);
		this.context = context;
		this.fragment = fragment;
	}

	public void setContentList(MainContentList contentList) {
		this.contentList = contentList;
		prepareContent();
		notifyDataSetChanged();
	}

	/**
	 * Once the header exists, banners go straight into it without rebuilding the list; before
	 * that, the notify lets getHeaderView pick them up.
	 */
	public void setBanners(List<Banner> banners) {
		this.banners = banners;
		if (headerView != null) {
			headerView.setBanners(banners);
		} else {
			notifyDataSetChanged();
		}
	}

	public void setEvaluateData(final OpenEvaData evaluateData) {
		this.evaluateData = evaluateData;
		if (evaluateView != null) {
			evaluateView.setData(this.evaluateData);
			notifyDataSetChanged();
		} else {
			notifyDataSetChanged();
		}
	}

	/**
	 * With a live header, clearing shows its default background instead of passing a null list to
	 * it.
	 */
	public void clearBanners() {
		this.banners = null;
		if (headerView != null) {
			headerView.showDefaultBackground();
		} else {
			notifyDataSetChanged();
		}
	}

	public void setEntryItems(List<EntryItem> items) {
		entryItems = items;
		if (headerView != null) {
			headerView.setEntryItems(entryItems);
		} else {
			notifyDataSetChanged();
		}
	}

	/**
	 * Calls made before the first header build do nothing, because headerView is only assigned in
	 * getHeaderView.
	 */
	public void onResume() {
		if (headerView != null) {
			headerView.startAutoScroll();
		}
	}

	public void onPause() {
		if (headerView != null) {
			headerView.stopAutoScroll();
		}
	}

	public void onDestroy() {
		if (headerView != null) {
			headerView.resetBannerPosition();
		}
	}

	/**
	 * The listener is also kept in a field, so an error view built later receives it in
	 * getErrorView.
	 */
	public void setErrorListener(BaseErrorView.ErrorRetryListener errorListener) {
		this.errorListener = errorListener;
		if (errorView != null)
			errorView.setErrorListener(errorListener);
	}

	/**
	 * The notify rebinds the status row at position 3 with the stored type.
	 */
	public void setErrorType(BaseErrorView.ErrorViewState type) {
		this.errorType = type;
		if (errorView != null)
			errorView.setErrorType(this.errorType);
		notifyDataSetChanged();
	}

	private void prepareContent() {
	}

	private List<CourseSection> sections;

	public void clearContentList() {
		this.contentList = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// For example, 5 videos give 3 + 5 = 8 rows, while a null or empty video list gives 3 + 1
		// = 4 rows, the last being the status row.
		int count = headerCount;
		if (contentList != null && contentList.videos != null
				&& contentList.videos.size() > 0) {
			count += contentList.videos.size();
		} else {
			count += 1;
		}
		return count;
	}

	public Course getCourse(int position) {
		return null;
	}

	public boolean isBannersEmpty() {
		// A null list and an empty list count as empty alike.
		return banners == null || banners.size() <= 0;
	}

	public boolean isEntryItemsEmpty() {
		return this.entryItems == null || entryItems.size() <= 0;
	}

	public boolean isStudyInfoEmpty() {
		// Reports only whether data was set, not whether the row is visible.
		return this.studyInfo == null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static final int VIEW_TYPE_HEADER = 0;
	private static final int VIEW_TYPE_STUDY_INFO = 1;
	private static final int VIEW_TYPE_COURSE = 2;
	private static final int VIEW_TYPE_VIDEO = 2;
	private static final int VIDEO_OFFSET = 3;
	private static final int VIEW_TYPE_ERROR = 3;
	private static final int VIEW_TYPE_EVALUATE = 4;

	private static final int VIEW_TYPE_COUNT = 6;

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		int result = VIEW_TYPE_COURSE;
		if (position == 0) {
			result = VIEW_TYPE_HEADER;
		} else if (position == 1) {
			result = VIEW_TYPE_EVALUATE;
		} else if (position == 2) {
			result = VIEW_TYPE_STUDY_INFO;
		} else if (position == VIDEO_OFFSET) {
			// The status row is chosen when the list or its videos are null, or the videos list is
			// empty.
			if (contentList == null || contentList.videos == null
					|| contentList.videos.size() <= 0) {
				result = VIEW_TYPE_ERROR;
			} else {
				result = VIEW_TYPE_VIDEO;
			}
		} else {
			// Positions past 3 exist only when getCount counted videos, so they are always video
			// rows.
			result = VIEW_TYPE_VIDEO;
		}
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == VIEW_TYPE_HEADER) {
			return getHeaderView(convertView);
		} else if (type == VIEW_TYPE_EVALUATE) {
			return getEvaluateView(convertView);
		} else if (type == VIEW_TYPE_STUDY_INFO) {
			return getStudyInfoView(convertView);
		} else if (type == VIEW_TYPE_ERROR) {
			return getErrorView(convertView);
		} else {
			return getCourseView(position, convertView);
		}
	}

	protected View getCourseView(int position, View convertView) {
		HomeItem item = null;
		// The list hands back a convertView from a row of the same view type, so the cast to
		// HomeItem relies on that type only ever being built here.
		if (convertView != null) {
			item = (HomeItem) convertView;
		} else {
			item = new HomeItem(context);
		}

		// Maps the list position to a video index, for example position 5 to video 2. When the
		// index is out of range, the item is returned unbound, so a reused item keeps its previous
		// content.
		if (contentList != null
				&& contentList.videos != null
				&& contentList.videos.size() > position - VIDEO_OFFSET) {
			item.setData(contentList.videos.get(position - VIDEO_OFFSET));
		}
		return item;
	}

	private UserStudyInfoView studyInfoView;
	private View studyInfoContainer;
	/**
	 * Defaults to false, so the container stays hidden until setStudyInfoVisible(true) is followed
	 * by a setStudyInfo call.
	 */
	private boolean studyInfoVisible = false;
	private StudyInfoSummaryData studyInfo;

	protected View getStudyInfoView(View convertView) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.view_home_studyinfo_item,
					null);
		}
		// Both references are looked up again on every bind, so setStudyInfo and the show or hide
		// helpers always act on the view currently on screen.
		studyInfoView = (UserStudyInfoView) view
				.findViewById(R.id.homefragment_user_study_infoview);
		studyInfoContainer = view
				.findViewById(R.id.homefragment_user_study_info_container);
		// Reapplying the stored data also sets the container's visibility from studyInfoVisible.
		if (studyInfo != null) {
			setStudyInfo(studyInfo);
		}

		return view;
	}

	public void setStudyInfo(StudyInfoSummaryData data) {
		this.studyInfo = data;
		// Visibility is applied first; the data is then pushed only if the row has been built, and
		// is otherwise applied at the next getStudyInfoView.
		if (studyInfoVisible) {
			showStudyInfo();
		} else {
			hideStudyInfo();
		}
		if (this.studyInfoView != null) {
			this.studyInfoView.setData(this.studyInfo);
		}
	}

	public void setStudyInfoVisible(boolean isVisible) {
		this.studyInfoVisible = isVisible;

		// Only hides the row; showing it waits for the next setStudyInfo call.
		if (!this.studyInfoVisible)
			hideStudyInfo();
	}

	public boolean isStudyInfoShown() {
		return this.studyInfoVisible && this.studyInfo != null;
	}

	private void showStudyInfo() {
		if (this.studyInfoContainer != null)
			this.studyInfoContainer.setVisibility(View.VISIBLE);
	}

	private void hideStudyInfo() {
		if (this.studyInfoContainer != null)
			this.studyInfoContainer.setVisibility(View.GONE);
	}

	protected View getHeaderView(View convertView) {
		// The instanceof check makes any other kind of recycled view be replaced by a freshly
		// inflated header.
		if (convertView != null && convertView instanceof HomeHeaderView) {
			headerView = (HomeHeaderView) convertView;
		} else {
			headerView = (HomeHeaderView) View.inflate(context,
					R.layout.view_home_homeheaderview, null);
		}

		// Pushes the current banners and entries on every build, nulls included, so a rebuilt
		// header matches the adapter's fields.
		headerView.setBanners(banners);
		headerView.setEntryItems(entryItems);
		// Worked case: the first build records height h. If the second build sees h again, the
		// guide fires; if it sees a new height, that height is stored. By the third build
		// guideCount is above 2, so when it stores a new height the second call compares it with
		// itself and the guide fires.
		checkGuide();
		if (guideCount > 2 && guideShown)
			checkGuide();
		return headerView;
	}

	protected View getEvaluateView(View convertView) {
		if (convertView != null && convertView instanceof HomeEvaluateView) {
			evaluateView = (HomeEvaluateView) convertView;
		} else {
			evaluateView = (HomeEvaluateView) View.inflate(context, R.layout.view_home_evaluateview, null);
		}
		if (evaluateData != null) {
			evaluateView.setData(evaluateData);
		}
		return evaluateView;
	}

	// Shows the guide once the header height is the same on two consecutive checks
	private void checkGuide() {
		if (AppSettings.getInstance(context).shouldShowGuide()) {
			guideCount++;
			if (guideEnabled) {
				// Equal heights on consecutive checks are taken as the header having settled, and
				// only then are its guide offsets read.
				if (guideHeight == headerView.getHeight()) {
					guideShown = false;
					guideEnabled = false;
					int top = headerView.getmGuideTop();
					int left = headerView.getmGuideLeft();
					// The fragment receives the offsets before the event is posted.
					fragment.setGuideOffsets(guideHeight, top, left);
					EventBus.getDefault().post(new GuideShow());
				} else {
					guideShown = true;
					guideHeight = headerView.getHeight();
				}
			}
		}
	}

	/**
	 * Holds either courses or live courses under one category, with count giving the number of
	 * two-item rows.
	 */
	private class CourseSection {

		private int position;
		private CourseCategory type;

		private List<Course> courses;
		private List<LiveCourse> liveCourses;
		private String title;
		private int count;

		public CourseSection() {
			super();
		}

		public CourseSection(CourseCategory type) {
			super();
			this.type = type;
		}

		public void setType(CourseCategory type) {
			this.type = type;
		}

		public CourseCategory getType() {
			return type;
		}

		public void setCourses(List<Course> courses) {
			this.courses = courses;
			count = 0;
			if (this.courses != null) {
				// Rounds up for an odd size: 5 courses give 2 + 1 = 3 rows, 4 give 2, and null
				// gives 0.
				count = (this.courses.size() % 2 == 0 ? this.courses.size() / 2
						: this.courses.size() / 2 + 1);
			}
		}

		public List<Course> getCourses() {
			return courses;
		}

		public void setLiveCourses(List<LiveCourse> liveCourses) {
			this.liveCourses = liveCourses;
			// Recomputes count from live courses alone, so whichever list setter ran last decides
			// count.
			count = 0;
			if (this.liveCourses != null) {
				count = (this.liveCourses.size() % 2 == 0 ? this.liveCourses
						.size() / 2 : this.liveCourses.size() / 2 + 1);
			}
		}

		public List<LiveCourse> getLiveCourses() {
			return liveCourses;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}

		public int getLastPosition() {
			// For example, position 4 with count 3 gives 4 + 3 + 1 = 8.
			return position + count + 1;
		}

		public int getCount() {
			return count;
		}
	}

	public enum CourseCategory {
		CourseCategoryHot,
		CourseCategoryNew,
		CourseCategorySuggest, // 推荐课
		CourseCategoryLive, // 直播课
	}

	public void detach() {
		this.fragment = null;
	}

	private BaseErrorView.ErrorRetryListener errorListener;
	/**
	 * Starts in Loading, so the status row shows the loading state until setErrorType is called.
	 */
	private BaseErrorView.ErrorViewState errorType = BaseErrorView.ErrorViewState.Loading;
	private DefaultErrorView errorView;

	protected View getErrorView(View convertView) {
		if (convertView != null && convertView instanceof DefaultErrorView) {
			errorView = (DefaultErrorView) convertView;
		} else {
			errorView = new DefaultErrorView(context);
		}

		// The height is fixed at 250dp whatever the list height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(context, 250));
		errorView.setLayoutParams(lp);
		// The stored type and listener are reapplied on each bind, so a recycled status view shows
		// the latest state.
		errorView.setErrorType(errorType);
		errorView.setErrorListener(errorListener);
		return errorView;
	}

}
