/*
 * Renders one of the user's own posts by handing parts of a Post to child views: the header, text,
 * image grid, action bar and voice player are each filled in updateViews. The children are looked
 * up in onFinishInflate, so setData and the listener setters only work on a view inflated from
 * XML. The three listener setters keep no state here and pass each listener directly to the
 * matching child.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Post;

public class MyPostItemView extends LinearLayout {
    private Post post;
    private PostHeaderView headerView;
    private TextView contentText;
    private PostImageGridView imageGridView;
    private PostActionView actionView;
    private PostVoiceView voiceView;
    private View voiceContainer;

    public MyPostItemView(Context context) {
        super(context);
    }

    public MyPostItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyPostItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        headerView = (PostHeaderView) findViewById(R.id.mypostmessage_item_header_view);
        contentText = (TextView) findViewById(R.id.mypostmessage_item_content);
        imageGridView = (PostImageGridView) findViewById(R.id.mypostmessage_item_grid_imageview);
        voiceView = (PostVoiceView) findViewById(R.id.my_post_voice_view);
        voiceContainer = findViewById(R.id.my_post_voice_view_container);
        actionView = (PostActionView) findViewById(R.id.mypost_item_action_view);
    }

    public void setData(Post post) {
        this.post = post;
        updateViews();
    }

    /**
     * A null post leaves every child as it was, so a reused row keeps the previous post's content.
     */
    private void updateViews() {
        if (post != null) {
            headerView.setData(post);
            contentText.setText(post.getTextContent());
            // The grid gets only the image list and the voice view only the audio data, while the
            // header and the action bar receive the whole post.
            imageGridView.setData(post.image_content);
            actionView.setData(post);
            voiceView.setData(post.audio_content);
        }
    }

    /**
     * Passed as is to the action bar child; this view keeps no reference to it.
     */
    public void setOnActionOperatorListener(PostActionView.OnActionOperatorListener actionOperatorListener) {
        actionView.setOnActionOperatorListener(actionOperatorListener);
    }

    /**
     * Passed as is to the header child.
     */
    public void setOnMoreOperationListener(PostHeaderView.MoreOperationListener listener) {
        headerView.setOnMoreOperationListener(listener);
    }

    /**
     * Passed as is to the voice child.
     */
    public void setOnVoicePlayListener(PostVoiceView.VoicePlayListener listener) {
        voiceView.setOnVoicePlayListener(listener);
    }

}
