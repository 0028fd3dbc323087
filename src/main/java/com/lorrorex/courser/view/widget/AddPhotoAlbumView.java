/*
 * Lays out a grid of item views from an adapter inside a vertical LinearLayout of horizontal row
 * layouts, showing at most maxCount items and then an add button in the next free cell. Cell size,
 * spacing and counts come from styled attributes read in the constructors. onFinishInflate then
 * finds or inflates the add button, swaps all children for the row container and builds the grid.
 * Without a configured item width, a one-shot global layout listener derives square cells from the
 * measured width and rebuilds. setAdapter and refresh rebuild every row, and a tap on the add
 * button goes to the registered AddPhotoClickListener.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.AppStyleables;

public class AddPhotoAlbumView extends FrameLayout implements View.OnClickListener {
	public static final int DEFAULT_COLUMN_COUNT = 3;
	public static final int DEFAULT_MAX_COUNT = 9;

	/**
	 * Source of item views; while it is null, updateViews shows only the add button in a single
	 * row.
	 */
	protected BaseAdapter adapter;
	/**
	 * Cell size in pixels; 0 makes initViews derive width and height from the measured width after
	 * the first layout.
	 */
	protected int itemWidth = 0;
	protected int itemHeight = 0;
	protected int horizontalSpacing = 0;
	protected int verticalSpacing = 0;
	protected int columnCount = DEFAULT_COLUMN_COUNT;
	/**
	 * Upper limit on shown items; once the adapter count reaches it, the add button is left out.
	 */
	protected int maxCount = DEFAULT_MAX_COUNT;
	protected AdapterView.OnItemClickListener itemClickListener;
	private LinearLayout rowContainer = null;
	private View       addButtonView    = null;
	private AddPhotoClickListener actionListener;


	public AddPhotoAlbumView(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public AddPhotoAlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public AddPhotoAlbumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		updateViews();
	}

	/**
	 * Reads the custom styleable by index: 0 item width, 1 item height, 2 horizontal and 3
	 * vertical spacing (5px each by default), 4 column count and 5 max count. Without attrs the
	 * field defaults stay.
	 */
	protected void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {

			int count = attrs.getAttributeCount();
			for (int i = 0; i < count; i++) {
				String name = attrs.getAttributeName(i);
				String value = attrs.getAttributeValue(i);
			}

			TypedArray array =
					context.obtainStyledAttributes(attrs, AppStyleables.PageTitleBarStyleables.CustomAutoFitGridView);
			itemWidth = array.getDimensionPixelOffset(0, 0);
			itemHeight = array.getDimensionPixelOffset(1, 0);
            verticalSpacing = array.getDimensionPixelOffset(3, 5);
            horizontalSpacing = array.getDimensionPixelOffset(2, 5);
			columnCount = array.getInteger(4, DEFAULT_COLUMN_COUNT);
			maxCount = array.getInteger(5, DEFAULT_MAX_COUNT);
			array.recycle();
		}
	}

	/**
	 * Only asks for a new layout and redraw once the view has children.
	 */
	protected void requestRefresh() {
		if (getChildCount() > 0) {
			requestLayout();
			invalidate();
		}
	}

	/**
	 * Must run before updateViews, which needs rowContainer. The add button is looked up among the
	 * inflated children before removeAllViews detaches them, and updateViews later re-adds it
	 * inside a row.
	 */
	private void initViews() {
		addButtonView = this.findViewById(R.id.add_photo_container);
		if (null == addButtonView) {
			// Used when the inflated layout has no add_photo_container child.
			addButtonView = LayoutInflater.from(getContext()).inflate(R.layout.view_photoalbum_itemview_add_button, null);
		}
		addButtonView.setOnClickListener(this);

		removeAllViews();
		Context context = getContext();
		rowContainer = new LinearLayout(context);
		addView(rowContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowContainer.setOrientation(LinearLayout.VERTICAL);
		rowContainer.setGravity(Gravity.CENTER_VERTICAL);

		// Without a configured item size, derive it from the width once laid out
		if (itemWidth == 0) {
			ViewTreeObserver viewTreeObserver = getViewTreeObserver();
			if (viewTreeObserver != null) {
				viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int containerWidth = AddPhotoAlbumView.this.getMeasuredWidth();
						// Sized once: updateViews lays the rows out again, which would call this again.
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
						// Fits columnCount cells and the gaps between them into the width: 330px
						// wide with 15px spacing and 3 columns gives (330 - 30) / 3 = 100, so
						// cells are 100 by 100.
						itemWidth = (containerWidth - (columnCount - 1) * horizontalSpacing) / columnCount;
						itemHeight = itemWidth;
						updateViews();
					}
				});
			}
		}
	}

	/**
	 * Rebuilds the whole grid on each call: clears the old rows, adds ceil(itemCount /
	 * columnCount) rows of adapter views, then places the add button. Item views are requested
	 * with no convertView, so none are reused.
	 */
	final void updateViews() {
		int count = rowContainer.getChildCount();
		LinearLayout itemContainer = null;

		for (int i = 0; i < count; i++) {
			itemContainer = (LinearLayout) rowContainer.getChildAt(i);
			// Each old row is emptied so that addButtonView loses its parent; clearing only
			// rowContainer would leave it attached, and adding a view that already has a parent
			// throws.
			itemContainer.removeAllViews();
		}
		rowContainer.removeAllViews();

		Context context = getContext();
		int itemWidth = this.itemWidth;
		int itemHeight = this.itemHeight;

		if (null != adapter) {
			int columnCount = this.columnCount;
			int itemCount = adapter.getCount();
			if (itemCount > maxCount) {
				itemCount = maxCount;
			}

			// Ceiling division: 7 items in 3 columns gives 2 + 1 = 3 rows.
			int rowCount = itemCount / columnCount + (itemCount % columnCount == 0 ? 0 : 1);

			int index = 0;
			LinearLayout.LayoutParams viewParams = null;
			for (int row = 0; row < rowCount; row++) {
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (row == 0) {
					rowParams.topMargin = 0;
				} else {
					rowParams.topMargin = verticalSpacing;
				}

				itemContainer = new LinearLayout(context);
				itemContainer.setOrientation(LinearLayout.HORIZONTAL);

				rowContainer.addView(itemContainer, rowParams);
				for (int column = 0; column < columnCount; column++) {
					viewParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
					if (column == 0) {
						viewParams.leftMargin = 0;
					} else {
						viewParams.leftMargin = horizontalSpacing;
					}
					View itemView = adapter.getView(index, null, itemContainer);
					itemContainer.addView(itemView, viewParams);
					index += 1;
					// Ends the last row early; with 7 items the third row holds only index 6.
					if (index >= itemCount) {
						break;
					}
				}

			}

			// Append the add button, starting a new row when the last one is full
			if (itemCount < maxCount) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
				if (itemCount % columnCount == 0) {
					itemContainer = new LinearLayout(context);
					itemContainer.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if (itemCount == 0) {
						rowParams.topMargin = 0;
					} else {
						rowParams.topMargin = verticalSpacing;
					}
					rowContainer.addView(itemContainer, rowParams);
					params.leftMargin = 0;
				} else {
					params.leftMargin = horizontalSpacing;
				}
				itemContainer.addView(addButtonView, params);
			}

		} else {
            // With no adapter, the add button alone fills a single first row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			itemContainer = new LinearLayout(context);
			itemContainer.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rowParams.topMargin = 0;
			params.leftMargin = 0;
			rowContainer.addView(itemContainer, rowParams);
			itemContainer.addView(addButtonView, params);
		}

		requestLayout();
		invalidate();
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		updateViews();
	}

	public BaseAdapter getAdapter() {
		return this.adapter;
	}

	public void refresh() {
		updateViews();
	}

	public void setOnItemActionListener(AddPhotoClickListener listener) {
		this.actionListener = listener;
	}

	/**
	 * Only the add button is given this listener, so only its id is handled.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_photo_container:
				if (null != actionListener) {
					actionListener.onAddPhotoClick();
				}
				break;
		}
	}

	public interface AddPhotoClickListener {

		void onAddPhotoClick();

	}

}
