/*
 * An expression picker laid out as pages of grids in a pager with an icon indicator. Each build
 * runs three steps in order. loadExpressions splits the expression list into pages and picks rows,
 * columns and layouts for the current orientation. inflateViews replaces the children with that
 * orientation's layout. setupPager creates one grid page per group. All the grid adapters share
 * one handler that is built with this view, and selections and deletes reach the caller through
 * OnExpressionListener.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.chat.ExpressionGridAdapter;
import com.lorrorex.courser.adapter.shared.ViewPagerAdapter;
import com.lorrorex.courser.chat.data.ExpressionData;
import com.lorrorex.courser.view.widget.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ExpressionView extends RelativeLayout {

	private CustomViewPager viewPager;
	private IconPageIndicator pageIndicator;
	private List<View> pageViews;

	private String[] expressions;
	private List<List<String>> pages;// 按页分组的表情
	private boolean isLandscape = false; // 是否为横屏模式 true-横屏 false-竖屏

	private ExpressionGridAdapter adapter;
	private OnExpressionListener listener;

	private int itemRows = 4;
	private int itemCols = 3;
	private int pageCount = 0; //页数
	private int layoutRes = R.layout.view_shared_expressionview;
	private int pageLayoutRes = R.layout.view_expression_page;

	private Handler handler = new ExpressionClickHandler(this);

	private int itemsPerPage; // 每页表情数

	public interface OnExpressionListener {
		void onExpressionSelected(String expression);
		void onDelete();
	}

	public ExpressionView(Context context) {
		super(context);

		loadExpressions();
		inflateViews();
		setupPager();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public ExpressionView(Context context, boolean landscape) {
		super(context);

		this.isLandscape = landscape;
		loadExpressions();
		inflateViews();
		setupPager();
	}
	public ExpressionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadExpressions();
		inflateViews();
		setupPager();
	}

	public ExpressionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		loadExpressions();
		inflateViews();
		setupPager();
	}

	public void setExpressionListener(OnExpressionListener listener) {
		this.listener = listener;
	}

	/**
	 * Rebuilds only when the orientation actually changes. The order matters: inflateViews uses
	 * the layout chosen by loadExpressions, and setupPager needs both the new views and the new
	 * pages.
	 */
	public void setLandscape(boolean landscape) {
		if (isLandscape != landscape) {
			isLandscape = landscape;
			loadExpressions();
			inflateViews();
			setupPager();
		}
	}

	// 加载表情
	private void loadExpressions() {

		expressions = ExpressionData.getExpressionData();

		// The pages list is created once and cleared on every reload, so groups from the previous
		// orientation are dropped.
		if (pages == null)
			pages = new ArrayList<List<String>>();

		pages.clear();

		itemRows = getResources().getInteger(R.integer.expression_view_portrait_grid_view_row);
		itemCols = getResources().getInteger(R.integer.expression_view_portrait_grid_view_column);
		layoutRes = R.layout.view_shared_expressionview;
		pageLayoutRes = R.layout.view_expression_page;

		if (isLandscape) {
			itemRows = getResources().getInteger(R.integer.expression_view_landscape_grid_view_row);
			itemCols = getResources().getInteger(R.integer.expression_view_landscape_grid_view_column);
			layoutRes = R.layout.view_shared_expressionview_landscape;
			pageLayoutRes = R.layout.view_expression_page_landscape;
		}

		// One grid cell per page is left out of the expression count. With 4 rows and 3 columns,
		// 11 expressions fit on a page, so 50 expressions give 50 / 11 = 4 full pages plus one
		// page holding the remaining 6.
		itemsPerPage = itemRows * itemCols - 1;

		pageCount = expressions.length / itemsPerPage + (expressions.length % itemsPerPage == 0 ? 0 : 1);


		int pageIndex = 0;

		for (int i = 0; i < pageCount; i++ ) {

			List<String> resourceList = new ArrayList<String>();

			for (int j = pageIndex * itemsPerPage; j < pageIndex * itemsPerPage + itemsPerPage && j < expressions.length; j++) {
				resourceList.add(expressions[j]);
			}

			pageIndex ++;
			pages.add(resourceList);
		}



	}

	// 设置Pager
	private void setupPager() {
		// The indicator is hidden when all expressions fit on one page.
		pageIndicator.setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
		pageViews = createPageViews();
		viewPager.setAdapter(new ExpressionPagerAdapter(pageViews));
		pageIndicator.setViewPager(viewPager);
	}

	private void inflateViews() {
		// Removes the old children first, so a rebuild does not stack a second layout over the
		// first.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(layoutRes, this);
		viewPager = (CustomViewPager)findViewById(R.id.expression_viewpager);
		pageIndicator = (IconPageIndicator)findViewById(R.id.expression_indicator);
		pageIndicator.setOnPageChangeListener(new ExpressionPageChangeListener(this));
	}

	/**
	 * Package-private, so classes in this package can pass events on. This method and notifyDelete
	 * do nothing while no listener is set.
	 */
	final void setExpression(String expression) {
		if (listener != null) {
			listener.onExpressionSelected(expression);
		}
	}

	final void notifyDelete(String picName) {
		if (listener != null) {
			listener.onDelete();
		}
	}

	/**
	 * Creates one page view per group in pages, each with its own grid adapter over that group;
	 * all the adapters share the same handler.
	 */
	private List<View> createPageViews() {

		List<View> createViews = new ArrayList<View>();

		LayoutInflater inflater = LayoutInflater.from(getContext());

		for (int i = 0; i < pages.size(); i++) {
			List<String> drawableList = pages.get(i);

			View pageView = inflater.inflate(pageLayoutRes, null);
			ExpressionGridAdapter gridAdapter = new ExpressionGridAdapter(getContext(), drawableList, handler);

			GridView emotionGrid = (GridView)pageView.findViewById(R.id.express_gridview);

			emotionGrid.setAdapter(gridAdapter);
			createViews.add(pageView);
		}

		return createViews;
	}

	/**
	 * Every page uses the same indicator drawable.
	 */
	public class ExpressionPagerAdapter extends ViewPagerAdapter {

		public ExpressionPagerAdapter(List<View> views) {
			super(views);
		}

		@Override
		public int getIndicatorIcon(int position) {

			return R.drawable.expression_view_page_indicator_bg;
		}

	}

}
