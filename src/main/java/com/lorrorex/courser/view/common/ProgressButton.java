/*
 * Draws a custom download button as a rounded rectangle with centered text, driven by three texts:
 * initial, downloading and browsing. Callers switch to downloading with setDownloadingState and
 * then feed setProgress. While downloading, onDraw covers the unfinished part with a translucent
 * white strip. Once progress equals max, the button switches itself to the browsing look. Colors,
 * text and progress are fields that the setters change and onDraw reads each frame. Touches darken
 * the colors while the button is pressed and report a click through ProgressButtonClickListener on
 * release.
 */
package com.lorrorex.courser.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ParamsUtil;

/**
 * Lint's DrawAllocation warning is suppressed because onDraw builds new Paint and RectF objects on
 * every frame.
 */
@SuppressLint("DrawAllocation")
public class ProgressButton extends View {
	private ProgressButtonClickListener clickListener;
	private int max;
	private int progress;
	private int backgroundColor;
	private int foregroundColor;
	private int textColor = 0xffffffff;
	private float textSize = 20;
	private String text;
	private int cornerRadius = 8;

	private Paint.FontMetrics fontMetrics;
	private Paint paint;

	/**
	 * onDraw picks its drawing branch by comparing text with these strings, so setText with any
	 * other value draws only the base color and the text.
	 */
	public final String initialText = "免费下载讲义";
	public final String downloadingText = "正在下载";
	public final String browsingText = "浏览讲义";

	/**
	 * 初始化变量
	 * @param context
	 * @param attribute
	 */
	public ProgressButton(Context context, AttributeSet attribute) {
		super(context, attribute);
		initDefaults(context, attribute);
	}

	public ProgressButton(Context context, AttributeSet attribute, int defStyle) {
		super(context, attribute, defStyle);
		initDefaults(context, attribute);
	}

	private void initDefaults(Context context, AttributeSet attribute) {
		backgroundColor = getResources().getColor(R.color.myorder_order_status_text_color);
		foregroundColor = getResources().getColor(R.color.myorder_order_status_text_color);
		textColor = 0xffffffff;
		max = 100;
		progress = 0;
		text = initialText;
		textSize = ParamsUtil.spToPx(13);
	}

	/**
	 * 画出进度条
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(5);

		//底色
		RectF background = new RectF(0, 0, getWidth(), getHeight());
		paint.setColor(backgroundColor);
		canvas.drawRoundRect(background, cornerRadius, cornerRadius, paint);

		//进度色
		paint.setColor(foregroundColor);
		// Reaching max while downloading switches to browsing. setBrowseState changes text, so the
		// browsing branch below also runs in this same frame. That branch still uses the
		// foreground color read before the switch, and the postInvalidate in setBrowseState then
		// repaints with the new colors.
		if (downloadingText.equals(text)) {
			if (progress == max) {
				setBrowseState();
			}

			Paint highlightPaint = new Paint();
			highlightPaint.setAntiAlias(true);
			highlightPaint.setStrokeWidth(5);
			//高亮
			highlightPaint.setColor(0xaaffffff);
			// The highlight covers the span from the progress point to the right edge. The product
			// is taken before the integer division: width 200, progress 30 and max 100 give a left
			// edge of 6000 / 100 = 60.
			RectF highlight = new RectF(getWidth() * progress / max, 0, getWidth(), getHeight());
			canvas.drawRect(highlight, highlightPaint);
		}
		if (browsingText.equals(text)) {
			// The bar is inset by one pixel on each side and is as wide as the progress fraction,
			// so it fills the button only when progress equals max, as it does after the automatic
			// switch.
			RectF foreground = new RectF(1, 1, getWidth() * progress / max - 1, getHeight() - 1);
			canvas.drawRoundRect(foreground, cornerRadius, cornerRadius, paint);
		}

		//文字
		if (!"".equals(text) && text != null) {
			paint.setTextSize(textSize);
			fontMetrics = paint.getFontMetrics();
			paint.setColor(textColor);
			// Centers the text vertically: height 40, ascent -12 and descent 4 give 20 - 4 + 8 =
			// 24, so the glyphs span 12 to 28 around the middle at 20.
			float textBaseY = getHeight() / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
			canvas.drawText(text, (getMeasuredWidth() - paint.measureText(text)) / 2, textBaseY, paint);
		}
	}

	/**
	 * 功能说明, 设置为下载状态
	 * @return void
	 */
	public void setDownloadingState() {
		backgroundColor = getResources().getColor(R.color.myorder_order_status_text_color);
		foregroundColor = getResources().getColor(R.color.myorder_order_status_text_color);
		text = downloadingText;
		postInvalidate();
	}

