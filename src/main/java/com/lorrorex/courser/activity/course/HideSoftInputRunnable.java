/*
 * Runnable that, unless the window's softInputMode equals 2, focuses the landscape message field
 * and hides the soft keyboard through its window token; any exception is swallowed.
 */
package com.lorrorex.courser.activity.course;

import android.widget.EditText;

class HideSoftInputRunnable  implements Runnable {
    final CourseMainActivity activity;
    HideSoftInputRunnable(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.getWindow().getAttributes().softInputMode != 2) {
                EditText editText = activity.landscapeMessageEdit;
                editText.requestFocus();
                activity.inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }
}
