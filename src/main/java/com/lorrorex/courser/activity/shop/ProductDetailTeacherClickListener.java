/*
 * Opens a teacher's main page when a list row is tapped. It takes the row's item from the adapter
 * and passes it to PageNavigator with the fragment's host activity. Rows whose item is null or not
 * a Teacher are ignored.
 */
package com.lorrorex.courser.activity.shop;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.view.PageNavigator;

class ProductDetailTeacherClickListener implements AdapterView.OnItemClickListener {
    /**
     * Kept so the host activity can be fetched when the tap happens.
     */
    final ProductDetailFragment fragment;

    ProductDetailTeacherClickListener(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getAdapter().getItem(position);
        if (null != object && object instanceof Teacher) {
            PageNavigator.openTeacherMainDefault(fragment.getHostActivity(), (Teacher) object);
        }
    }
}
