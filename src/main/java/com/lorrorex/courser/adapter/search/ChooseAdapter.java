/*
 * Adapts a list or an array of strings into single-choice rows and tracks the chosen row both by
 * index and by its text. Each constructor fills either items or itemArray, and every selection
 * method reads whichever one is set. getView marks a row as chosen when its text equals
 * selectedText, or, while selectedText is empty, when it is row 0. So changing the text, not the
 * index, decides what is drawn. Every row shares one click listener, which is built at
 * construction.
 */
package com.lorrorex.courser.adapter.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

import java.util.List;

public class ChooseAdapter extends ArrayAdapter<String> {

    public interface ChooseItemListener {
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
    ChooseItemListener clickListener;
    private boolean showCheckIcon = true;
    private boolean showDivider = true;
    private float textSize;

    /**
     * Loads the drawable for iconId at once through the context resources; the list-based
     * constructors leave itemArray null.
     */
    public ChooseAdapter(Context context, List<String> items, int iconId,
                         int iconPadding) {
        super(context, R.string.no_data, items);
        this.context = context;
        this.items = items;
        this.icon = context.getResources().getDrawable(iconId);
        this.iconPadding = iconPadding;
        initListener();
    }

    public ChooseAdapter(Context context, List<String> items, int limit) {
        super(context, R.string.no_data, items);
        this.context = context;
        this.items = items;
        this.limit = limit;
        initListener();
    }

    /**
     * With showCheckIcon false the chosen row gets a white background and no check mark.
     */
    public ChooseAdapter(Context context, List<String> items,
                         boolean showCheckIcon) {
        super(context, R.string.no_data, items);
        this.context = context;
        this.items = items;
        this.showCheckIcon = showCheckIcon;
        initListener();
    }

    public ChooseAdapter(Context context,List<String> items,boolean showCheckIcon,boolean showDivider){
        super(context,R.string.no_data,items);
        this.context=context;
        this.items=items;
        this.showCheckIcon=showCheckIcon;
        this.showDivider=showDivider;
        initListener();
    }

    public void setShowCheckIcon(boolean showCheckIcon) {
        this.showCheckIcon = showCheckIcon;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public ChooseAdapter(Context context, String[] itemArray, int iconId, int iconPadding) {
        super(context, R.string.no_data, itemArray);
        this.context = context;
        this.itemArray = itemArray;
        this.icon = context.getResources().getDrawable(iconId);
        this.iconPadding = iconPadding;
        initListener();
    }

    /**
     * Creates one listener object bound to this adapter; getView attaches that same instance to
     * every row.
     */
    private void initListener() {
        itemClickListener = new ChooseClickListener(this);
    }

    /**
     * Accepts the position only when it indexes the backing data; other values, such as -1, leave
     * the selection and the view unchanged. Redraws on success.
     */
    public void selectPosition(int position) {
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
     * Always stores the index, but updates selectedText only when the index fits the data, and
     * never calls notifyDataSetChanged, so rows keep their old look until the list redraws.
     * Example: with three items, setPositionSilently(5) leaves the text alone, and
     * getSelectedPosition then returns -1.
     */
    public void setPositionSilently(int position) {
        this.selectedPosition = position;
        if (items != null && position >= 0 && position < items.size()) {
            selectedText = items.get(selectedPosition);
        } else if (itemArray != null && position >= 0 && position < itemArray.length) {
            selectedText = itemArray[selectedPosition];
        }
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String text) {
        this.selectedText = text;
    }

    /**
     * Changes only the index; getView compares text, so the highlighted row stays put unless
     * setSelectedText or selectPosition is also called.
     */
    public void setSelectedPosition(int selected) {
        this.selectedPosition = selected;
    }

    /**
     * Checks only the upper bound: a stored -1 comes back as -1, and an index at or past the end
     * of the array, or of the list when there is no array, gives -1.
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
            view = (LinearLayout) inflater.inflate(R.layout.choose_item, parent,
                    false);
        } else {
            view = (LinearLayout) convertView;
        }
        // Resets the position tag on each bind, recycled rows included, so the tag always names
        // the row now shown.
        view.setTag(position);
        // Stays the empty string when position is past the data, so the contains and equals calls
        // below never see null.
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
        // Any text containing "不限" is shown as just "不限", while the full text is still what gets
        // compared with selectedText below.
        if (text.contains("不限")) {
            textView.setText("不限");
        } else {
            textView.setText(text);
        }

        // A row counts as chosen when its text equals selectedText, or when nothing is chosen yet
        // (selectedText null or empty) and this is row 0.
        if ((selectedText != null && selectedText.equals(text))||TextUtils.isEmpty(selectedText)&&position==0) {
            if (showCheckIcon) {// 如果显示选中标志，则打对号
                Drawable ico = getContext().getResources().getDrawable(
                        R.drawable.checkbox_singleselection);
                // setCompoundDrawables draws nothing without bounds, so the icon is given its
                // minimum width and height here.
                ico.setBounds(0, 0,ico.getMinimumWidth(),ico.getMinimumHeight());
                textView.setCompoundDrawables(null, null, ico, null);
                textView.setTextColor(getContext().getResources().getColor(R.color.blue_btn_normal_background_color));
            }else{ //如果不显示小标志则只显示白色背景
                textView.setCompoundDrawables(null,null,null,null);
                textView.setBackgroundColor(getContext().getResources().getColor(
                        R.color.white));
            }
        } else {
            textView.setTextColor(getContext().getResources()
                    .getColor(R.color.drag_item_text_color_normal));
            textView.setCompoundDrawables(null, null, null, null);
            // Example with nothing chosen: when showCheckIcon is true, every unchosen row is
            // white. When it is false, row 0 was already handled above, so the other rows get
            // bottom_bar_bg. Once a text is chosen, every unchosen row gets bottom_bar_bg.
            if((showCheckIcon||position==0)&&TextUtils.isEmpty(selectedText)){
                //还没有选中过时，显示选中标志或第一行使用白色。
                textView.setBackgroundColor(getContext().getResources().getColor(
                        R.color.white));
            }else {
                //其余情况使用灰色
                textView.setBackgroundColor(getContext().getResources().getColor(
                        R.color.bottom_bar_bg));
            }

        }

        // Row 0 never shows its divider line; the other rows follow showDivider.
        if (position == 0) {
            viewline.setVisibility(View.GONE);
        } else {
            if(showDivider) {
                viewline.setVisibility(View.VISIBLE);
            }else{
                viewline.setVisibility(View.GONE);
            }
        }

        // Reattached on every bind because rows are recycled; the one shared listener serves all
        // of them.
        view.setOnClickListener(this.itemClickListener);

        return view;
    }



    public void setClickListener(ChooseItemListener listener) {
        this.clickListener = listener;
    }

}
