/*
 * Keeps the fragment's moreMenuAnimating flag true while the close button animates. When the
 * animation ends, it swaps the close button for the more button and closes the gift layer and
 * panels.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.view.View;
import android.view.animation.Animation;

/**
 * The close button has turned back: the more button returns and the plus and gift panels close.
 */
class MoreCloseAnimationListener implements Animation.AnimationListener {
    final ChatroomFragment fragment;

    MoreCloseAnimationListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Stays true from the start until onAnimationEnd resets it.
        fragment.moreMenuAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.moreMenuAnimating = false;
        fragment.moreCloseButton.clearAnimation();
        fragment.moreCloseButton.setVisibility(View.GONE);
        // If the send button is showing, the more button stays hidden.
        if (fragment.sendButton.getVisibility() != View.VISIBLE) {
            fragment.moreButton.setVisibility(View.VISIBLE);
        }
        fragment.hideGiftLayer();
        fragment.hideGiftPanels();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
