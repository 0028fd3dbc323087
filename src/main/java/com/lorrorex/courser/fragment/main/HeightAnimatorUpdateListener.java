/*
 * Drives a height animation. On each frame it reads the animator's current value and writes it as
 * targetView's layout height, so the view resizes as the animator runs.
 */
package com.lorrorex.courser.fragment.main;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MainFragment outerFragment;

    final View targetView;

    HeightAnimatorUpdateListener(MainFragment outerFragment, View targetView) {
        this.outerFragment = outerFragment;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an int-valued animator such as ValueAnimator.ofInt; a float animator
        // would throw ClassCastException here.
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        layoutParams.height = value;
        targetView.setLayoutParams(layoutParams);
    }
}
