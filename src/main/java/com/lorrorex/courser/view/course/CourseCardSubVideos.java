/*
 * Lists a course's sub-videos as stacked rows inside a container, and hides the whole view when
 * the list is null or empty. Each setData call rebuilds the container from scratch. Row views are
 * cached by list index: an existing one is reused and rebound, a missing one is inflated and
 * stored. Null entries in the list are skipped, so their cache slots keep whatever they held.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.CourseSubVideo;

import java.util.ArrayList;
import java.util.List;

public class CourseCardSubVideos extends LinearLayout {
	private List<CourseSubVideo> videos;
	private LinearLayout itemContainer;
	private List<CourseCardSubVideoItem> itemViews;

	public CourseCardSubVideos(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseCardSubVideos(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public void setData(List<CourseSubVideo> subVideos) {
		videos = subVideos;
		refreshItems();
	}

	private void refreshItems() {
		// Any earlier rows stay in the container when the list is empty, because only the
		// visibility changes.
		if (videos == null || videos.size() == 0) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			if (itemViews == null) {
				itemViews = new ArrayList<CourseCardSubVideoItem>();
			}
			// Cached rows may still be children from the last bind, and a view cannot be added to
			// a second parent, so every row is detached before the loop adds them back.
			itemContainer.removeAllViews();
			for (int i = 0; i < videos.size(); i++) {
				CourseSubVideo courseSubVideo = videos.get(i);
				if (courseSubVideo != null) {
					// reuse an already inflated item view where one exists
					CourseCardSubVideoItem itemView = itemViews.size() > i ? itemViews.get(i) : null;
					if (itemView == null) {
						// Inflating with a null root gives a detached row. The cast assumes the
						// layout's root element is a CourseCardSubVideoItem.
						itemView = (CourseCardSubVideoItem) View.inflate(getContext(), R.layout.view_course_courseviewsubvideoitem, null);
						// Pads with nulls so set(i) is valid even when earlier indices were
						// skipped. For example, list [null, v] with an empty cache: at i = 1 the
						// cache is padded to size 2, then slot 1 gets the new row.
						while (itemViews.size() <= i) {
							itemViews.add(null);
						}
						itemViews.set(i, itemView);
					}
					itemView.setData(courseSubVideo);
					itemContainer.addView(itemView);
				}
			}
		}
	}

	private void initViews() {
		itemContainer = (LinearLayout) findViewById(R.id.view_course_coursecard_sub_video_item_container);
	}
}
