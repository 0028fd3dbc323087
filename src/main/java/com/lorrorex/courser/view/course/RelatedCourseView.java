/*
 * Shows a related course as a cover image above a title, and opens that course's main page when
 * the whole view is tapped. Every constructor runs initViews, which inflates the layout and
 * registers the click listener. setData binds only non-null courses and keeps the last one for the
 * click.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.PageNavigator;

public class RelatedCourseView extends LinearLayout implements View.OnClickListener {

	private ImageView coverImage;

	private TextView titleText;

	private Course course;

	public RelatedCourseView(Context context) {
		super(context);
		initViews();
	}

	public RelatedCourseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public RelatedCourseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_related_courseview, this);
		coverImage = (ImageView) findViewById(R.id.relatedcourseview_course_cover);
		titleText = (TextView) findViewById(R.id.relatedcourseview_course_title);

		setOnClickListener(this);
	}

	public void setData(Course course) {
		if (course != null) {
			this.course = course;
			bindCourse(this.course);
		}
	}

	/**
	 * A missing cover passes a null URL to ImageRender, along with a transparent placeholder
	 * resource.
	 */
	private void bindCourse(Course course) {
		ImageRender.getInstance().setImage(coverImage,
				course.video_cover == null ? null : course.video_cover.url,
				R.color.transparent);

		// The title is fixed to the related-course width dimension and wraps to at most two lines,
		// ending with an ellipsis.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelOffset(
						R.dimen.coursemain_relate_course_width),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		titleText.setLayoutParams(params);
		titleText.setMaxLines(2);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setText(course.video_title);

	}

	@Override
	public void onClick(View v) {
		// Before any setData, taps do nothing.
		if (course != null) {
			PageNavigator.openCourseMainDefault(getContext(), course);
		}
	}
}
