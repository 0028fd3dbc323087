/*
 * Shows a white vertical list of names as a single-choice filter, with the selected row in blue. A
 * row tap runs select, which records the index, redraws the rows, then reports the matching types
 * entry (or the index itself) with the name. When names is empty, no ListView or adapter is
 * created. reset moves the highlight back to row 0 without telling the listener.
 */
package com.lorrorex.courser.view.expandtab;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉筛选的一级列表：每项有显示的名称和对应的值，选中后通知监听。没有条目的类型（如全部、免费、直播）
 * 只作为标签使用。
 */
public class FirstLevelSearchView extends LinearLayout implements Expandable {

    /**
     * Identifies which filter this view serves; the view only stores it and returns it from
     * getmIViewType.
     */
    public enum ViewType {
        View_Course_All, View_Course_Gratis, View_Course_Live, View_Course_Other, View_Course_Rule,
        View_Stage, View_Type, View_Sort
    }

    /** 选中某一项 */
    public interface OnFilterSelectListener {
        /**
         * Both methods default to no-ops, except that onSortSelected forwards to onSelect, so a
         * listener can override either. select only calls onSortSelected.
         */
        default void onSelect(Integer type, String text) {
        }

        /** 同 onSelect */
        default void onSortSelected(Integer type, String text) {
            onSelect(type, text);
        }
    }

    private static final int SELECTED_COLOR = Color.parseColor("#008AFF");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final ViewType viewType;
    private final String[] names;
    private final Integer[] types;
    private int selectedIndex = 0;
    private OnFilterSelectListener selectListener;
    private ItemAdapter adapter;

    public FirstLevelSearchView(Context context, ViewType viewType) {
        this(context, new String[0], new Integer[0], viewType);
    }

    public FirstLevelSearchView(Context context, String[] names, Integer[] types, ViewType viewType) {
        super(context);
        this.viewType = viewType;
        // Null arrays become empty, so the adapter count and the length checks never meet null.
        this.names = names == null ? new String[0] : names;
        this.types = types == null ? new Integer[0] : types;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // With no names there is no list and no adapter, and select and reset then skip the
        // redraw.
        if (this.names.length > 0) {
            ListView listView = new ListView(context);
            adapter = new ItemAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(position);
                }
            });
            addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public ViewType getmIViewType() {
        return viewType;
    }

    public void setOnSelectListener(OnFilterSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Called from the row click. selectedIndex is set before notifyDataSetChanged, so getView
     * picks up the new highlight.
     */
    final void select(int position) {
        selectedIndex = position;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (selectListener != null) {
            // types may be shorter than names, and past its end the position is boxed instead.
            // Example: with three names and two types, tapping row 2 reports type 2 with names[2].
            Integer type = position < types.length ? types[position] : Integer.valueOf(position);
            selectListener.onSortSelected(type, names[position]);
        }
    }

    /** 回到第一项 */
    public void reset() {
        // Unlike select, this notifies no listener, so the default highlight is restored silently.
        selectedIndex = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Expanding and collapsing need no work in this view.
     */
    @Override
    public void onExpand() {
    }

    @Override
    public void onCollapse() {
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are TextViews built here, and every property below is set again on
            // each call, so a reused row keeps no old color or text.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            // Uses 15 dp horizontal and 10 dp vertical padding in pixels; at density 2 these are
            // 30 and 20.
            int padding = (int) (15 * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding * 2 / 3, padding, padding * 2 / 3);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // A null entry is shown as an empty row.
            textView.setText(names[position] == null ? "" : names[position]);
            // Only the row at selectedIndex is blue, and after reset that is row 0.
            textView.setTextColor(position == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
            return textView;
        }
    }
}
