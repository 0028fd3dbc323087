/*
 * onMeasure and onLayout run the same row-wrapping walk over the children, so row breaks land
 * where measuring predicted when the widths agree. setTags copies the list and rebuilds one
 * TextView per tag through refreshTags. refresh only restyles existing children by index, so it
 * depends on children and tags staying in the same order.
 */
package com.lorrorex.courser.view.course.feedback;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback tags laid out in wrapping rows. Each tag is a bordered text; a tap goes to the
 * FeedbackItemListener, which toggles the tag and calls refresh.
 */
public class NewTagView extends ViewGroup {
    /**
     * Holds this view's own copy of the tags; child i is built from element i, which refresh
     * relies on.
     */
    private final List<FeedBackTag> tags = new ArrayList<FeedBackTag>();
    private FeedbackItemListener listener;
    private float paddingTop = 8, paddingBottom = 8, paddingLeft = 10, paddingRight = 10;
    /**
     * Gap in pixels between tags within a row and between rows, fixed at 8 dp when the view is
     * constructed.
     */
    private final int spacing;

    public NewTagView(Context context) {
        this(context, null);
    }

    public NewTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    public void setOnTagClickListener(FeedbackItemListener listener) {
        this.listener = listener;
    }

    /**
     * The padding setters only change the fields, so they take effect on views built by a later
     * refreshTags or setTags.
     */
    public void setTextPaddingTop(float value) {
        paddingTop = value;
    }

    public void setTextPaddingBottom(float value) {
        paddingBottom = value;
    }

    public void setTextPaddingLeft(float value) {
        paddingLeft = value;
    }

    public void setTextPaddingRight(float value) {
        paddingRight = value;
    }

    public void setTags(List<FeedBackTag> list) {
        tags.clear();
        // A null list leaves the view empty instead of failing.
        if (list != null) {
            tags.addAll(list);
        }
        refreshTags();
    }

    /** Rebuilds the tag views from the tags. */
    public void refreshTags() {
        // Removing every child first keeps child indexes aligned with the tags list.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // The position and tag are captured per view, so a tap reports the index and tag this
            // view was built for.
            final int position = i;
            final FeedBackTag tag = tags.get(i);
            TextView view = new TextView(getContext());
            view.setText(tag.title);
            view.setGravity(Gravity.CENTER);
            view.setPadding(dp(paddingLeft), dp(paddingTop), dp(paddingRight), dp(paddingBottom));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on a tag whose enabled flag is false are ignored.
                    if (listener != null && tag.enabled) {
                        listener.onItemChecked(position, tag);
                    }
                }
            });
            addView(view);
            style(view, tag);
        }
    }

    /** Redraws the tags after their selection changed. */
    public void refresh() {
        // Stops at the shorter of the two counts, so neither getChildAt nor tags.get goes out of
        // range.
        for (int i = 0; i < getChildCount() && i < tags.size(); i++) {
            style((TextView) getChildAt(i), tags.get(i));
        }
    }

    /** Unselects every tag. */
    public void resetSelection() {
        for (FeedBackTag tag : tags) {
            tag.deselect();
        }
        refresh();
    }

    /**
     * Creates a new rounded GradientDrawable on each call from the tag's current fields. The
     * stroke is at least 1 px: a 0.3 dp border at density 1 rounds to 0 and is raised to 1.
     */
    private void style(TextView view, FeedBackTag tag) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.textSize);
        view.setTextColor(tag.textColor);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(3));
        bg.setColor(tag.selected ? tag.selectedBackgroundColor : tag.backgroundColor);
        bg.setStroke(Math.max(1, dp(tag.borderWidth)), tag.borderColor);
        view.setBackgroundDrawable(bg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The available width is taken inside this view's padding; UNSPECIFIED removes the limit,
        // so all tags stay on one row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured at their natural size, so a tag wider than the row is not
            // shrunk.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A row wraps only once it already holds a tag, so an oversized tag never leaves an
            // empty row. Example with maxWidth 300 and spacing 16: a 120-wide tag sets x to 136; a
            // 150-wide tag fits (286) and sets x to 302; a third tag 100 wide gives 402 > 300 and
            // wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x already includes trailing spacing, which is subtracted to get the row's true
            // width.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // EXACTLY keeps the parent's width; the other modes wrap to the widest row plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        // The height is the last row's top plus its tallest tag, so with no tags only the padding
        // remains.
        setMeasuredDimension(width, y + rowHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This width must equal the measure-time maxWidth for rows to break where onMeasure
        // expected.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Offsets by this view's own padding, which is separate from each tag's inner text
            // padding.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
