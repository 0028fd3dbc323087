/*
 * Shows the video entries of a MyLessonsData object as CourseLearningCard rows, counted by
 * getVideosCurrentSize and fetched with getVideo. Each row is bound with the second flag true, the
 * next two false, and showStatus last.
 */
package com.lorrorex.courser.adapter.studycenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.MyLessons;
import com.lorrorex.courser.model.contact.MyLessonsData;
import com.lorrorex.courser.view.course.CourseLearningCard;

public class MyLessonsVideoAdapter extends BaseListAdapter<MyLessonsData> {
	private Context context;
	private MyLessonsData data;
	private CourseLearningCard.CardListener cardListener;

	/**
	 * Only assigned here, so every card receives true as its last binding argument.
	 */
	private boolean showStatus = true;

	public MyLessonsVideoAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setData(MyLessonsData data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void clear() {
		this.data = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.getVideosCurrentSize();
	}

	@Override
	public Object getItem(int i) {
		return getVideo(i);

	}

	public MyLessons getVideo(int i) {
		// Null data yields null, which is then passed to the card's bind call.
		return data == null ? null : data.getVideo(i);

	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// 根据view考虑复用
		CourseLearningCard courseLearningCard = null;
		// Cast without a check, relying on this list producing only CourseLearningCard rows.
		if (view != null) {
			courseLearningCard = (CourseLearningCard) view;
		} else {
			courseLearningCard = new CourseLearningCard(context);
			// Attached only to newly built cards, so setCardListener has to be called before rows
			// are first created.
			courseLearningCard.setCardListener(cardListener);
		}

		// 绑定数据
		courseLearningCard.bindLessonsWithVisibility(getVideo(i), true, false, false, showStatus);

		return courseLearningCard;
	}

	public void setCardListener(CourseLearningCard.CardListener cardListener) {
		this.cardListener = cardListener;
	}
}
