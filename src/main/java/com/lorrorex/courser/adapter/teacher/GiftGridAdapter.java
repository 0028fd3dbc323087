/*
 * Backs a grid with a list of GiftData, one ReceivedGiftItemView per cell. setGifts swaps in the
 * list and notifies; getView reuses a recycled cell only when it already is a
 * ReceivedGiftItemView, then binds the gift at that position.
 */
package com.lorrorex.courser.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.view.teacher.ReceivedGiftItemView;

import java.util.List;

/**
 * Grid of the gifts a teacher received. The list is shared with the caller, who refills it and
 * calls notifyDataSetChanged.
 */
public class GiftGridAdapter extends BaseAdapter {
    private final Context context;
    private List<GiftData> gifts;

    public GiftGridAdapter(Context context) {
        this.context = context;
    }

    public void setGifts(List<GiftData> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null instead of an exception; negative positions are
        // not checked and go straight to List.get.
        return gifts == null || position >= gifts.size() ? null : gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView of any other type is not reused, and a new item view is built instead.
        ReceivedGiftItemView itemView = convertView instanceof ReceivedGiftItemView
                ? (ReceivedGiftItemView) convertView : new ReceivedGiftItemView(context);
        // getItem can give null here, and that null is passed to setData as is.
        itemView.setData((GiftData) getItem(position));
        return itemView;
    }
}
