/*
 * Builds a settings row entirely in code: a name, a single-line value that is right-aligned and
 * takes the leftover width, and a ">" arrow. A one-pixel divider is painted after the children.
 * The name comes from android:text in XML or from setLeftText. The value and arrow change through
 * the setters. disableClick hides the arrow and drops the click handler.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置项：左边是名称（取自 android:text），右边是值，最右边是箭头，底部是分割线
 */
public class LeftRightView extends LinearLayout {

    private TextView leftTextView;
    private TextView rightTextView;
    private TextView arrowView;
    private final Paint dividerPaint = new Paint();
    /**
     * Read in dispatchDraw; only setDividerVisible changes it.
     */
    private boolean dividerVisible = true;

    public LeftRightView(Context context) {
        super(context);
        init(context, null);
    }

    public LeftRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15 dp in pixels, e.g. 30 px at density 2.0; the arrow later gets half of it as left
        // padding.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        // The default side padding is added only when XML gave neither left nor right padding, so
        // any declared side padding is kept.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(padding, 0, padding, 0);
        }
        // A 48 dp minimum; taller content still makes the row taller.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        setWillNotDraw(false);
        dividerPaint.setColor(Color.parseColor("#E5E5E5"));

        leftTextView = createText(context, Color.parseColor("#333333"));
        addView(leftTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightTextView = createText(context, Color.parseColor("#999999"));
        rightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightTextView.setSingleLine(true);
        // Width 0 with weight 1 lets the value take all the space the name and arrow leave, which
        // pushes the arrow to the right edge.
        addView(rightTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        arrowView = createText(context, Color.parseColor("#CCCCCC"));
        arrowView.setText(">");
        arrowView.setPadding(padding / 2, 0, 0, 0);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            // Only android:text is requested, so index 0 is that attribute; when it is missing,
            // getText gives null and the name stays empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            if (text != null) {
                leftTextView.setText(text);
            }
        }
    }

    private TextView createText(Context context, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(color);
        return textView;
    }

    public void setLeftText(CharSequence text) {
        leftTextView.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
    }

    /** 设置右边文字并去掉文字旁的图标 */
    public void setRightTextClearIcon(CharSequence text) {
        // Clears all four compound drawables of the value before setting its text.
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightTextView.setText(text);
    }

    public String getRightText() {
        // Returns the current text as a String, empty when none was set.
        return rightTextView.getText().toString();
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setDividerVisible(boolean visible) {
        this.dividerVisible = visible;
        // invalidate makes the change show on the next draw.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the divider lies over them.
        super.dispatchDraw(canvas);
        if (dividerVisible) {
            // Spans from the left padding to the full width across the bottom pixel row; for a row
            // 96 px tall it fills y 95 to 96.
            canvas.drawRect(getPaddingLeft(), getHeight() - 1, getWidth(), getHeight(), dividerPaint);
        }
    }

    /** 箭头的可见性：View.VISIBLE、INVISIBLE 或 GONE */
    public void setImageVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

    /** 不可点击：隐藏箭头并去掉点击 */
    public void disableClick() {
        // setOnClickListener makes a view clickable even when passed null, so setClickable(false)
        // must come after it.
        setOnClickListener(null);
        setClickable(false);
        // INVISIBLE rather than GONE keeps the arrow's space, so the value text does not shift
        // right.
        arrowView.setVisibility(INVISIBLE);
    }
}
