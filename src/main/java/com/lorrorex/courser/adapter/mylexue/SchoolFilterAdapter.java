/*
 * A text list adapter for picking a school. When the global selection type is school, it appends
 * one fixed entry for other schools and hides dividers. For any other type, the list is shown as
 * given and with dividers.
 */
package com.lorrorex.courser.adapter.mylexue;

import android.content.Context;

import com.lorrorex.courser.activity.mylexue.SelectSchoolActivity;
import com.lorrorex.courser.adapter.shared.SimpleTextAdapter;
import com.lorrorex.courser.model.GlobalData;

import java.util.ArrayList;
import java.util.List;

public class SchoolFilterAdapter extends SimpleTextAdapter {


    public SchoolFilterAdapter(Context context) {
        super(context);
    }

    public void setSchools(List<String> items) {
        // Keeps the caller's list itself, so the appended entry is added to that list as well.
        this.items = items;
        if (GlobalData.getInstance().getCurrentSelectType() == SelectSchoolActivity.TYPE_SCHOOL) {
            // A null list is replaced with a new one, so the fixed entry still appears by itself.
            if (this.items == null) {
                this.items = new ArrayList<String>();
            }

            // The contains check stops the entry being added twice when the same list is passed
            // again.
            if (!this.items.contains("其它学校")) {
                this.items.add("其它学校");
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected boolean shouldShowDivider() {
        return GlobalData.getInstance().getCurrentSelectType() != SelectSchoolActivity.TYPE_SCHOOL;
    }
}
