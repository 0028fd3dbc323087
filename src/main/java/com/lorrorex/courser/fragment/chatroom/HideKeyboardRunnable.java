package com.lorrorex.courser.fragment.chatroom;

/**
 * Posted by dismissPanels: hides the soft keyboard and the expression panel.
 */
class HideKeyboardRunnable implements Runnable {
    final ChatroomFragment fragment;

    HideKeyboardRunnable(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.hideSoftInput(true);
        if (fragment.expressionView != null) {
            fragment.hideExpression();
        }
    }
}
