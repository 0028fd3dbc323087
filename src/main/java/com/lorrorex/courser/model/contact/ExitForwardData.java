/*
 * Holds a cover image, a forward string and a ChatRoomInfo behind getters; with no setters,
 * callers assign values through the public fields.
 */
package com.lorrorex.courser.model.contact;


public class ExitForwardData extends ContractBase {
    public ImageInfo cover;
    public String forward;
    public ChatRoomInfo room_info;

    public ImageInfo getCover() {
        return cover;
    }

    public String getForward() {
        return forward;
    }

    public ChatRoomInfo getRoomInfo() {
        return room_info;
    }
}
