/*
 * Shows one chapter of a video as a row with start time, title and a playing icon, and highlights
 * the row while playback is inside the chapter. setData stores the chapter and sets the starting
 * highlight from its status. While the card is attached to a window it listens on the default
 * EventBus for VideoPlayProgressEvent, and recomputes the highlight from the reported position.
 * The overridden setSelected does the visual work: it recolours both texts and swaps the icon. The
 * child views come from onFinishInflate, so the card must be inflated from its layout.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.VideoPlayProgressEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.CourseChapter;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.view.player.VideoPlayView;

import de.greenrobot.event.EventBus;

public class CourseChapterCard extends RelativeLayout {
    private CourseChapter chapter;
    private ImageView playingIcon;
    private View dividerView;
    private View fullDividerView;
    private TextView startTimeView;
    private TextView titleView;

    public CourseChapterCard(Context context) {
        super(context);
    }

    public CourseChapterCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CourseChapterCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setData(CourseChapter courseChapter) {
        chapter = courseChapter;
        bindData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first means a card attached again is never registered twice on the bus.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers events to this method by its onEvent name and parameter type. The event
     * must carry this chapter's video id as its key, and the user must be signed in, or the event
     * is ignored.
     */
    public void onEvent(VideoPlayProgressEvent event) {
        if (event != null && chapter != null && String.valueOf(chapter.video_id).equals(event.getEventKey()) && SignInUser.getInstance().isSignIn()) {
            if (MyLogger.isDebug) {
                MyLogger.d("Chapter Progress", String.format("id = %d progress = %d start=%d duration=%d", chapter.video_id, event.currentPosition,
                        chapter.anchor_time, chapter.duration));
            }
            // A finished playback always clears the highlight, whatever the position.
            if (VideoPlayView.PlayState.Finished == event.status) {
                setSelected(false);
            } else {
                // The position arrives in milliseconds and is cut to whole seconds to compare with
                // anchor_time and duration. For example, anchor 120 and duration 60 with position
                // 150000 gives 150, which lies in [120, 180), so the row is selected. At 180 it is
                // not selected.
                int curentTime = event.currentPosition / 1000;
                boolean isPlaying;
                // The last chapter has no upper bound and stays highlighted from its anchor to the
                // end of the video.
                if (chapter.isLastChapter) {
                    isPlaying = curentTime >= chapter.anchor_time ? true : false;
                } else {
                    isPlaying = curentTime >= chapter.anchor_time && curentTime < chapter.anchor_time + chapter.duration ? true : false;
                }
                setSelected(isPlaying);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops a card that is off screen from receiving events and keeps
        // the bus from holding on to it.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            startTimeView.setTextColor(getContext().getResources().getColor(R.color.course_chater_title_selected_color));
            titleView.setTextColor(getContext().getResources().getColor(R.color.course_chater_title_selected_color));
        } else {
            startTimeView.setTextColor(getContext().getResources().getColor(R.color.course_chater_title_normal_color));
            titleView.setTextColor(getContext().getResources().getColor(R.color.course_chater_title_normal_color));
        }
        playingIcon.setImageResource(selected ? R.drawable.videodetails_playing_icon : R.drawable.videodetails_playing_icon_gray);

    }

    /**
     * Exactly one of the two dividers is visible: the full-width one for a last or only row, the
     * short one otherwise.
     */
    public void setDividerStyle(boolean isFirst, boolean isLastOrSingle) {
        fullDividerView.setVisibility(isLastOrSingle ? VISIBLE : GONE);
        dividerView.setVisibility(isLastOrSingle ? GONE : VISIBLE);
    }

    private void initViews() {
        playingIcon = (ImageView) findViewById(R.id.view_course_coursechaptercard_imageview);
        startTimeView = (TextView) findViewById(R.id.view_course_coursechaptercard_start);
        dividerView = findViewById(R.id.view_course_coursechaptercard_line_divider);
        fullDividerView = findViewById(R.id.view_course_coursechaptercard_line_divider_full);
        titleView = (TextView) findViewById(R.id.view_course_coursechaptercard_title);
    } 

    private void bindData() {
        if (chapter != null) {
            // The starting highlight comes from the chapter status. Progress events then override
            // it while a video plays.
            setSelected(chapter.status == CourseChapter.Status.Playing);
            titleView.setText(chapter.anchor_title);
            // anchor_time is formatted as the row's start label and is also the lower bound in
            // onEvent.
            startTimeView.setText(DateTimeUtils.formatHourMinuteSecond(chapter.anchor_time));
        }
    }
}