	/**
	 * 功能说明, 设置为浏览状态
	 * @return void
	 */
	public void setBrowseState() {
		backgroundColor = getResources().getColor(R.color.myorder_order_status_text_color);
		foregroundColor = 0xffffffff;
		textColor = getResources().getColor(R.color.myorder_order_status_text_color);
		text = browsingText;
		postInvalidate();
	}

	/**
	 * 功能说明, 设置最大值
	 * @return void
	 */
	public void setMax(int max) {
		// Only stores the value: progress is not clamped to it and nothing is redrawn, so set it
		// before sending progress updates.
		this.max = max;
	}

	/**
	 * 功能说明, 设置文字
	 * @return void
	 */
	public void setText(String text) {
		this.text = text;
		postInvalidate();
	}

	/**
	 * 功能说明, 设置前景色
	 * @return void
	 */
	public void setForeground(int color) {
		this.foregroundColor = color;
	}

	/**
	 * 功能说明, 设置背景色
	 * @return void
	 */
	@Override
	public void setBackgroundColor(int color) {
		// Overrides View.setBackgroundColor without calling super, so it only changes the fill
		// that onDraw paints, and the change shows on the next redraw.
		this.backgroundColor = color;
	}

	/**
	 * 功能说明, 设置文字大小
	 * @return void
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 功能说明, 设置文字颜色
	 * @return void
	 */
	public void setTextColor(int color) {
		this.textColor = color;
		postInvalidate();
	}

	/**
	 * 功能说明, 设置进度值
	 * @return void
	 */
	public void setProgress(int progress) {
		// Values above max are dropped rather than clamped; negative values pass through.
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	/**
	 * 功能说明, 获取文字
	 * @return String
	 */
	public String getText() {
		return text;
	}

	/**
	 * 功能说明, 获取最大值
	 * @return int
	 */
	public int getMax() {
		return max;
	}

	/**
	 * 功能说明, 获取进度值
	 * @return int
	 */
	public int getProgress() {
		return progress;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Subtracting 0x33000000 lowers the alpha byte by 0x33 to give a pressed look.
			// ACTION_UP or ACTION_CANCEL adds the same amount back, so the steps must stay paired.
			backgroundColor = backgroundColor - 0x33000000;
			foregroundColor = foregroundColor - 0x33000000;
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			backgroundColor = backgroundColor + 0x33000000;
			foregroundColor = foregroundColor + 0x33000000;
			postInvalidate();
			clickListener.onButtonClick();
			break;
		case MotionEvent.ACTION_CANCEL:
			backgroundColor = backgroundColor + 0x33000000;
			foregroundColor = foregroundColor + 0x33000000;
			postInvalidate();
			break;
		}
		// Returning true for every event, ACTION_DOWN included, is what lets the view receive the
		// later ACTION_UP or ACTION_CANCEL of the same gesture.
		return true;
	}

	/**
	 * <p>
	 * Description:监听点击事件
	 * </p>
	 * @param clickListener
	 */
	public void setOnProgressButtonClickListener(ProgressButtonClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface ProgressButtonClickListener {
		/**
		 * 按钮被单击
		 */
		public void onButtonClick();
	}
}
