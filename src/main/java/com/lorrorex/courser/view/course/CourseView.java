/*
 * Base class for course rows. Each constructor inflates a shared layout into this view, lets the
 * subclass fill the cover, status and back stubs through initStubs, and then looks up the common
 * children. setData stores a Course and binds the title, the teacher name and a date-plus-duration
 * line, or shows a placeholder when the course is null; subclasses may override bindData and
 * showPlaceholder. Because initStubs is called from the constructor, subclass field initialisers
 * have not yet run when it executes.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.view.title.LorrorexTitle;

public abstract class CourseView extends RelativeLayout {
    protected SimpleDraweeView coverImage;
    protected LorrorexTitle titleView;
    protected TextView teacherNameText;
    protected TextView timeText;
    protected View centerDivider;
    protected Course course;
    protected View deleteLayout;
    protected View topMarginView;
    protected View topTitleView;
    protected View bottomTitleView;
    protected CheckBox deleteCheckBox;
    protected View courseLayout;
    protected TextView learningProgressText;
    protected LinearLayout teacherLayout;
    protected LinearLayout liveHeadLayout;
    protected LinearLayout bottomLayout;

    public CourseView(Context context) {
        super(context);
        initViews(context);
    }

    public CourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CourseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void setData(Course c) {
        this.course = c;
        bindData();
    }

    protected void bindData() {
        if (course == null) {
            showPlaceholder();
        } else {
            titleView.setText(course.video_title);
            // A null or empty teacher name becomes an empty string rather than being passed on.
            teacherNameText.setText(TextUtils.isEmpty(course.teacher_name) ? "" : course.teacher_name);
            // Without a live_start value, the time line keeps whatever text it already had.
            if(!TextUtils.isEmpty(course.live_start)){
                // Only the part before the first space is kept, e.g. "X Y" gives "X" followed by
                // three spaces and the duration from DateTimeUtils.secToTime. The length check
                // matters: a value made only of spaces passes isEmpty but splits into an empty
                // array, and then nothing is written.
                String[] staTime = course.live_start.split(" ");
                if(staTime.length >= 1){
                    timeText.setText(staTime[0] + "   " + DateTimeUtils.secToTime(course.video_duration));
                }
            }
        }
    }

    protected void showPlaceholder() {
        coverImage.setImageResource(R.color.white);
        titleView.setText("");
        teacherNameText.setText("");
    }

    private void initViews(Context context) {
        // Inflating with this as the root makes the layout's views children of this view, so
        // findViewById on this finds them directly.
        LayoutInflater.from(context).inflate(R.layout.view_course_courseview, this);
        ViewStub coverStub = (ViewStub) findViewById(R.id.view_course_courseview_cover_viewstub);
        ViewStub statusStub = (ViewStub) findViewById(R.id.view_course_courseview_status_viewstub);
        ViewStub backStub = (ViewStub) findViewById(R.id.view_course_courseview_back_viewstub);
        coverImage = (SimpleDraweeView) findViewById(R.id.view_course_courseview_imageview);
        // initStubs runs before titleView and the other fields below are assigned, so a subclass
        // must not use them there; coverImage is the only field already set.
        initStubs(coverStub, statusStub, backStub);
        titleView = (LorrorexTitle) findViewById(R.id.view_course_courseview_title);
        teacherNameText = (TextView) findViewById(R.id.view_course_courseview_teacher_name);
        timeText = (TextView) findViewById(R.id.timeTV);
        centerDivider = findViewById(R.id.view_course_courserview_center_divider);
        deleteLayout = findViewById(R.id.download_course_del_ll);
        topMarginView = findViewById(R.id.top_margin_view);
        topTitleView = findViewById(R.id.top_title_view);
        bottomTitleView = findViewById(R.id.bottom_title_view);
        deleteCheckBox = (CheckBox) findViewById(R.id.download_course_del_check);
        courseLayout = findViewById(R.id.course_courseview_ll);
        learningProgressText = (TextView) findViewById(R.id.courser_learning_progress_txt);
        teacherLayout = (LinearLayout)findViewById(R.id.teacherLL);
        liveHeadLayout = (LinearLayout)findViewById(R.id.view_study_live_head);
        bottomLayout = (LinearLayout)findViewById(R.id.view_study_bottom);
    }

    /**
     * Called once per construction with the three stubs found in the shared layout; whether each
     * stub is inflated is up to the subclass.
     */
    protected abstract void initStubs(ViewStub coverStub, ViewStub statusStub, ViewStub backStub);
}
