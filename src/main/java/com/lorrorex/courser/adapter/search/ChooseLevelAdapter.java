/*
 * Binds strings from a list or an array to choose_level_item rows and colors the row whose text
 * equals selectedText, leaving the others in the normal color. Like ChooseAdapter it keeps the
 * index and the text separately, but its methods split the work differently. selectPosition only
 * stores the index. setPositionSilently checks the index, updates the text and redraws.
 * setSelectedPosition updates both without redrawing. Unlike ChooseAdapter, it picks no default
 * row when nothing is chosen.
 */
package com.lorrorex.courser.adapter.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

import java.util.List;

public class ChooseLevelAdapter extends ArrayAdapter<String> {

    public interface ChooseLevelItemListener {
        void onItemClick(View v, int position);
    }

    /**
     * 选中的位置
     */
    int selectedPosition = -1;
    /**
     * 选中项的文字，方便对比
     */
    private String selectedText = "";
    private Context context;
    private List<String> items;
    private String[] itemArray;
    private View.OnClickListener itemClickListener;
    private Drawable icon;
    private int iconPadding;
    private int limit;
    ChooseLevelItemListener clickListener;
    private float textSize;

    public ChooseLevelAdapter(Context context, List<String> items, int iconId,
                         int iconPadding) {
        super(context, R.string.no_data, items);
        this.context = context;
        this.items = items;
        this.icon = context.getResources().getDrawable(iconId);
        this.iconPadding = iconPadding;
        initListener();
    }

    public ChooseLevelAdapter(Context context, List<String> items, int limit) {
        super(context, R.string.no_data, items);
        this.context = context;
        this.items = items;
        this.limit = limit;
        initListener();
    }

    public ChooseLevelAdapter(Context context, String[] itemArray, int iconId, int iconPadding) {
        super(context, R.string.no_data, itemArray);
        this.context = context;
        this.itemArray = itemArray;
        this.icon = context.getResources().getDrawable(iconId);
        this.iconPadding = iconPadding;
        initListener();
    }

    /**
     * Stores the index alone, with no range check and no redraw; getView highlights by text, so
     * the colored row does not move.
     */
    public void selectPosition(int position) {
        this.selectedPosition = position;
    }


    public void setSelectedText(String text) {
        this.selectedText = text;
    }

    public String getSelectedText() {
        return selectedText;
    }

    /**
     * Builds one listener bound to this adapter; getView shares it across all rows.
     */
    private void initListener() {
        itemClickListener = new ChooseLevelClickListener(this);
    }

    /**
     * Accepts only an index inside the list, or inside the array when there is no list; any other
     * value leaves both index and text unchanged. On success it calls notifyDataSetChanged.
     */
    public void setPositionSilently(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            selectedPosition = position;
            selectedText = items.get(selectedPosition);
            notifyDataSetChanged();
        } else if (itemArray != null && position >= 0 && position < itemArray.length) {
            selectedPosition = position;
            selectedText = itemArray[selectedPosition];
            notifyDataSetChanged();
        }
    }

    /**
     * Always stores the index, but changes the text only for an in-range index, and never redraws.
     */
    public void setSelectedPosition(int selected) {
        this.selectedPosition = selected;
        if (items != null && selected >= 0 && selected < items.size()) {
            selectedText = items.get(selectedPosition);
        } else if (itemArray != null && selected >= 0 && selected < itemArray.length) {
            selectedText = itemArray[selectedPosition];
        }
    }

    /**
     * Same bound check as in ChooseAdapter: -1 stays -1, and an index at or past the end gives -1.
     */
    public int getSelectedPosition() {
        if (itemArray != null && selectedPosition < itemArray.length) {
            return selectedPosition;
        } else if (items != null && selectedPosition < items.size()) {
            return selectedPosition;
        }
        return -1;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = (LinearLayout) inflater.inflate(R.layout.choose_level_item, parent,
                    false);
        } else {
            view = (LinearLayout) convertView;
        }
        view.setTag(position);
        // Stays empty when position is past the data, so the contains and equals calls below never
        // see null.
        String text = "";
        if (items != null) {
            if (position < items.size()) {
                text = items.get(position);
            }
        } else if (itemArray != null && position < itemArray.length) {
            text = itemArray[position];
        }

        TextView textView = (TextView) view.findViewById(R.id.textview);
        View viewline = view.findViewById(R.id.viewline);

        // Row 0 hides its divider and every other row shows it; there is no switch to turn
        // dividers off.
        if (position == 0) {
            viewline.setVisibility(View.GONE);
        } else {
            viewline.setVisibility(View.VISIBLE);
        }

        if (text.contains("不限")) {
            textView.setText("不限");
        } else {
            textView.setText(text);
        }
        // Only the text color marks the chosen row; an empty selectedText matches only rows whose
        // own text is empty.
        if (selectedText != null && selectedText.equals(text)) {
            textView.setTextColor(getContext().getResources().getColor(
                    R.color.blue_btn_normal_background_color));
        } else {
            textView.setTextColor(getContext().getResources().getColor(
                    R.color.drag_item_text_color_normal));
        }


        // Reattached on each bind since rows are recycled.
        view.setOnClickListener(this.itemClickListener);
        return view;
    }

    public void setClickListener(ChooseLevelItemListener listener) {
        this.clickListener = listener;
    }

}
