/*
 * Shows one sub-video row: a title and an icon marking new videos. The child views are looked up
 * in onFinishInflate, so setData works only on an instance inflated from its layout, never on one
 * built with the constructors alone.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.CourseSubVideo;

public class CourseCardSubVideoItem extends LinearLayout {
	private ImageView newIconView;
	private TextView titleView;

	public CourseCardSubVideoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseCardSubVideoItem(Context context) {
		super(context);
	}

	/**
	 * A null video clears the row: the icon is hidden and the title emptied. Otherwise a null or
	 * empty title shows as blank text, and new videos get the icon plus their own title size.
	 */
	public void setData(CourseSubVideo video) {
		if (video == null) {
			resetViews();
		} else {
			titleView.setText(TextUtils.isEmpty(video.sub_video_title) ? "" : video.sub_video_title);
			newIconView.setVisibility(video.isNew() ? VISIBLE : GONE);
			// getDimensionPixelSize already returns pixels, so the size is applied with
			// COMPLEX_UNIT_PX to avoid scaling it a second time.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getContext().getResources().getDimensionPixelSize((video.isNew() ? R.dimen.course_card_sub_video_new_title_size : R.dimen.course_card_sub_video_title_size)));
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		newIconView = (ImageView) findViewById(R.id.view_course_coursecard_sub_video_new_icon);
		titleView = (TextView) findViewById(R.id.view_course_coursecard_sub_video_title);
	}

	private void resetViews() {
		newIconView.setVisibility(GONE);
		titleView.setText("");
	}
}
