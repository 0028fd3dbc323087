/*
 * Drives a height animation. On every frame it sets the given view's layout height to the
 * animator's current value.
 */
package com.lorrorex.courser.fragment.teacher;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class TabAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final TeacherListMainFragment fragment;
    final View view;

    TabAnimationUpdateListener(TeacherListMainFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The animator must produce Integer values, for example from ValueAnimator.ofInt, or this
        // cast throws. setLayoutParams then requests a new layout.
        params.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
