package com.lorrorex.courser.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.TopicList;
import com.lorrorex.courser.view.PageNavigator;

import java.util.Map;

/**
 * 专题列表：每行显示专题标题和简介，点击打开专题详情。
 * The rows are the special_topics entries of the list as parsed from the server.
 */
public class TopicListAdapter extends BaseListAdapter<TopicList> {

    public TopicListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return data == null || data.special_topics == null ? 0 : data.special_topics.size();
    }

    @Override
    public Object getItem(int position) {
        return position < getCount() ? data.special_topics.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.view_topic_list_item, parent, false);
        TextView titleView = (TextView) view.findViewById(R.id.topic_item_title);
        TextView descView = (TextView) view.findViewById(R.id.topic_item_desc);
        Object item = getItem(position);
        final int topicId = intValue(field(item, "topic_id"));
        titleView.setText(text(field(item, "topic_title")));
        descView.setText(text(field(item, "topic_desc")));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openTopicDetail(context, topicId);
            }
        });
        return view;
    }

    private static Object field(Object item, String name) {
        return item instanceof Map ? ((Map<?, ?>) item).get(name) : null;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static int intValue(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? -1 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
