/*
 * Tracks one gesture at a time, using touch state kept on the fragment plus this listener's own
 * start time. ACTION_DOWN resets that state, a second finger or a move rules out a tap, and
 * ACTION_UP chooses between the save dialog and closing. Returning false lets the touched view's
 * own handling run for every event.
 */
package com.lorrorex.courser.fragment.shared;

import android.view.MotionEvent;
import android.view.View;

import com.lorrorex.courser.util.DialogUtils;

/**
 * A still tap closes the browser; a still press held for LONG_PRESS_TIME offers saving the
 * image. A move or a second finger (zoom) is left to the image view.
 */
class PhotoTouchListener implements View.OnTouchListener {
    private static final long LONG_PRESS_TIME = 500;
    final PhotoBrowserFragment fragment;
    private long touchStartTime;

    PhotoTouchListener(PhotoBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchStartX = event.getX();
                fragment.touchStartY = event.getY();
                touchStartTime = System.currentTimeMillis();
                // Clearing both flags for each new gesture stops an earlier zoom or drag from
                // suppressing this tap.
                fragment.touchIntercepted = false;
                fragment.touchMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger marks the gesture as a zoom and records the starting finger
                // distance.
                fragment.touchIntercepted = true;
                fragment.lastTouchDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Multi-finger moves only update the distance; a single-finger move that isClick
                // rejects (called with zero times) sets touchMoved until the next ACTION_DOWN.
                if (event.getPointerCount() > 1) {
                    fragment.lastTouchDistance = distance(event);
                } else if (!fragment.isClick(fragment.touchStartX, fragment.touchStartY, event.getX(), event.getY(), 0, 0, 0)) {
                    fragment.touchMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!fragment.touchIntercepted && !fragment.touchMoved) {
                    long now = System.currentTimeMillis();
                    // isClick is given the press start time, the release time and LONG_PRESS_TIME;
                    // when it returns true the save dialog opens, otherwise the browser closes.
                    if (fragment.isClick(fragment.touchStartX, fragment.touchStartY, event.getX(), event.getY(), touchStartTime, now, LONG_PRESS_TIME)) {
                        View.OnClickListener listener = fragment.fromFlag == PhotoBrowserFragment.FROM_FLAG_TITLE_CONTAINER
                                ? new ImageSaveWithEventListener(this) : new ImageSaveListener(this);
                        DialogUtils.dialogaveLocallyImageSelectView(fragment.getActivity(), listener);
                    } else {
                        fragment.onBackPressed();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    private static float distance(MotionEvent event) {
        // With fewer than two pointers this yields 0 rather than reading pointer index 1.
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // For example, pointer offsets of 3 and 4 give a distance of 5.
        return (float) Math.sqrt(x * x + y * y);
    }
}
