/*
 * Shows a teacher's personal profile card: region, subject, horoscope and introduction, plus a
 * page title. Each constructor inflates the layout and preloads the global selected teacher.
 * onFinishInflate fills the views from that teacher, and setData replaces the teacher and refills
 * them. Each text field is shown only when non-empty and set to GONE otherwise, so the card
 * shrinks instead of leaving blank rows.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.view.widget.ExpandableTextView;

public class TeacherSummaryInfoPersonalView extends LinearLayout {

    private TextView areaView;
    private TextView subjectView;
    private TextView constellationView;
    private ExpandableTextView introductionView;
    /**
     * Teacher whose fields are shown; it starts as GlobalData's selected teacher and may be null.
     */
    private Teacher teacher;
    private TextView pageTitleView;

    public TeacherSummaryInfoPersonalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public TeacherSummaryInfoPersonalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TeacherSummaryInfoPersonalView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Fills the views once XML inflation finishes, using the teacher loaded in initViews.
        updateViews();
    }

    public void setData(Teacher teacher) {
        this.teacher = teacher;
        updateViews();
    }

    private void updateViews() {
        // With a null teacher nothing changes, so the views keep their layout defaults or the
        // previous teacher's values.
        if (teacher != null) {
            if (!TextUtils.isEmpty(teacher.teacher_area)) {
                areaView.setVisibility(View.VISIBLE);
                areaView.setText(teacher.teacher_area);
            } else {
                areaView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(teacher.teacher_subject_name)) {
                subjectView.setVisibility(View.VISIBLE);
                subjectView.setText(teacher.teacher_subject_name);
            } else {
                subjectView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(teacher.horoscope)) {
                constellationView.setVisibility(View.VISIBLE);
                constellationView.setText(teacher.horoscope);
            } else {
                constellationView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(teacher.teacher_description)) {
                introductionView.setVisibility(View.VISIBLE);
                // The description goes through StringUtils.convert2DBC before it is displayed.
                introductionView.setText(StringUtils.convert2DBC(teacher.teacher_description));
            } else {
                introductionView.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        // The teacher is read before inflation, so updateViews has one as soon as onFinishInflate
        // runs.
        teacher = GlobalData.getInstance().getSelectedTeacher();

        // Inflating with this as the root attaches the layout as children of this LinearLayout,
        // and the lookups below search that tree.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.view_teacher_summaryinfo_personal_view,
                this);
        areaView = (TextView) root.findViewById(R.id.teacher_info_region);
        subjectView = (TextView) root.findViewById(R.id.teacher_info_subject);
        constellationView = (TextView) root.findViewById(R.id.teacher_info_constellation);
        introductionView = (ExpandableTextView) root.findViewById(R.id.teacher_info_introduction);
        pageTitleView = (TextView) root.findViewById(R.id.teacher_page_info_title);
    }

    public void setPageInfoTitle(String title) {
        // pageTitleView is null when the layout has no view with that id; in that case the title
        // is dropped.
        if (pageTitleView != null) {
            pageTitleView.setText(title);
        }
    }

}
