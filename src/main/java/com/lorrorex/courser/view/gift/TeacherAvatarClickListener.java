package com.lorrorex.courser.view.gift;

import android.view.View;

/**
 * Tapping a teacher's avatar selects that teacher as the gift's receiver.
 */
class TeacherAvatarClickListener implements View.OnClickListener {
    final TeacherAvatarItemView itemView;

    TeacherAvatarClickListener(TeacherAvatarItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.select();
    }
}
