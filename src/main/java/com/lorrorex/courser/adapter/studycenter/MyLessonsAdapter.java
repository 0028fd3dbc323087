/*
 * Binds the lessons of a MyLessonsData object to CourseLearningCard rows. Each card is given its
 * position, the lesson, whether it is a suggestion, canFinish and showSuggest. canFinish is copied
 * from the data's can_finish_video in setData and can be overridden with setCanFinish. clear and
 * removeLesson change the data and then refresh the list.
 */
package com.lorrorex.courser.adapter.studycenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.MyLessons;
import com.lorrorex.courser.model.contact.MyLessonsData;
import com.lorrorex.courser.view.course.CourseLearningCard;

public class MyLessonsAdapter extends BaseListAdapter<MyLessonsData> {
	private Context context;

	/**
	 * Null until setData; the getters then return zero or null.
	 */
	private MyLessonsData data;

	private boolean showSuggest = true;

	private boolean canFinish;

	private CourseLearningCard.CardListener cardListener;

	public MyLessonsAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setData(MyLessonsData data) {
		this.data = data;
		// Reads from data without a null check, so setData needs a non-null value; clear is how
		// the list is emptied.
		this.canFinish = data.can_finish_video;
		notifyDataSetChanged();
	}

	/**
	 * Holds until the next setData copies the value from data again.
	 */
	public void setCanFinish(boolean isFinish) {
		this.canFinish = isFinish;
		notifyDataSetChanged();
	}

	public void clear() {
		this.data = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.getCurrentSize();
	}

	@Override
	public Object getItem(int i) {
		return getLesson(i);

	}

	public MyLessons getLesson(int i) {
		return data == null ? null : data.getLesson(i);

	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	public void removeLesson(MyLessons item) {
		if (data != null) {
			data.removeMyLessons(item);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		CourseLearningCard courseLearningCard = null;
		// 绑定view
		if (view != null) {
			courseLearningCard = (CourseLearningCard) view;
		} else {
			courseLearningCard = new CourseLearningCard(context);
			// The listener is attached only when a card is built, so setCardListener must come
			// before the first rows are drawn.
			courseLearningCard.setCardListener(cardListener);
		}
		// Reset on every bind because a recycled card may have shown another row. The following
		// bind passes false where the video adapter passes true, and calls data.isSuggest, which
		// needs data whenever rows exist.
		courseLearningCard.setPosition(i);
		// 绑定数据
		courseLearningCard.bindLessonsWithVisibility(getLesson(i), false,
				data.isSuggest(i), canFinish, showSuggest);

		return courseLearningCard;
	}

	public void setCardListener(CourseLearningCard.CardListener cardListener) {
		this.cardListener = cardListener;
	}
}
