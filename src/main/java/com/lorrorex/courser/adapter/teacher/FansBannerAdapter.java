/*
 * Gives a FansListAdapter a blank Space first row as tall as teacher_main_banner_height, and maps
 * a fan position to a pixel offset below that space and the title bar.
 */
package com.lorrorex.courser.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Space;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.FansListAdapter;

/**
 * 用户列表的adapter（包含banner）
 */
public class FansBannerAdapter extends FansListAdapter {

    public FansBannerAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected View getFirstRowView(View view) {
        Space space = null;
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
    public int getExtraCount() {
        // Returns a height in pixels, the same banner dimension used for the Space, and
        // getFansOffset adds it as such.
        return context.getResources().getDimensionPixelSize(R.dimen.teacher_main_banner_height);
    }

    public int getFansOffset(int position) {
        // Example: position 3 gives banner height plus title bar height plus three
        // fans_item_view_height rows.
        return getExtraCount() + getTitleBarHeight() + context.getResources().getDimensionPixelSize(R.dimen
                .fans_item_view_height) * position;
    }
}
