/*
 * Animation listener for the more button's opening turn in ChatroomFragment, with
 * moreMenuAnimating true for the whole animation.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.view.View;
import android.view.animation.Animation;

/**
 * The more button has turned: the close button takes its place and the plus panel opens.
 */
class MoreOpenAnimationListener implements Animation.AnimationListener {
    final ChatroomFragment fragment;

    MoreOpenAnimationListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.moreMenuAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.moreMenuAnimating = false;
        fragment.moreButton.clearAnimation();
        fragment.moreButton.setVisibility(View.GONE);
        // Once the close button is visible, MessageTextWatcher keeps the more button hidden when
        // the text empties while the menu is open.
        fragment.moreCloseButton.setVisibility(View.VISIBLE);
        fragment.showPlusPanel();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
