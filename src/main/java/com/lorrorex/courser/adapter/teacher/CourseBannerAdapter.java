/*
 * Fills the banner slot of a BannerSpacerAdapter with an empty Space as tall as
 * teacher_main_banner_height, and computes pixel offsets of course rows that lie below that banner
 * and the header.
 */
package com.lorrorex.courser.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Space;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BannerSpacerAdapter;

public class CourseBannerAdapter extends BannerSpacerAdapter {

    public CourseBannerAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getBannerView(View view) {
        Space space = null;
        // A recycled view is reused only if it is already a Space; a new one gets the same height
        // that getBannerHeight reports.
        if (view != null && view instanceof Space) {
            space = (Space) view;
        } else {
            space = new Space(context);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.teacher_main_banner_height)
            );
            space.setLayoutParams(lp);
        }
        return space;
    }

    @Override
    public int getBannerHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.teacher_main_banner_height);
    }

    public int getCourseOffset(int position) {
        // Example: position 2 lands at banner height plus header height plus two course row
        // heights.
        return getBannerHeight() + getHeaderHeight() + context.getResources().getDimensionPixelSize(R.dimen
                .course_item_view_height) * position;
    }
}
