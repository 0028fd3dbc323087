/*
 * Shows the gifts section of a teacher's page: a title, a gift count and a grid of received gifts.
 * initView, run by every constructor, builds the gift list, hands it to a GiftGridAdapter,
 * inflates the layout and takes a default teacher from GlobalData. setData copies the teacher's
 * gifts and count, while setGifts takes a list and a count from the caller. Both refill the same
 * list in place, notify the adapter and stretch the grid to fit.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.teacher.GiftGridAdapter;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师个人主页礼物部分内容
 * 
 */
public class TeacherSummaryInfoGiftView extends LinearLayout {

	private Teacher teacher;

	private GiftGridAdapter giftAdapter;
	private List<GiftData> gifts;

	private TextView titleText;
	private TextView giftNumText;

	/**
	 * view相关
	 */
	private View contentContainer;
	// 奖品列表
	private GridView giftGridView;

	public TeacherSummaryInfoGiftView(Context context) {
		super(context);
		initView();
	}

	public TeacherSummaryInfoGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TeacherSummaryInfoGiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 设置老师个人主页礼物数据
	 * 
	 * @param teacher
	 */
	public void setData(Teacher teacher) {
		this.teacher = teacher;
		// The same list instance handed to the adapter in initView is cleared and refilled, then
		// the adapter is notified.
		gifts.clear();
		// 将所有的数据装入奖品容器内
		List<GiftData> teacherGifts = this.teacher.gifts;
		for (int i = 0; teacherGifts != null && i < teacherGifts.size(); i++) {
			GiftData gift = teacherGifts.get(i);
			gifts.add(gift);
		}
		// 刷新奖品列表
		giftAdapter.notifyDataSetChanged();
		updateView();
	}

	/**
	 * 设置老师所有礼物信息
	 * 
	 * @param giftNumber
	 *            礼物总数
	 */
	public void setGifts(List<GiftData> gifts, int giftNumber) {
		// A null list empties the grid. giftNumber is shown regardless of the list size, and the
		// teacher field is left unchanged.
		this.gifts.clear();
		if (gifts != null) {
			this.gifts.addAll(gifts);
		}
		giftAdapter.notifyDataSetChanged();
		setGridViewHeightBasedOnChildren(giftGridView);
		// Counts above 9999 are shown as AppUtils.getBigDecimal(count, 1) followed by 万 (ten
		// thousand). 9999 and below print as plain digits, so 9999 shows "9999".
		if (giftNumber > 9999) {
			giftNumText.setText(AppUtils.getBigDecimal(giftNumber, 1) + "万");
		} else {
			giftNumText.setText("" + giftNumber);
		}
	}

	/**
	 * 更新界面显示内容
	 */
	private void updateView() {
		setGridViewHeightBasedOnChildren(giftGridView);
		// Uses the same formatting as setGifts, applied to teacher.gift_num.
		if (teacher.gift_num > 9999) {
			giftNumText.setText(AppUtils.getBigDecimal(teacher.gift_num, 1) + "万");
		} else {
			giftNumText.setText("" + teacher.gift_num);
		}
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		teacher = GlobalData.getInstance().getSelectedTeacher();
		gifts = new ArrayList<GiftData>();
		giftAdapter = new GiftGridAdapter(getContext());
		giftAdapter.setGifts(gifts);

		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_teacher_summaryinfo_gift_view, this);
		// 收到的礼物总数
		giftNumText = (TextView) view.findViewById(R.id.teacher_received_gift_num);
		contentContainer = view.findViewById(R.id.teacher_gift_content_container);
		titleText = (TextView) view.findViewById(R.id.teacher_page_info_title);
		giftGridView = (GridView) view.findViewById(R.id.gridview_gift);
		// With focus turned off, the grid cannot take focus from other views on the page.
		giftGridView.setFocusable(false);
		giftGridView.setFocusableInTouchMode(false);
		giftGridView.setAdapter(giftAdapter);
	}

	/**
	 * 
	 * 动态刷新listview(GridView专用)
	 * 
	 * 设置全屏显示，防止item只能显示一行的情况
	 * 
	 * @param gridView
	 */
	public void setGridViewHeightBasedOnChildren(GridView gridView) {
		// 获取listview的adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// 固定列宽，有多少列
		int totalHeight = 0;
		// Sums the measured heights of every third item, starting at 0. With 7 gifts, items 0, 3
		// and 6 are measured and their three heights added. Each item is built fresh and measured
		// with measure(0, 0), an unspecified spec.
		for (int i = 0; i < listAdapter.getCount(); i += 3) {
			// 获取listview的每一个item
			View listItem = listAdapter.getView(i, null, gridView);
			// 获取item的高度和
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		// 获取listview的布局参数
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// 设置高度
		params.height = totalHeight;

		// 设置参数
		gridView.setLayoutParams(params);
	}

	/**
	 * Does nothing if the title view was not found in the inflated layout.
	 */
	public void setPageInfoTitle(String title) {
		if (titleText != null) {
			titleText.setText(title);
		}
	}
}
