/*
 * Renders one row of a search result list, which is either a section header or a single live,
 * video or anchor result. setData stores the entry and the divider flag, then updateContent picks
 * a branch by the entry's runtime type. That branch shows one of the header divider, the LiveView
 * or the CourseCard and hides the other two. Child views are looked up in onFinishInflate, so
 * setData only works on an instance inflated from layout. The static converters copy search-result
 * fields into the LiveCourse and Course models that the child views accept, and they can be called
 * without an instance.
 */
package com.lorrorex.courser.view.course.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SearchResultListModel;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.model.contact.SearchAnchors;
import com.lorrorex.courser.model.contact.SearchLives;
import com.lorrorex.courser.model.contact.SearchResultData;
import com.lorrorex.courser.model.contact.SearchVideos;
import com.lorrorex.courser.view.course.CourseCard;
import com.lorrorex.courser.view.videolive.LiveView;

public class SearchResultItem extends LinearLayout {

    /**
     * Kept so updateContent can load title format strings from resources; each constructor sets it
     * from its own argument.
     */
    private Context context;
    /**
     * The entry last passed to setData; its concrete type decides which branch of updateContent
     * runs.
     */
    private ContractBase data;
    /**
     * Passed on to the live or course child so it can draw its own divider; header rows ignore it.
     */
    private boolean showDivider;

    private TextView titleText;
    private View titleDivider;
    private LiveView liveView;
    private CourseCard videoCard;
    private CourseCard secondCourseCard;

    public SearchResultItem(Context context) {
        super(context);
        this.context = context;
    }

    public SearchResultItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SearchResultItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Child lookup waits until inflation has added the children; before this point the view fields
     * are null, and a setData call for a known type would dereference them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setData(ContractBase data, boolean showDivider) {
        this.data = data;
        this.showDivider = showDivider;
        updateContent();
    }

    private void initViews() {
        titleDivider = findViewById(R.id.search_title_divider_view);
        titleText = (TextView) findViewById(R.id.search_title_text);
        liveView = (LiveView) findViewById(R.id.search_lives);
        videoCard = (CourseCard) findViewById(R.id.search_videos);
    }

    private void reset() {

    }

