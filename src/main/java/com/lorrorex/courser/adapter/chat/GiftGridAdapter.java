/*
 * Binds a list of gifts to recycled GiftItemView cells in a grid. It marks the cell at
 * selectedIndex and can trigger each cell's GIF animation. Callers set the data with setGifts,
 * then adjust behaviour with setSelectedIndex, setClickAnimEnabled and setAnimationData. Each
 * setter calls notifyDataSetChanged, so every visible cell is rebound and getView checks the flags
 * again. Animations are posted to the application's main handler rather than started inline, so
 * they run after the current binding pass returns.
 */
package com.lorrorex.courser.adapter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.GiftAnimationData;
import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.view.chat.GiftItemView;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    private Context context;
    private List<GiftData> gifts;
    private List<GiftAnimationData> animationList;

    /**
     * Overwritten on every getView call, so it holds the gift of the cell bound most recently, not
     * the gift at selectedIndex.
     */
    private GiftData selectedGift;
    private int selectedIndex = 0;
    private boolean clickAnimEnabled;
    private boolean animationEnabled;
    private boolean firstShow = true;
    /**
     * Stays -1 until the first getView after animation is enabled; elapsed time is then measured
     * from it in milliseconds.
     */
    private long animationStartTime = -1;


    public GiftGridAdapter(Context context) {
        this.context = context;
    }

    public void setGifts(List<GiftData> gifts) {
        this.gifts = gifts;
        // A new gift list turns timed animation off until setAnimationData enables it again.
        this.animationEnabled = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    public GiftData getGift(int position) {
        // Returns null only when no list has been set; an index outside the list throws from
        // List.get.
        return gifts == null ? null : gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        selectedGift = getGift(position);
        final GiftItemView curView;
        if (convertView != null) {
            curView = (GiftItemView) convertView;
        } else {
            curView = (GiftItemView) View.inflate(context, R.layout.view_chat_giftgridview, null);
        }
        // Only one cell shows the selection mark; INVISIBLE keeps the mark's space, so the cell
        // layout does not shift when the selection moves.
        if (position == selectedIndex) {
            curView.setSelectSign(View.VISIBLE);
        } else {
            curView.setSelectSign(View.INVISIBLE);
        }

        // While enabled, every cell that is rebound plays once; setSelectedIndex turns this back
        // off.
        if (clickAnimEnabled) {
            CourserApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    curView.playGifAnimation(1);
                }
            });

        }

        if (animationEnabled) {
            if (animationList != null && animationList.size() > 0) {
                for (int i = 0; i < animationList.size(); i++) {
                    // A cell plays when its product_id matches an entry and the time since
                    // animationStartTime is below the last entry's animationTime. Example: the
                    // last entry is 3000, the cell is bound 1200 ms after start and its id
                    // matches, so it plays; at 3500 ms nothing plays.
                    if (System.currentTimeMillis() - this.animationStartTime < animationList.get(animationList.size() - 1).animationTime && this.selectedGift.product_id == animationList.get(i).productId) {
                        final int time = animationList.get(i).animationTime;
                        CourserApplication.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                curView.playGifAnimation(1);
                            }
                        });

                    }
                }
            }
            // The start time is recorded once, after the check above has already run for the first
            // bound cell.
            if (firstShow) {
                animationStartTime = System.currentTimeMillis();
                firstShow = false;
            }
        }
        curView.setData(selectedGift);
        return curView;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        this.clickAnimEnabled = false;
        notifyDataSetChanged();
    }

    public void setClickAnimEnabled(boolean isEnabled) {
        this.clickAnimEnabled = isEnabled;
        notifyDataSetChanged();
    }

    public void setAnimationData(boolean isEnabled, List<GiftAnimationData> giftAnimationDatas) {

        this.animationEnabled = isEnabled;
        this.animationList = giftAnimationDatas;
        notifyDataSetChanged();
    }
}
