/*
 * A course list built on TitledPageAdapter. Its first row is a spacer that subclasses supply
 * through getBannerView, and its course rows are CourseCard views filled from items shifted by
 * HEADER_COUNT.
 */
package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.view.course.CourseCard;

import java.util.List;

/**
 * 课程列表：第一行是给 banner 留出的空白，第二行是标题栏，之后每行一个课程
 */
public abstract class BannerSpacerAdapter extends TitledPageAdapter<List<Course>> {

    public BannerSpacerAdapter(Context context) {
        super(context);
    }

    /** banner 位置上的空白 View */
    protected abstract View getBannerView(View convertView);

    /** banner 的高度（像素） */
    public abstract int getBannerHeight();

    /** 标题栏的高度（像素） */
    public int getHeaderHeight() {
        return getTitleBarHeight();
    }

    public Course getCourse(int position) {
        // A position maps to items at position minus HEADER_COUNT; header positions and positions
        // past the last course return null.
        if (items != null && position >= HEADER_COUNT && position - HEADER_COUNT < items.size()) {
            return items.get(position - HEADER_COUNT);
        }
        return null;
    }

    @Override
    public Object getItem(int i) {
        return getCourse(i);
    }

    @Override
    protected View getFirstRowView(View convertView) {
        return getBannerView(convertView);
    }

    @Override
    protected int getPageCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getExtraCount() {
        // TitledPageAdapter receives the banner height in pixels as the extra count.
        return getBannerHeight();
    }

    @Override
    protected View getPageView(int position, View convertView) {
        CourseCard card;
        if (convertView instanceof CourseCard) {
            card = (CourseCard) convertView;
        } else {
            card = (CourseCard) View.inflate(context, R.layout.view_course_coursecard, null);
        }
        Course course = getCourse(position);
        // With no course at this position the card is not bound, so a recycled card keeps its old
        // content.
        if (course != null) {
            card.setData(course);
            // Only the last course row gets true: with 5 courses that row is at position 4 plus
            // HEADER_COUNT.
            card.setDivider(position == getPageCount() - 1 + HEADER_COUNT);
        }
        return card;
    }
}
