/*
 * Lists the special_topics of the TopicList held in data by the base adapter. Each row shows a
 * topic's pointName as its title and its sub-point names joined into one description line; a click
 * opens the topic detail page for that topic's pointId.
 */
package com.lorrorex.courser.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.SpecialTopic;
import com.lorrorex.courser.model.contact.TopicList;
import com.lorrorex.courser.view.PageNavigator;

/**
 * 专题列表：每行显示专题名和它的子专题，点击打开专题详情。
 * The rows are the special_topics entries of the list as parsed from the server.
 */
public class TopicListAdapter extends BaseListAdapter<TopicList> {

    public TopicListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null TopicList and a null special_topics list both count as an empty list.
        return data == null || data.special_topics == null ? 0 : data.special_topics.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past getCount give null, which also covers null data since getCount is
        // then 0; negative positions are not checked.
        return position < getCount() ? data.special_topics.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is fully rebound below, including its title, description, visibility and
        // a new click listener, so no old topic's state remains.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.view_topic_list_item, parent, false);
        TextView titleView = (TextView) view.findViewById(R.id.topic_item_title);
        TextView descView = (TextView) view.findViewById(R.id.topic_item_desc);
        SpecialTopic topic = (SpecialTopic) getItem(position);
        // Kept as a final local so the click listener can read it; a null topic or a null pointId
        // gives -1.
        final int topicId = topic == null || topic.pointId == null ? -1 : topic.pointId;
        titleView.setText(topic == null ? "" : topic.pointName);
        StringBuilder subPoints = new StringBuilder();
        if (topic != null && topic.subPointList != null) {
            for (SpecialTopic.SubPoint sub : topic.subPointList) {
                // The separator goes before every name but the first: sub-points X, Y and Z give
                // "X、Y、Z".
                subPoints.append(subPoints.length() == 0 ? "" : "、").append(sub.subPointName);
            }
        }
        descView.setText(subPoints);
        // With no sub-point names the description is hidden rather than left as an empty line.
        descView.setVisibility(subPoints.length() == 0 ? View.GONE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openTopicDetail(context, topicId);
            }
        });
        return view;
    }
}
