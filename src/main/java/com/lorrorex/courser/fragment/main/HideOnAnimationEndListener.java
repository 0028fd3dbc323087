/*
 * Sets tabEditView to GONE once the animator it is attached to finishes, so the view stays hidden
 * after its closing animation.
 */
package com.lorrorex.courser.fragment.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnAnimationEndListener extends AnimatorListenerAdapter {

    final MainFragment outerFragment;

    HideOnAnimationEndListener(MainFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        outerFragment.tabEditView.setVisibility(View.GONE);
    }
}
