/*
 * Click listener for six copy buttons, each bound to one position in the activity's qqNumbers
 * list: button n copies entry n-1 to the clipboard and then opens a chat with it. Nothing happens
 * when the list is null or empty, or for any other view id.
 */
package com.lorrorex.courser.activity.course;

import android.view.View;

import com.ledsgxue.hjysd.R;

class QqLineCopyClickListener implements View.OnClickListener {
    final CourseMainActivity activity;

    QqLineCopyClickListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The list is read from the activity on every click, so changes to it take effect on the
        // next press.
        if ((this.activity.qqNumbers != null) && (0 < this.activity.qqNumbers.size())) {
            switch (view.getId()) {
                default:
                    break;
                case R.id.btn_qq_line_copy_1:

                    // The number is copied before the chat is opened, in the same order for each
                    // of the six buttons.
                    this.activity.copyToClipboard(this.activity.qqNumbers.get(0));
                    this.activity.openQqChat(this.activity.qqNumbers.get(0));
                    break;
                case R.id.btn_qq_line_copy_2:
                    this.activity.copyToClipboard(this.activity.qqNumbers.get(1));
                    this.activity.openQqChat(this.activity.qqNumbers.get(1));
                    break;
                case R.id.btn_qq_line_copy_3:
                    this.activity.copyToClipboard(this.activity.qqNumbers.get(2));
                    this.activity.openQqChat(this.activity.qqNumbers.get(2));
                    break;
                case R.id.btn_qq_line_copy_4:
                    this.activity.copyToClipboard(this.activity.qqNumbers.get(3));
                    this.activity.openQqChat(this.activity.qqNumbers.get(3));
                    break;
                case R.id.btn_qq_line_copy_5:
                    this.activity.copyToClipboard(this.activity.qqNumbers.get(4));
                    this.activity.openQqChat(this.activity.qqNumbers.get(4));
                    break;
                case R.id.btn_qq_line_copy_6:
                    this.activity.copyToClipboard(this.activity.qqNumbers.get(5));
                    this.activity.openQqChat(this.activity.qqNumbers.get(5));
                    break;
            }
        }
    }
}
