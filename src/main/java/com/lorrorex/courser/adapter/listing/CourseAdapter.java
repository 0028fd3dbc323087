/*
 * Shows a list of courses, drawing each as one of two card views depending on whether the course
 * is live. setCourses copies the given list into the adapter's own list and refreshes, and clear
 * empties it and refreshes. getItemViewType picks the card type for a row, and getView creates or
 * replaces the card to match that type before filling it. Only the last row's card gets
 * setDivider(true). getOffset turns a row count into a pixel offset from a fixed item height.
 */
package com.lorrorex.courser.adapter.listing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.view.shop.ProductDetailCourseNoImageItemCard;
import com.lorrorex.courser.view.shop.ProductDetailLiveCourseNoImageItemCard;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends BaseListAdapter<Course> {

    private static final int TYPE_LIVE = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Owned by the adapter: setCourses copies entries in, so later changes to the caller's list
     * only show after setCourses is called again.
     */
    private List<Course> courses = new ArrayList<Course>();
    private String keyword;

    public CourseAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getItem(int i) {
        return getCourse(i);
    }

    public void setCourses(List<Course> courses) {
        this.courses.clear();
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    public Course getCourse(int position) {
        // Positions at or past the end give null instead of throwing, and getView then leaves the
        // card's earlier data in place.
        return (courses == null || position >= courses.size()) ? null : courses.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The type is fixed before any view is chosen, so the card built or kept below is the
        // class that matches this course.
        int type = getItemViewType(i);
        if (view == null) {
            if (type == TYPE_LIVE) {
                view = new ProductDetailLiveCourseNoImageItemCard(context);
            } else {
                view = new ProductDetailCourseNoImageItemCard(context);
            }
        } else if (type == TYPE_LIVE && view instanceof ProductDetailCourseNoImageItemCard) {
            // a recycled card of the other type cannot be reused
            view = new ProductDetailLiveCourseNoImageItemCard(context);
        } else if (type == TYPE_NORMAL && view instanceof ProductDetailLiveCourseNoImageItemCard) {
            view = new ProductDetailCourseNoImageItemCard(context);
        }

        if (type == TYPE_LIVE) {
            ProductDetailLiveCourseNoImageItemCard card = null;
            Course course = getCourse(i);
            if (view instanceof ProductDetailLiveCourseNoImageItemCard) {
                card = (ProductDetailLiveCourseNoImageItemCard) view;
                if (course != null) {
                    card.setData(course);
                    // Only the final row passes true, e.g. i = 4 when getCount() is 5.
                    card.setDivider(i == getCount() - 1);
                }
            }
        } else {
            ProductDetailCourseNoImageItemCard card = null;
            Course course = getCourse(i);
            if (view instanceof ProductDetailCourseNoImageItemCard) {
                card = (ProductDetailCourseNoImageItemCard) view;
                if (course != null) {
                    card.setData(course);
                    card.setDivider(i == getCount() - 1);
                }
            }
        }

        return view;
    }

    public int getOffset(int i) {
        // Every row is taken to have the same height, e.g. with a height of 120 px, i = 3 gives
        // 360 px.
        return context.getResources().getDimensionPixelSize(R.dimen.course_item_view_height) * i;
    }

    public void clear() {
        courses.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list falls back to TYPE_NORMAL; otherwise the course's is_live flag picks the
        // type.
        if (courses != null && courses.size() > 0) {
            if (courses.get(position).is_live)
                return TYPE_LIVE;
            return TYPE_NORMAL;
        } else
            return TYPE_NORMAL;
    }
}