    /**
     * When data is null or of none of the four handled types, no branch runs and the row keeps
     * whatever it displayed for its previous entry.
     */
    private void updateContent() {
        if (data instanceof SearchResultData.Tag) {
            SearchResultData.Tag tag = (SearchResultData.Tag) data;
            String str;
            // The tag name selects a title template from resources, and the keyword currently held
            // by the shared SearchResultListModel is formatted into it, so the title reflects the
            // keyword active at bind time.
            if (tag.name.equals(SearchResultData.LIVES)) {
                str = String.format(context.getResources().getString(R.string.search_result_lives_title),
                        SearchResultListModel.getInstance().getKeyword());
            } else if (tag.name.equals(SearchResultData.VIDEOS)) {
                str = String.format(context.getResources().getString(R.string.search_result_videos_title),
                        SearchResultListModel.getInstance().getKeyword());
            } else if (tag.name.equals(SearchResultData.ANCHORS)) {
                str = String.format(context.getResources().getString(R.string.search_result_anchor_title),
                        SearchResultListModel.getInstance().getKeyword());
            } else {
                // An unrecognised tag name gives an empty title while the header divider is still
                // shown.
                str = "";
            }
            titleText.setText(str);
            titleDivider.setVisibility(View.VISIBLE);
            liveView.setVisibility(View.GONE);
            videoCard.setVisibility(View.GONE);
        } else if (data instanceof SearchLives) {
            SearchLives lives = (SearchLives) data;
            if (lives != null) {
                LiveCourse course = toLiveCourse(lives);
                liveView.setData(course);
                // Only the LiveView is left visible; the header divider and course card are hidden
                // so a row previously bound to another type shows nothing left over.
                liveView.setDivider(showDivider);
                liveView.setVisibility(View.VISIBLE);
                titleDivider.setVisibility(View.GONE);
                videoCard.setVisibility(View.GONE);
            }
        } else if (data instanceof SearchVideos) {
            SearchVideos videos = (SearchVideos) data;
            if (videos != null) {
                Course course = toVideoCourse(videos);
                // Video and anchor rows both render through the same CourseCard; only the
                // converter that builds the Course differs.
                videoCard.setSubjectName(course.video_subject_name);
                videoCard.setData(course);
                videoCard.setDivider(showDivider);
                videoCard.setVisibility(View.VISIBLE);
                titleDivider.setVisibility(View.GONE);
                liveView.setVisibility(View.GONE);
            }
        } else if (data instanceof SearchAnchors) {
            SearchAnchors anchors = (SearchAnchors) data;
            if (anchors != null) {
                Course course = toAnchorCourse(anchors);
                videoCard.setSubjectName(course.video_subject_name);
                videoCard.setData(course);
                videoCard.setDivider(showDivider);
                videoCard.setVisibility(View.VISIBLE);
                titleDivider.setVisibility(View.GONE);
                liveView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new LiveCourse field by field from a non-null search hit; fields not assigned here
     * keep whatever LiveCourse initialises them to.
     */
    public static LiveCourse toLiveCourse(SearchLives searchLive) {
        LiveCourse live = new LiveCourse();
        live.live_id = searchLive.live_id;
        live.live_name = searchLive.live_name;
        live.live_subject_name = searchLive.live_subject_name;
        live.live_cover = searchLive.live_cover;
        live.live_status = searchLive.live_status;
        live.orig_price = searchLive.orig_price;
        live.real_price = searchLive.real_price;
        live.live_date = searchLive.live_date;
        live.live_start = searchLive.live_start;
        live.live_end = searchLive.live_end;
        live.live_subject_id = searchLive.live_subject_id;
        live.video_id = searchLive.video_id;
        live.left_head = searchLive.left_head;
        live.total_head = searchLive.total_head;
        live.has_bought = searchLive.has_bought;
        live.teacherName = searchLive.teacherName;
        live.teacher_icon = searchLive.teacher_icon;
        live.live_start_week = searchLive.live_start;
        live.subject_short_name = searchLive.subject_short_name;
        live.status_str = searchLive.status_str;
        return live;
    }

    /**
     * Copies a video search hit into a fresh Course so CourseCard can render it; fields not
     * assigned here keep the values Course initialises them to.
     */
    public static Course toVideoCourse(SearchVideos searchVideo) {
        Course video = new Course();
        video.video_id = searchVideo.video_id;
        video.video_title = searchVideo.video_title;
        video.video_subject_name = searchVideo.video_subject_name;
        video.video_cover = searchVideo.video_cover;
        video.live_status = searchVideo.live_status;
        video.orig_price = searchVideo.orig_price;
        video.real_diamond_price = searchVideo.real_diamond_price;
        video.video_price = searchVideo.video_price;
        video.diamond_price = searchVideo.diamond_price;
        video.video_type = searchVideo.video_type;
        video.expiration_time = searchVideo.expiration_time;
        video.expiration = searchVideo.expiration;
        video.suggest_name = searchVideo.suggest_name;
        video.live_start = searchVideo.live_start;
        // Concatenating with an empty string stores the text form of video_subject, so a value of
        // 12 becomes "12"; an object reference holding null would become the text "null".
        video.video_subject = "" + searchVideo.video_subject;
        video.video_id = searchVideo.video_id;
        video.left_head = searchVideo.left_head;
        video.total_head = searchVideo.total_head;
        video.bought = searchVideo.bought;
        video.teacher_name = searchVideo.teacher_name;
        video.tagList = searchVideo.tagList;
        video.watcher_count = searchVideo.watcher_count;
        video.teacher_icon = searchVideo.teacher_icon;
        video.subject_short_name = searchVideo.subject_short_name;
        video.video_duration = searchVideo.video_duration;
        return video;
    }

    /**
     * Copies the same field set as toVideoCourse, but from an anchor hit, so anchor rows render
     * with the same CourseCard layout as videos.
     */
    public static Course toAnchorCourse(SearchAnchors searchAnchor) {
        Course anchor = new Course();
        anchor.video_id = searchAnchor.video_id;
        anchor.video_title = searchAnchor.video_title;
        anchor.video_subject_name = searchAnchor.video_subject_name;
        anchor.video_cover = searchAnchor.video_cover;
        anchor.live_status = searchAnchor.live_status;
        anchor.orig_price = searchAnchor.orig_price;
        anchor.real_diamond_price = searchAnchor.real_diamond_price;
        anchor.video_price = searchAnchor.video_price;
        anchor.diamond_price = searchAnchor.diamond_price;
        anchor.video_type = searchAnchor.video_type;
        anchor.expiration_time = searchAnchor.expiration_time;
        anchor.expiration = searchAnchor.expiration;
        anchor.suggest_name = searchAnchor.suggest_name;
        anchor.live_start = searchAnchor.live_start;
        anchor.video_subject = "" + searchAnchor.video_subject;
        anchor.video_id = searchAnchor.video_id;
        anchor.left_head = searchAnchor.left_head;
        anchor.total_head = searchAnchor.total_head;
        anchor.bought = searchAnchor.bought;
        anchor.teacher_name = searchAnchor.teacher_name;
        anchor.tagList = searchAnchor.tagList;
        anchor.watcher_count = searchAnchor.watcher_count;
        anchor.teacher_icon = searchAnchor.teacher_icon;
        anchor.subject_short_name = searchAnchor.subject_short_name;
        anchor.video_duration = searchAnchor.video_duration;
        return anchor;
    }
}
