/*
 * A text block that is cut to maxCollapsedLines and can be switched to full height with an
 * animated resize. setText and bindText mark the view for remeasuring. The next onMeasure measures
 * both the full and the cut text, records both heights and shows the toggle only when the text has
 * more lines than the limit. A click flips expanded, saves the new state in the bound
 * SparseBooleanArray, and runs ExpandAnimation while touches to the children are intercepted.
 */
package com.lorrorex.courser.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.AppStyleables;
import com.lorrorex.courser.CourserApplication;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	private static final int DEFAULT_MAX_LINES = 8;
	private static final int DEFAULT_ANIM_DURATION = 300;
	private static final float DEFAULT_ALPHA = 0.7f;

	private static boolean isHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * 更新文本的view
	 */
	protected TextView contentText;

	/**
	 * 切换view
	 */
	protected TextView toggleView;

	/**
	 * 切换状态
	 */
	private boolean expanded = true;

	/**
	 * view高度
	 */
	private int collapsedHeight;
	/**
	 * Extra height subtracted from the text's max height on each animation frame. It is set after
	 * layout by the runnable posted in onMeasure.
	 */
	int maxHeightOffset;
	private int fullTextHeight;
	private boolean needsRemeasure;
	/**
	 * 最大展示行数（谨慎使用）
	 */
	private int maxCollapsedLines;

	/**
	 * 动画时长
	 */
	private int animDuration;
	float collapsedAlpha;

	private Drawable expandIcon;
	private Drawable collapseIcon;

	private boolean animateAlpha = false;

	/**
	 * 当前点击展开文本的状态（用来保存与恢复用）
	 */
	private SparseBooleanArray expandStates;
	private int position;

	boolean interceptTouch;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// 动画期间拦截子视图的触摸事件
		return interceptTouch;
	}

	/**
	 * Reads no attributes, so the line limit, the duration and the collapsed alpha stay at zero.
	 */
	public ExpandableTextView(Context context) {
		super(context);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(attrs);
	}

	@TargetApi(11)
	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(attrs);
	}

	/**
	 * Attributes are read by position in the styleable array: 0 is the line limit (default 8), 1
	 * the duration in ms (default 300), 2 the collapsed alpha (default 0.7), and 3 and 4 the icons
	 * for the two toggle states. The TypedArray is recycled after all five are read.
	 */
	private void readAttributes(AttributeSet attrs) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.PageTitleBarStyleables.ExpandableTextView);

		maxCollapsedLines = a.getInt(0, DEFAULT_MAX_LINES);
		animDuration = a.getInt(1, DEFAULT_ANIM_DURATION);
		collapsedAlpha = a.getFloat(2, DEFAULT_ALPHA);
		expandIcon = a.getDrawable(3);
		collapseIcon = a.getDrawable(4);

		a.recycle();
	}

	private void findViews() {
		contentText = (TextView) findViewById(R.id.expandable_text);
		contentText.setOnClickListener(this);
		toggleView = (TextView) findViewById(R.id.expand_collapse);
		updateToggleView(expanded);
		toggleView.setOnClickListener(this);
	}

	@Override
	protected void onFinishInflate() {
		findViews();
	}

	private void updateToggleView(boolean expanded) {
		toggleView.setText(expanded ? getResources().getString(R.string.expand_all) : getResources().getString(R.string.unexpand_all));
		toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, expanded ? expandIcon : collapseIcon, null);
	}

	@TargetApi(11)
	final void applyAlpha(View view, float alpha) {
		if (animateAlpha) {
			if (isHoneycomb()) {
				view.setAlpha(alpha);
			} else {
				AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
				alphaAnimation.setDuration(0);
				alphaAnimation.setFillAfter(true);
				view.startAnimation(alphaAnimation);
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Runs once per setText. The text is first measured with no line limit and with the toggle
		// hidden, so text within the limit keeps its natural height. With a limit of 8, a 12-line
		// text records fullTextHeight, is cut to 8 lines, shows the toggle and is measured again.
		// collapsedHeight is the whole view's height at that point.
		if (needsRemeasure && getVisibility() != View.GONE) {
			needsRemeasure = false;
			toggleView.setVisibility(GONE);
			contentText.setMaxLines(Integer.MAX_VALUE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if (contentText.getLineCount() > maxCollapsedLines) {
				fullTextHeight = measureTextHeight(contentText);
				contentText.setMaxLines(maxCollapsedLines);
				toggleView.setVisibility(VISIBLE);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				final int cutTextHeight = contentText.getMeasuredHeight();
				// Posted so the offset is set after layout, using the cut text height. The offset
				// is later subtracted from the max height during the animation.
				contentText.post(new Runnable() {
					@Override
					public void run() {
						maxHeightOffset = getPaddingBottom() > 0 ?
								measureTextHeight(contentText) + getPaddingBottom() - cutTextHeight : 0;
					}
				});
				collapsedHeight = getMeasuredHeight();
				// When expanded is false the full text is shown, so the limit is lifted again and
				// the view is measured a third time.
				if (!expanded) {
					contentText.setMaxLines(Integer.MAX_VALUE);
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private static int measureTextHeight(TextView tv) {
		// The top of the line after the last one equals the total height of all lines, and the
		// compound padding is added to it. This needs a text layout, so call it only after
		// measuring.
		return (tv.getLayout().getLineTop(tv.getLineCount())) + tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom();
	}

	/**
	 * Needs onFinishInflate to have run and the layout parameters to be set. Empty text hides the
	 * whole view.
	 */
	public void setText(CharSequence text) {
		needsRemeasure = true;
		contentText.setText(text);
		clearAnimation();
		updateToggleView(expanded);
		setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		requestLayout();
	}

	/**
	 * Positions missing from states read as true. The array is kept and written on each click, so
	 * reused list rows keep each position's own state.
	 */
	public void bindText(CharSequence text, SparseBooleanArray states, int position) {
		this.expandStates = states;
		this.position = position;
		boolean bindExpand = states.get(position, true);
		clearAnimation();
		expanded = bindExpand;
		updateToggleView(expanded);
		setText(text);
		getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		requestLayout();
	}

	public CharSequence getText() {
		return contentText == null ? "" : contentText.getText();
	}

	@Override
	public void onClick(View v) {
		// Does nothing while the toggle is hidden, which happens when the text fits within the
		// limit.
		if (toggleView.getVisibility() == View.VISIBLE) {
			expanded = !expanded;
			updateToggleView(expanded);
			if (expandStates != null) {
				expandStates.put(position, expanded);
			}

			interceptTouch = true;

			Animation anim = null;
			if (expanded) {
				anim = new ExpandAnimation(this, getHeight(), collapsedHeight);
			} else {
				// Grows by the hidden part of the text. A view of 300, a full text of 480 and a
				// shown text of 240 give an end height of 300 + 480 - 240 = 540.
				anim = new ExpandAnimation(this, getHeight(), getHeight() + fullTextHeight - contentText.getHeight());
			}
			anim.setFillAfter(true);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					interceptTouch = false;
				}
			});
			clearAnimation();
			startAnimation(anim);
			CourserApplication.getAnalytics().onEvent("TeacherData");
		}
	}

	protected class ExpandAnimation extends Animation {
		private final int startHeight;
		private final int endHeight;
		private final View targetView;

		public ExpandAnimation(View targetView, int startHeight, int endHeight) {
			this.targetView = targetView;
			this.startHeight = startHeight;
			this.endHeight = endHeight;
			setDuration(animDuration);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			// Interpolates linearly between the two heights: from 200 to 400 at time 0.5 gives
			// 300, and the text's max height becomes 300 minus maxHeightOffset. Alpha is faded
			// only when collapsedAlpha is not 1.
			int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
			contentText.setMaxHeight(newHeight - maxHeightOffset);
			if (Float.compare(collapsedAlpha, 1.0f) != 0) {
				applyAlpha(contentText, collapsedAlpha + (1.0f - collapsedAlpha) * interpolatedTime);
			}
			targetView.getLayoutParams().height = newHeight;
			targetView.requestLayout();
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}
}
