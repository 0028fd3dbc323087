package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * A recommended teacher's row opens the teacher's page.
 */
class TeacherItemClickListener implements View.OnClickListener {
    final RecommendedTeachersItemView itemView;

    TeacherItemClickListener(RecommendedTeachersItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.teacher != null) {
            try {
                PageNavigator.openTeacherMainById(itemView.getContext(), Integer.parseInt(String.valueOf(itemView.teacher.teacher_id)));
            } catch (NumberFormatException e) {
                // A teacher without a numeric id has no page.
            }
        }
    }
}
