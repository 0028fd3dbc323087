/*
 * Starts the fragment's stored animator when run; if that animator is still null, nothing happens.
 */
package com.lorrorex.courser.fragment.task;

/**
 * 钱包弹完 1.5 秒后缩小隐藏。
 */
class AnimationHideRunnable implements Runnable {
    final MyTaskFragment fragment;

    AnimationHideRunnable(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.animator != null) {
            fragment.animator.start();
        }
    }
}
