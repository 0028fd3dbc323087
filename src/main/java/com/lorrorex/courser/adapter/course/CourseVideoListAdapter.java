/*
 * Shows the videos of a VideoListData as rows, choosing for each item between a live-status row
 * and a course card by the course's is_live flag. setVideoList replaces the whole data set and
 * refreshes the view. Count and lookups read straight from that object and treat a missing object
 * or missing video list as empty. getView recycles a convert view only when its kind matches the
 * chosen row type; otherwise it builds a fresh one. It also tells the last row that it is last,
 * for its divider.
 */
package com.lorrorex.courser.adapter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.VideoListData;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.course.CourseCard;
import com.lorrorex.courser.view.videolive.LiveView;

/**
 * 课程回放视频列表适配器, 包含已经结束的直播课程的adapter
 * 
 */
public class CourseVideoListAdapter extends BaseListAdapter<Course> {
	/**
	 * View type ids returned by getItemViewType. Live rows are LiveView instances; course rows are
	 * inflated course cards.
	 */
	private static final int VIEW_TYPE_LIVE = 0;
	private static final int VIEW_TYPE_COURSE = 1;
	VideoListData videoList;

	@Override
	public Object getItem(int arg0) {
		return getCourse(arg0);
	}

	public CourseVideoListAdapter(Context context) {
		super(context);
	}

	// 保存数据
	public void setVideoList(VideoListData videoList) {
		this.videoList = videoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (videoList == null || videoList.getVideos() == null) ? 0 : videoList.getVideos().size();
	}

	public Course getCourse(int position) {
		// Bounds-checked lookup: returns null for a position past the end, e.g. position 3 in a
		// list of 3, instead of throwing.
		return (!(videoList == null || videoList.getVideos() == null) && videoList.getVideos().size() > position) ? videoList.getVideos()
				.get(position) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// A course with is_live set gives a live row; with no data the type falls back to course.
		return (videoList != null && videoList.getVideos().size() > 0) ? (videoList.getVideos().get(position).is_live ? VIEW_TYPE_LIVE : VIEW_TYPE_COURSE) : VIEW_TYPE_COURSE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		// A convert view of the wrong kind, e.g. a CourseCard handed back for a live row, is
		// dropped and replaced, so the casts below match the type.
		View rowView = (convertView == null) 
				? (viewType == VIEW_TYPE_LIVE ? new LiveView(context) : View.inflate(context, R.layout.view_course_coursecard, null))
				: (viewType == VIEW_TYPE_LIVE && convertView instanceof CourseCard ? new LiveView(context)
						: (viewType == VIEW_TYPE_COURSE && convertView instanceof LiveView ? View.inflate(context, R.layout.view_course_coursecard, null) : convertView));

		if (viewType == VIEW_TYPE_LIVE) {
			// 加载直播状态
			Course course = getCourse(position);
			if (rowView instanceof LiveView && course != null) {
				LiveView liveView = (LiveView) rowView;
				liveView.setData(AppUtils.getInitLiveCourseData(course));
				// True only for the last row, e.g. position 4 of 5, so the row can change its
				// divider at the end of the list.
				liveView.setDivider(position == getCount() - 1 ? true : false);

			}
		} else {
			// 加载课程回放视频列表
			Course course = getCourse(position);
			if (rowView instanceof CourseCard) {
				CourseCard row = (CourseCard) rowView;
				row.setSubjectName(course.video_subject_name);
				row.setData(course);
				row.setDivider(position == getCount() - 1 ? true : false);
			}
		}

		return rowView;
	}

}
