/*
 * Shows a row of tappable titles with a selected indicator. setTitles inflates one row view per
 * title into a LinearLayout and tags each view with a TitleRow holder, which later lookups read
 * back by position. Selection is tracked by selectedIndex and selectedRow together.
 * onTitleRowClick moves the selection unless lockSelection was called, then reports the index to
 * the OnTitleClickListener. Spacing comes from the two XML attributes read in initView.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.AppStyleables;

public class PageTitleBar extends RelativeLayout {
    /**
     * Read from attribute index 0; when positive, it becomes the outer margin of the first and
     * last rows.
     */
    private float titlePadding = 0F;
    /**
     * Read from attribute index 1; it is the gap between wrapped rows.
     */
    private float rowMargin = 0F;

    // title container
    private LinearLayout titleContainer;

    // title rows
    private String[] titles;

    /**
     * May hold any value given to setTitles; an out-of-range value leaves no row selected.
     */
    private int selectedIndex;

    private TitleRow selectedRow;
    private OnTitleClickListener titleClickListener;

    private View contentView;
 
    /**
     * 为true时点击标题不自动切换选中项，默认为false
     * 需要手动调用selectTitle方法
     */
    private boolean selectionLocked;

    public interface OnTitleClickListener {
        void onTitleSelected(int index);
    }

    public PageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public PageTitleBar(Context context) {
        super(context);

        initView(context, null);
    }

    public PageTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs);
    }
   

    public void setOnTitleClickListener(OnTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    /**
     * Rebuilds all rows, so a setTitlePadding call takes effect only on the next setTitles.
     */
    public void setTitles(String[] titles, int selectedIndex) {
        this.titles = titles;
        this.selectedIndex = selectedIndex;

        buildTitleRows();
    }
    
    /**
     * A position past the last row is ignored.
     */
    public void showIndicatorIcon(int position, int indicatorIconId) {
    	if (titleContainer != null && titleContainer.getChildCount() > position) {
			View view = titleContainer.getChildAt(position);
			if (view != null) {
				TitleRow row = (TitleRow) view.getTag();
				row.iconView.setVisibility(View.VISIBLE);
				row.iconView.setImageResource(indicatorIconId);
			}
		}
    }
    
    public void hideIndicatorIcon(int position) {
    	if (titleContainer != null && titleContainer.getChildCount() > position) {
			View view = titleContainer.getChildAt(position);
			if (view != null) {
				TitleRow row = (TitleRow) view.getTag();
				row.iconView.setVisibility(View.GONE);
			}
		}
    }

    /**
     * Inflates the layout into this view before looking up its children. The attribute array must
     * be recycled after reading.
     */
    private void initView(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.view_shared_pagetitlebar, this);

        // find container view
        this.titleContainer = (LinearLayout) findViewById(R.id.page_title_bar_container);
        this.contentView = findViewById(R.id.rl_content);

        // read attrs from xml
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AppStyleables.PageTitleBarStyleables.PageTitleBar);
        this.titlePadding = typedArray.getDimension(0, 0F);
        this.rowMargin = typedArray.getDimension(1, context.getResources().getDimensionPixelSize(
                R.dimen.view_shared_pagetitlebar_margin));
        typedArray.recycle();
    }
    
    public void lockSelection() {
    	this.selectionLocked = true;
    }
    
    /**
     * Requires setTitles first; an out-of-range index reports 0.
     */
    public int getCurrentSelectedTitle() {
    	if (selectedIndex >= 0 && selectedIndex < titles.length) {
    		return selectedIndex;
    	}
    	return 0;
    }

    /**
     * When padding is positive or the margin is not, rows share the width by equal weight.
     * Otherwise they wrap their content, with rowMargin before every row except the first. Padding
     * then sets a left margin on the first row and a right margin on the last. For example, three
     * titles with padding 16 give 16 left on row 0 and 16 right on row 2; a single title gets only
     * the left margin.
     */
    private void buildTitleRows() {
        this.titleContainer.removeAllViews();

        if ((titles == null) || (titles.length == 0)) {
            return;
        }

        // inflate every title
        int titleIndex = 0;
        for (String title : titles) {
            TitleRow row = new TitleRow();

            // inflate one title
            View view = inflate(getContext(), R.layout.view_shared_pagetitlebarrow, null);

            // find views
            row.titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
            row.titleView = (TextView) view.findViewById(R.id.title_textview);
            row.iconView = (ImageView) view.findViewById(R.id.indicator_title_icon);
            row.selectedIndicator = (ImageView) view.findViewById(R.id.indicator_selected_imageview);

            // style
            row.titleView.setText(title);
            updateRowStyle(row, titleIndex == selectedIndex);
            if (titleIndex == selectedIndex) {
                row.selectedIndicator.setVisibility(View.VISIBLE);
            }

            row.index = titleIndex;
            view.setOnClickListener(new TitleRowClickListener(this));
            view.setTag(row);

            if (titleIndex == selectedIndex) {
                selectedRow = row;
            }

            // add to title row
            LinearLayout.LayoutParams params;
            if ((this.titlePadding > 0) || (this.rowMargin <= 0)) {
                params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            } else {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // no margin in first row
                if (titleIndex != 0) {
                    params.leftMargin = (int) this.rowMargin;
                }
            }

            // The margins below edit the params attached here, so they must be set after addView.
            this.titleContainer.addView(view, titleIndex, params);

            if (this.titlePadding > 0) {
                if (titleIndex == 0) {
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = (int) this.titlePadding;
                } else if ((titleIndex == (titles.length - 1)) && (titleIndex > 0)) {
                    // 只有在长度大于1且为最后一个节点时才加上右padding
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = (int) this.titlePadding;
                }
            }

            // increment
            titleIndex++;
        }
    }

    /**
     * Requires titles to be set; out-of-range indexes are ignored.
     */
    public void setSelectedIndex(int selectedIndex) {
    	if (selectedIndex >= 0 && selectedIndex < titles.length) {
    		selectTitle(selectedIndex);
    	}
    }
    
    /**
     * Does nothing for an unchanged or invalid index. updateRowStyle accepts a null previous row.
     */
    public void selectTitle(int newSelectedIndex) {
        // check titles
        if ((titles == null) || (titles.length == 0)) {
            return;
        }

        // index out of bound
        if ((newSelectedIndex < 0) || (newSelectedIndex >= titles.length)) {
            return;
        }

        // not changed
        if (newSelectedIndex == selectedIndex) {
            return;
        }

        // remove previous selected style
        if (selectedRow != null) {
            if (selectedRow.selectedIndicator != null
                    && selectedRow.selectedIndicator.getVisibility() == View.VISIBLE) {
                selectedRow.selectedIndicator.setVisibility(View.INVISIBLE);
            }
        }
        updateRowStyle(selectedRow, false);

        // select new
        if ((titleContainer != null) && (newSelectedIndex < titleContainer.getChildCount())) {
            selectedRow = (TitleRow) titleContainer.getChildAt(newSelectedIndex).getTag();
            selectedIndex = newSelectedIndex;
        }

        // add selected style
        updateRowStyle(selectedRow, true);
    }

    /**
     * Clicking the selected row does nothing, not even notifying the listener. When selection is
     * locked, the listener is still told, and the caller must call selectTitle itself.
     */
    void onTitleRowClick(View view) {
        TitleRow row = (TitleRow) view.getTag();

        // check if we need process
        if (selectedIndex == row.index) {
            return;
        }

	  	 if (selectionLocked == false) {
	        // remove previous selected style
	        if (selectedRow != null) {
	            if (selectedRow.selectedIndicator.getVisibility() == View.VISIBLE) {
	                selectedRow.selectedIndicator.setVisibility(View.INVISIBLE);
	            }
	        }
			selectTitle(row.index);
		 }

        // notify listener
        if (titleClickListener != null) {
            titleClickListener.onTitleSelected(row.index);
        }
    }

    /**
     * Colour and indicator visibility always change together.
     */
    private void updateRowStyle(TitleRow row, boolean isSelected) {
        if (row == null) {
            return;
        }

        if (isSelected) {
            row.titleView.setTextColor(getContext().getResources().getColor(
                    R.color.page_title_bar_selected_text_color));
            row.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            row.titleView.setTextColor(getContext().getResources().getColor(
                    R.color.page_title_bar_normal_text_color));
            row.selectedIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * holds the views and index of one title row
     */
    class TitleRow {
        LinearLayout titleLayout;
        TextView titleView;
        ImageView selectedIndicator;
        ImageView iconView;
        int index;
    }

    public void setTitlePadding(float titlePadding) {
        this.titlePadding = titlePadding;
    }

    public void setContentBackgroundColor(int resid) {
        this.contentView.setBackgroundResource(resid);
    }

    public String[] getTitles() {
        return titles;
    }

    /**
     * The position must name an existing row; returns the trimmed text.
     */
    public String getTitleText(int position) {
        View view = titleContainer.getChildAt(position);
        Object object = view.getTag();
        if (object != null && object instanceof TitleRow) {
            TextView titleView = ((TitleRow) object).titleView;
            return titleView.getText().toString().trim();
        }
        return null;
    }

}
