package com.lorrorex.courser.view.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ImageRender;

/**
 * Shown over the player when a video ends: the recommended next course (cover and title) and a
 * replay button. Its children come from the layout it is declared in.
 */
public class RecomendVideoView extends RelativeLayout {

    public interface OnRecommendListener {
        void onReplay();

        void onRecommendClick(int course_id);

        /** An ad over a finished video ended: the recommendation gives way to the replay state. */
        void onRecommendDismiss();
    }

    OnRecommendListener onRecommendListener;
    int recommendVideoId = -1;
    private boolean fullScreen;
    private ImageView coverView;
    private TextView titleView;

    public RecomendVideoView(Context context) {
        super(context);
    }

    public RecomendVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecomendVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        OnClickListener clickListener = new RecommendVideoClickListener(this);
        coverView = (ImageView) findViewById(R.id.recommend_video_info_cover);
        titleView = (TextView) findViewById(R.id.recommend_video_info_title);
        View replay = findViewById(R.id.recommend_video_replay_btn);
        if (coverView != null) {
            coverView.setOnClickListener(clickListener);
        }
        if (titleView != null) {
            titleView.setOnClickListener(clickListener);
        }
        if (replay != null) {
            replay.setOnClickListener(clickListener);
        }
    }

    public void setListener(OnRecommendListener listener) {
        this.onRecommendListener = listener;
    }

    /**
     * A negative id means there is no recommendation; only replay is offered then.
     */
    public void setRecommendData(int videoId, String title, String coverUrl) {
        this.recommendVideoId = videoId;
        if (titleView != null) {
            titleView.setText(title == null ? "" : title);
        }
        if (coverView != null && !TextUtils.isEmpty(coverUrl)) {
            ImageRender.getInstance().setImage(coverView, coverUrl, 0);
        }
    }

    public boolean hasRecommend() {
        return recommendVideoId >= 0;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
