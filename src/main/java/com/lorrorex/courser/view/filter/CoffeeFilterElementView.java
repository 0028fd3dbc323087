/*
 * Displays one FilterElement as a title whose text color marks whether the element is selected.
 */
package com.lorrorex.courser.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.FilterElement;

public class CoffeeFilterElementView extends RelativeLayout {
    private TextView titleView;

    private FilterElement element;

    public CoffeeFilterElementView(Context context) {
        super(context);
    }

    public CoffeeFilterElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoffeeFilterElementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the element and redraws at once. It relies on titleView being found in
     * onFinishInflate, so it only works on an instance inflated from XML.
     */
    public void setData(FilterElement element) {
        this.element = element;

        refreshView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.view_filter_element_title);
    }

    private void refreshView() {
        // A null element leaves the previous title and color unchanged.
        if (element != null) {
            titleView.setText(element.getElementName());
            // Selected and unselected elements get two fixed text colors, written as literal ARGB
            // values rather than resources.
            if(element.isSelected){
                titleView.setTextColor(0xFF0099FF);
            }else{
                titleView.setTextColor(0xFFFFFFFF);
            }
        }
    }
}
