/*
 * Shows TagItems as checkable TagViews that flow left to right and wrap to new lines. setTags
 * replaces all children and items, creating one 12sp TagView per item. Each TagView takes its
 * checked state from the item and gets a TagCheckListener bound to this list and that item.
 * onMeasure and onLayout apply the same wrapping rule, so the measured size matches where the
 * children end up.
 */
package com.lorrorex.courser.view.widget.TabListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorex.courser.view.course.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表：每个标签一个 TagView，从左到右排列，一行放不下时换行
 */
public class TagListView extends ViewGroup {

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, TagItem tag);
    }

    OnTagCheckedChangedListener tagCheckedChangedListener;
    private final List<TagItem> tags = new ArrayList<TagItem>();
    private int horizontalSpacing;
    private int verticalSpacing;

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (8 * density);
        verticalSpacing = (int) (8 * density);
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        this.tagCheckedChangedListener = listener;
    }

    public void setTags(List<? extends TagItem> list) {
        removeAllViews();
        tags.clear();
        // A null list leaves the view empty after clearing.
        if (list == null) {
            return;
        }
        for (TagItem item : list) {
            addTag(item);
        }
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<TagItem> getTags() {
        return tags;
    }

    private void addTag(TagItem item) {
        tags.add(item);
        TagView tagView = new TagView(getContext());
        tagView.setText(item.getName() == null ? "" : item.getName());
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setChecked(item.isSelected());
        tagView.setOnCheckedChangeListener(new TagCheckListener(this, item));
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width nothing wraps, so every tag goes on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Wraps when the line is not empty and spacing plus this tag would exceed the width.
            // With width 300, spacing 8 and tags of 120, 120 and 100, the line reaches 248, and
            // 248 + 8 + 100 = 356 > 300, so the third tag starts a second line. A tag wider than
            // the whole line still gets a line of its own.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth) {
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        totalHeight += lineHeight;
        // EXACTLY uses the given width, AT_MOST uses the widest line plus padding up to that
        // limit, and UNSPECIFIED uses the widest line plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the spacing after the previous tag, so this matches the measure
            // rule. In the example above, the second tag ends at 128 + 120 = 248 and stays, while
            // 256 + 100 = 356 wraps.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
