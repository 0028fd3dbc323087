/*
 * Backs a draggable grid of subject cells that show subject names, with the current subject's cell
 * selected and disabled. moveItem, addSubject and removeSelected edit the shared subjects list,
 * set the changed flag and request a redraw. getView then reads dropPending, locked, showAddButton
 * and selectedPosition to blank out or re-enable particular cells. moveItem sets dropPending, and
 * the next getView of the moved position clears it, so the blank drop cell is drawn once per move
 * unless locked is true. selectedIndex becomes valid only after getView has drawn the current
 * subject's cell.
 */
package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Subject;

import java.util.List;

public class DragSubjectAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "DragAdapter";
	/**
	 * Holds the text view of the most recently built cell and is overwritten on each getView.
	 */
	private TextView currentTextView;
	/**
	 * 上下文对象 
	 */ 
	private Context context;
	private boolean locked = false;
	/**
	 * Set by moveItem and cleared in getView once the moved cell has been drawn blank.
	 */
	private boolean dropPending = false;
	/**
	 * 列表数据是否改变
	 */ 
	private boolean changed = false;
	/**
	 * 列表数据 
	 */ 
	private List<Subject> subjects;
	/**
	 * 当前选择数据
	 */
	private Subject currentSubject;
	/**
	 * item是否可见
	 */ 
	boolean showAddButton = true;
	/**
	 * A value of -1 means no selection. removeSelected needs a valid index here.
	 */
	public int selectedPosition = -1;//选中的position;
	private int movedPosition;
	
	/**
	 * Set in getView when the current subject's cell is drawn, and stays 0 before that.
	 */
	private int selectedIndex = 0;
	
	@Override
	public Object getItem(int i) {
		return getSubject(i);
	}

	public DragSubjectAdapter(Context context, List<Subject> dragList, Subject subject) {
		this.context = context;
		this.subjects = dragList;
		currentSubject = subject;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public int getCount() {
		return (subjects == null) ? 0 : subjects.size();
	}

	public Subject getSubject(int position) {
		// Returns null for negative or out-of-range positions, so getView draws such cells without
		// data.
		return (subjects != null && subjects.size() > position && position >= 0) ? subjects
				.get(position) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	// 获取拖动元素对应的Item 的view
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new cell is inflated on every call, and the recycled view argument is not used.
		View itemView = LayoutInflater.from(context).inflate(R.layout.tabeditview_item, null);
		currentTextView = (TextView) itemView.findViewById(R.id.text_item);
		Subject subject = getSubject(position);
		if (subject != null) {
			currentTextView.setText(subject.getSubjectName());
			// The current subject's cell is selected and disabled, and its position is recorded in
			// selectedIndex.
			if (subject.getSubjectId() == currentSubject.getSubjectId()) {
				currentTextView.setSelected(true);
				currentTextView.setEnabled(false);
				selectedIndex = position;
			}
			if (subject.video_subject_id == 100 || subject.video_subject_id == 101) {
				currentTextView.setEnabled(false);
			}
			// Blanks the drop target after a move. While locked is true this is skipped and
			// dropPending stays set.
			if (dropPending && position == movedPosition && !locked) {
				currentTextView.setText("");
				currentTextView.setSelected(true);
				currentTextView.setEnabled(true);
				dropPending = false;
			}
			// When the add button is hidden, the last cell is drawn blank, selected and enabled.
			if (subjects != null && !showAddButton && position == subjects.size() - 1 && subjects.size() > 0) {
				currentTextView.setText("");
				currentTextView.setSelected(true);
				currentTextView.setEnabled(true);
			}
			if (selectedPosition == position) {
				currentTextView.setText("");
			}
		}
		return itemView;
	}

	/**
	 * 添加新科目
	 * 
	 * @param subject
	 */
	public void addSubject(final Subject subject) {
		subjects.add(subject);
		changed = true;
		notifyDataSetChanged();
	}

	/**
	 * 设置选中项
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * 删除选中科目
	 */
	public void removeSelected() {
		// Calls List.remove(int), so selectedPosition must be a valid index. It is then reset to
		// -1.
		subjects.remove(selectedPosition);
		selectedPosition = -1;//设置成功后必须restSelect
		changed = true;
		notifyDataSetChanged();
	}
	
	/**
	 * 交换科目
	 * 
	 * @param from
	 * @param to
	 */
	public void moveItem(final int from, final int to) {
		if (from >= 0 && to >= 0) {
			movedPosition = to;
			Subject temsubject = getSubject(from);
			if (temsubject != null) {
				// The item is inserted before the old copy is removed, so the indices shift.
				// Example: from 1 to 3 on [A,B,C,D] adds B at 4 to give [A,B,C,D,B], then removes
				// index 1 to give [A,C,D,B]. From 3 to 1 adds D at 1 to give [A,D,B,C,D], then
				// removes index 4 to give [A,D,B,C].
				if (from < to) {
					subjects.add(to + 1, temsubject);
					subjects.remove(from);
				} else {
					subjects.add(to, temsubject);
					subjects.remove(from + 1);
				}
				// 可以在这里进行Item替换之后的更新操作
				dropPending = true;
				changed = true;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 设置列表item数据源
	 * 
	 * @param subjects
	 */
	public void setSubjects(List<Subject> subjects) {
		// Does not call notifyDataSetChanged, so the caller must trigger a redraw.
		this.subjects = subjects;

	}

	/**
	 * 获取科目列表数据
	 */
	public List<Subject> getSubjects() {
		return this.subjects;
	}

	/**
	 * 判断item是否已经显示
	 */
	public boolean isShowAddButton() {
		return showAddButton;
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * 设置显示底部的ITEM
	 */
	public void setShowAddButton(boolean isshow) {
		// Does not redraw by itself either, so the change shows on the next getView.
		this.showAddButton = isshow;
	}

	/**
	 * 结束拖动UI变化
	 */
	public void setLocked(boolean lock) {
		this.locked = lock;
	}
}
