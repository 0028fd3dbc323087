package com.lorrorex.courser.view.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrorex.courser.model.contact.CourseChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer over the seek bar that marks the course's anchors (chapters) at their times. Tapping a
 * mark selects it and shows its title above the bar; tapping the title seeks to the anchor.
 */
public class HotPointParent extends FrameLayout {

    /** Receives anchor selection and seek requests. */
    public interface OnAnchorListener {
        void onAnchorSelected(CourseChapter anchor);

        void onAnchorSeek(CourseChapter anchor);
    }

    /** A chapter title in the popup was tapped. */
    public interface OnChapterClickListener {
        void onChapterClick(CourseChapter chapter);
    }

    private final List<CourseChapter> anchors = new ArrayList<CourseChapter>();
    private final List<View> points = new ArrayList<View>();
    private OnAnchorListener listener;
    private TextView popup;
    private int totalDuration;
    private int currTime;

    OnChapterClickListener chapterListener = new OnChapterClickListener() {
        @Override
        public void onChapterClick(CourseChapter chapter) {
            if (listener != null) {
                listener.onAnchorSeek(chapter);
            }
        }
    };

    public HotPointParent(Context context) {
        super(context);
    }

    public HotPointParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotPointParent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(OnAnchorListener listener) {
        this.listener = listener;
    }

    /** Total video length in milliseconds; the marks are placed relative to it. */
    public void setTotalDuration(int duration) {
        this.totalDuration = duration;
        requestLayout();
    }

    public void setAnchors(List<CourseChapter> list) {
        for (View point : points) {
            removeView(point);
        }
        points.clear();
        anchors.clear();
        if (list != null) {
            anchors.addAll(list);
        }
        int size = dp(8);
        for (CourseChapter anchor : anchors) {
            View point = new View(getContext());
            point.setBackgroundColor(Color.parseColor("#FFCC00"));
            point.setTag(anchor);
            point.setOnClickListener(new HotPointClickListener(this));
            addView(point, new LayoutParams(size, size, Gravity.CENTER_VERTICAL));
            points.add(point);
        }
        requestLayout();
    }

    /** Current play position in milliseconds: marks already passed are dimmed. */
    public void setCurrTime(int timeMs) {
        this.currTime = timeMs;
        for (View point : points) {
            CourseChapter anchor = (CourseChapter) point.getTag();
            point.setAlpha(anchor.anchor_time * 1000 <= currTime ? 0.5f : 1f);
        }
    }

    public void hidePopup() {
        if (popup != null) {
            popup.setVisibility(View.GONE);
        }
    }

    /** Hides the whole anchor layer, e.g. while the recommendation covers the player. */
    public void hide() {
        hidePopup();
        setVisibility(View.GONE);
    }

    /** A mark was tapped: its title shows and the listener hears of the selection. */
    void handleClick(View v) {
        if (!(v.getTag() instanceof CourseChapter)) {
            return;
        }
        CourseChapter anchor = (CourseChapter) v.getTag();
        if (popup == null) {
            popup = new TextView(getContext());
            popup.setTextColor(Color.WHITE);
            popup.setBackgroundColor(Color.parseColor("#CC000000"));
            popup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            popup.setPadding(dp(6), dp(2), dp(6), dp(2));
            popup.setOnClickListener(new ChapterClickListener(this));
            addView(popup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        popup.setText(anchor.anchor_title);
        popup.setTag(anchor);
        popup.setTranslationX(Math.max(0, v.getLeft() - dp(20)));
        popup.setVisibility(View.VISIBLE);
        popup.bringToFront();
        if (listener != null) {
            listener.onAnchorSelected(anchor);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        for (View point : points) {
            CourseChapter anchor = (CourseChapter) point.getTag();
            float ratio = totalDuration > 0 ? Math.min(1f, anchor.anchor_time * 1000f / totalDuration) : 0f;
            int x = (int) (ratio * width) - point.getWidth() / 2;
            point.setTranslationX(Math.max(0, x));
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
