/*
 * Row click listener that the product course list registers; it keeps a reference to the fragment,
 * but its handler takes no action.
 */
package com.lorrorex.courser.fragment.shop;

import android.view.View;
import android.widget.AdapterView;

class ProductCourseItemClickListener implements AdapterView.OnItemClickListener {
    final ProductCourseListFragment fragment;

    ProductCourseItemClickListener(ProductCourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
