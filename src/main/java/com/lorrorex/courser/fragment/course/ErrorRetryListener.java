/*
 * Retries loading a comment fragment's data when its error view asks for a retry, by calling
 * refreshData.
 */
package com.lorrorex.courser.fragment.course;

import com.lorrorex.courser.view.shared.error.BaseErrorView;

class ErrorRetryListener implements BaseErrorView.ErrorRetryListener{
    final CourseCommentFragment fragment;

    ErrorRetryListener(CourseCommentFragment f){
        fragment = f;
    }

    @Override
    public void onRetry() {
        fragment.refreshData();
    }
}
