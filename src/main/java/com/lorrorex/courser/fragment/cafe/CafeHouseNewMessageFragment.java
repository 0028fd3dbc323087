/*
 * Shows two entry tiles, one for comment messages and one for praise messages, and each opens its
 * own message page when clicked. While the view exists, the fragment is registered on the default
 * EventBus. Each MyCafeHouseRedPointUpdateEvent posts a comment runnable and a praise runnable to
 * the main handler, and both are given this fragment and the event. Registration in onCreateView
 * and unregistration in onDestroyView must stay paired.
 */
package com.lorrorex.courser.fragment.cafe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.MyCafeHouseRedPointUpdateEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.coffeehouse.NewMsgTypeView;

import de.greenrobot.event.EventBus;

/**
 * 咖啡馆消息入口：评论和点赞两类，新消息时图标带红点。
 */
public class CafeHouseNewMessageFragment extends BaseFragment implements View.OnClickListener {

    NewMsgTypeView postView;
    NewMsgTypeView likeView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cafe_house_new_message, container, false);
        postView = (NewMsgTypeView) rootView.findViewById(R.id.cafe_house_new_message_comment);
        likeView = (NewMsgTypeView) rootView.findViewById(R.id.cafe_house_new_message_like);
        postView.setIconAndTitle(R.drawable.coffee_message_normal, "评论");
        likeView.setIconAndTitle(R.drawable.coffee_message_good_normal, "点赞");
        postView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        // EventBus throws if the same object is registered twice, so this must keep matching the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * EventBus delivers plain onEvent on the posting thread, which may not be the UI thread, so
     * the view updates are handed to the main handler. A null event is ignored.
     */
    public void onEvent(MyCafeHouseRedPointUpdateEvent event) {
        if (event != null) {
            CourserApplication.getMainHandler().post(new CommentRedPointRunnable(this, event));
            CourserApplication.getMainHandler().post(new PraiseRedPointRunnable(this, event));
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so clicks from any other view do nothing.
        if (v == postView) {
            PageNavigator.openReplyCommentMessages(getHostActivity());
        } else if (v == likeView) {
            PageNavigator.openFabulousMessages(getHostActivity());
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
