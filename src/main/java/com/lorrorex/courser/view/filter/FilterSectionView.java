/*
 * Shows a section header in the filter list, using the FilterSection's filter name as its title.
 */
package com.lorrorex.courser.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.FilterSection;

public class FilterSectionView extends LinearLayout {
    private TextView titleView;

    private FilterSection section;

    public FilterSectionView(Context context) {
        super(context);
    }

    public FilterSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Works only after onFinishInflate has found titleView, so the view must come from an XML
     * layout.
     */
    public void setData(FilterSection section) {
        this.section = section;

        refreshView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.view_filter_section_title);
    }

    private void refreshView() {
        // A null section leaves the previous title in place.
        if (this.section != null) {
            titleView.setText(this.section.getFilterName());
        }
    }
}
