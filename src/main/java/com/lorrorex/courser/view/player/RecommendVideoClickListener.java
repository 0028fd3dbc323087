/*
 * Handles clicks on a RecomendVideoView. A tap on the cover or title opens the recommended video,
 * and a tap on the replay button asks for a replay; both act only when the view has a listener.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

import com.ledsgxue.hjysd.R;

class RecommendVideoClickListener implements View.OnClickListener {
    final RecomendVideoView recommendView;

    RecommendVideoClickListener(RecomendVideoView recommendView) {
        this.recommendView = recommendView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_video_info_cover:
            case R.id.recommend_video_info_title:
                // A negative recommendVideoId means there is nothing to open, so the tap is
                // dropped.
                if (recommendView.onRecommendListener != null && recommendView.recommendVideoId >= 0) {
                    recommendView.onRecommendListener.onRecommendClick(recommendView.recommendVideoId);
                }
                break;
            case R.id.recommend_video_replay_btn:
                if (recommendView.onRecommendListener != null) {
                    recommendView.onRecommendListener.onReplay();
                }
                break;
            default:
                break;
        }
    }
}
