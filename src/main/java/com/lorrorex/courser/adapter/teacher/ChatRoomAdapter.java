/*
 * Feeds chat rooms from a ChatRoomData into a list, one ChatRoomItemView per room. setData keeps
 * the object in this class's own roomData field and refreshes, and getCount, getRoom and getView
 * all read from that field, so rooms must arrive through setData. Each row is recycled when
 * possible and told whether it is the last one.
 */
package com.lorrorex.courser.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.ChatRoomData;
import com.lorrorex.courser.model.contact.ChatRoomInfo;
import com.lorrorex.courser.view.teacher.ChatRoomItemView;

public class ChatRoomAdapter extends BaseListAdapter<ChatRoomData> {

    /**
     * Set only by setData; while it is null the list shows no rows and getRoom returns null.
     */
    private ChatRoomData roomData;
    private Context adapterContext;

    public ChatRoomAdapter(Context ctx) {
        super(ctx);
        this.adapterContext = ctx;
    }

    @Override
    public void setData(ChatRoomData data) {
        this.roomData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roomData == null ? 0 : roomData.getRoomSize();
    }

    public ChatRoomInfo getRoom(int position) {
        // Positions at or past getRoomSize() yield null: with four rooms, position 3 returns a
        // room and position 4 returns null.
        if (roomData != null && roomData.getRoomSize() > position) {
            return roomData.getRoom(position);
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        return getRoom(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatRoomItemView itemView;
        if (convertView != null) {
            itemView = (ChatRoomItemView) convertView;
        } else {
            itemView = (ChatRoomItemView) View.inflate(adapterContext, R.layout.view_teacher_chatroomitemview,
                    null);
        }
        // The second argument is true only for the final row: with five rooms, position 4 gives 5
        // - 4 == 1.
        itemView.bind(getRoom(position), getCount() - position == 1);
        return itemView;
    }
}
