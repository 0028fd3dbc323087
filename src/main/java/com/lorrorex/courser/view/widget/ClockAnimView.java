/*
 * Turns two child views, found after inflation, as clock hands: the minute view makes one turn per
 * second and the hour view one per 12 seconds, both repeating forever. setAngleByProgress poses
 * the hands and stores the angles, so a later startAnim continues from that pose. stopAnim cancels
 * the set and zeroes the stored angles.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.MyLogger;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class ClockAnimView extends FrameLayout {
	private static final String TAG = "ClockAnimView";
	private static final long MINUTE_DURATION_MS = 1 * 1000;
	private static final long HOUR_DURATION_MS = 12 * 1000;

	private View hourView;
	private View minuteView;
	private float hourAngle;
	private float minuteAngle;

	private AnimatorSet animatorSet;

	public ClockAnimView(Context context) {
		super(context);
	}

	public ClockAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClockAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		// Hand views are found only here, so a ClockAnimView built in code without inflation keeps
		// them null.
		bindViews();
	}

	private void bindViews() {
		hourView = this.findViewById(R.id.clock_hour);
		minuteView = this.findViewById(R.id.clock_minite);
	}

	/**
	 * Starts from the angles last stored by setAngleByProgress, or from 0 after stopAnim or on
	 * first use.
	 */
	public void startAnim() {
		MyLogger.i(TAG, "startAnim");
		ObjectAnimator hourAnim = createRotationAnimator(hourView, HOUR_DURATION_MS, hourAngle);
		ObjectAnimator minuteAnim = createRotationAnimator(minuteView, MINUTE_DURATION_MS, minuteAngle);
		animatorSet = new AnimatorSet();
		animatorSet.playTogether(hourAnim, minuteAnim);
		animatorSet.start();
	}

	public void stopAnim() {
		MyLogger.i(TAG, "stopAnim");
		if (animatorSet != null) {
			animatorSet.cancel();
		}
		// Only the stored angles are reset; the views keep their current rotation until the next
		// pose or start.
		hourAngle = 0.0f;
		minuteAngle = 0.0f;
	}

	private ObjectAnimator createRotationAnimator(View target, long duration, float startAngle) {
		// Runs from startAngle to startAngle + 360 and restarts, so each cycle is exactly one full
		// turn from the starting pose.
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", new float[]{startAngle, startAngle + 360});
		animator.setDuration(duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.setRepeatMode(ObjectAnimator.RESTART);
		return animator;
	}

	/**
	 * progress counts minute-hand turns: 1.5 gives a minute angle of 540 % 360 = 180 and an hour
	 * angle of 540 / 12 = 45 degrees.
	 */
	public void setAngleByProgress(float progress) {
		hourAngle = (360 * progress / 12) % 360;
		minuteAngle = 360 * progress % 360;
		ViewHelper.setRotation(minuteView, minuteAngle);
		ViewHelper.setRotation(hourView, hourAngle);
	}
}
