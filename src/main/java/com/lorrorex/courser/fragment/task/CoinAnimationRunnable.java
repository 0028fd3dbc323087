/*
 * Posted to the main handler, it replays the saved screen coordinates into the fragment's
 * runFlyAnimation after the delay.
 */
package com.lorrorex.courser.fragment.task;

class CoinAnimationRunnable implements Runnable {
    final MyTaskFragment fragment;
    final int[] coords;

    CoinAnimationRunnable(MyTaskFragment fragment, int[] coords) {
        this.fragment=fragment;
        this.coords=coords;
    }

    @Override
    public void run() {
        fragment.runFlyAnimation(coords);
    }
}
