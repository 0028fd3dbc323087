/*
 * Chat room list that later pages extend through addAll, with size and position lookups that
 * accept a null list.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomData extends ContractBase {
    public int room_size;
    public List<ChatRoomInfo> rooms;

    public List<ChatRoomInfo> getRooms() {
        return rooms;
    }

    /**
     * Counts the list rather than reading room_size, and gives 0 while rooms is null.
     */
    public int getRoomSize() {
        return rooms == null ? 0 : rooms.size();
    }

    /**
     * Returns null for a null list or any index outside 0..size-1.
     */
    public ChatRoomInfo getRoom(int position) {
        return rooms != null && position >= 0 && position < rooms.size() ? rooms.get(position) : null;
    }

    public void addAll(List<ChatRoomInfo> more) {
        if (more == null) {
            return;
        }
        // Created on first append when no list was set.
        if (rooms == null) {
            rooms = new ArrayList<ChatRoomInfo>();
        }
        rooms.addAll(more);
    }
}
