/*
 * Shows the live stream sources as a drop-down list in a PopupWindow, lets the user pick one and
 * reports the pick to a listener. The constructor sizes the popup from the number of sources and
 * binds an adapter that reads the same LiveUrl list. A click moves the selected flag onto the
 * clicked item, redraws the rows, notifies the listener and closes the popup. Callers create the
 * popup, may set the select and dismiss listeners, then call showAt with an anchor view.
 */
package com.lorrorex.courser.view.player;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.LiveUrl;
import com.lorrorex.courser.util.DisplayUtils;

import java.util.List;

/**
 * 直播源选择的popup
 */
public class LiveSourcePopup implements AdapterView.OnItemClickListener {

    private PopupWindow popupWindow;

    /**
     * Shared by the adapter and the click handler. The selected flags on these items decide which
     * row is highlighted.
     */
    List<LiveUrl> liveUrls;

    private int itemHeight;

    private Context context;

    private BaseAdapter adapter;

    private OnSourceSelectListener selectListener;

    public LiveSourcePopup(Context context, List<LiveUrl> liveUrls) {
        this.liveUrls = liveUrls;
        this.context = context;
        initPopup();
    }

    // 初始化popup
    private void initPopup() {
        // One row is 43 - 6 = 37 dp, turned into pixels. The same value sets the popup height here
        // and each row's height in getView, so up to three rows fit exactly.
        itemHeight = DisplayUtils.dpToPx(context, 43 - 6);
        View view = View.inflate(context, R.layout.view_live_change_source_pop, null);
        ListView listView = ((ListView) view.findViewById(R.id.lv_change_source_pop));
        listView.setOnItemClickListener(this);
        int height = 0;
        // At most three rows get height, with one divider between each pair of visible rows.
        // Two sources give 2 × itemHeight + 1 divider. Five sources give 3 × itemHeight + 2
        // dividers.
        if (liveUrls.size() >= 3) {
            height = itemHeight * 3 + listView.getDividerHeight() * 2;
        } else {
            height = itemHeight * liveUrls.size() + listView.getDividerHeight() * (liveUrls.size() - 1);
        }
        // The popup is a fixed 106 dp wide. Its height is the pixel value worked out above.
        popupWindow = new PopupWindow(view, DisplayUtils.dpToPx(context, 106), height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Being focusable, the popup takes focus from the window below while it is shown.
        popupWindow.setFocusable(true);
        adapter = new SourceAdapter();
        listView.setAdapter(adapter);
    }

    public void showAt(View view) {
        // A negative x offset centres the popup under the anchor. With a 318 px popup and a 200 px
        // anchor, x = -(318 - 200) / 2 = -59, so the popup starts 59 px left of the anchor's left
        // edge.
        int x = -(popupWindow.getWidth() - view.getWidth()) / 2;

        popupWindow.showAsDropDown(view, x, 0);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        // popupWindow is created in the constructor, so this can be called at any time after
        // construction.
        return popupWindow.isShowing();
    }

    public void setSelectListener(OnSourceSelectListener selectListener) {
        this.selectListener = selectListener;
    }


    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is single-choice. A click on the row that is already selected only closes the
        // popup, with no listener call and no redraw.
        LiveUrl liveUrl = liveUrls.get(position);
        if (!liveUrl.isSelected()) {
            for (LiveUrl url : liveUrls) {
                if (url.isSelected()) {
                    url.setSelected(false);
                }
            }
            liveUrl.setSelected(true);
            // The list is redrawn so the highlight colour moves to the new row before the listener
            // reacts.
            adapter.notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onSourceSelected(liveUrl);
            }
        }
        popupWindow.dismiss();
    }

    private class SourceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return liveUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return liveUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, which match indexes into liveUrls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are plain TextViews built in code, and a ViewHolder in the tag lets
            // recycled rows be reused without a lookup. Each row's height is itemHeight, to match
            // the popup size from initPopup.
            if (convertView == null) {
                holder = new ViewHolder();
                TextView titleView = new TextView(context);
                convertView = titleView;
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
                titleView.setBackgroundResource(R.color.transparent);
                titleView.setLayoutParams(layoutParams);
                titleView.setSingleLine();
                titleView.setGravity(Gravity.CENTER);
                titleView.setSingleLine(true);
                holder.titleView = titleView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LiveUrl liveUrl = liveUrls.get(position);
            holder.titleView.setText(liveUrl.getTitle());
            // The selected source is drawn in the highlight colour and every other row in white.
            // Both branches set a colour, so a recycled row never keeps a stale colour.
            if (liveUrl.isSelected()) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.live_course_status_playback_text_color));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            }
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
        }
    }

    public interface OnSourceSelectListener {
        void onSourceSelected(LiveUrl liveUrl);
    }
}
