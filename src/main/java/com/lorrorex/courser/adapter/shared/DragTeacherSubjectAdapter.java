/*
 * Backs an adapter view of teacher subjects that the user can reorder by dragging, drawing each
 * subject's name and marking the default subject selected and not clickable. moveSubject rewrites
 * the list and sets a one-shot flag, so the next render of the drop position shows a blank slot.
 * setEmptyPosition and removeEmptyItem first blank and then delete one chosen entry. Each list
 * change made through this class sets dataChanged, which callers read back through isDataChanged.
 * The list passed in is used directly, so changes made here are visible to whoever else holds it.
 */
package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.TeacherSubject;

import java.util.List;

public class DragTeacherSubjectAdapter extends BaseAdapter {
	
	@Override
	public Object getItem(int position) {
		return getSubject(position);
	}

        private static final String TAG = "DragAdapter";
        private List<TeacherSubject> subjects;
        private Context context;
        private TextView itemTextView;
	
        /**
         * When true, the drop slot is not blanked, and pendingDrop stays set until the next render
         * that blanks it.
         */
        private boolean hideDropSlot = false;
        /**
         * Set by moveSubject and cleared by the first render of targetPosition, so the blank slot
         * appears only once per move.
         */
        private boolean pendingDrop = false;
        private int targetPosition;
        private boolean dataChanged = false;
        
        private TeacherSubject selectedSubject;
        
        boolean addEnabled = true;
        
        public int emptyPosition = -1;
        
        /**
         * Updated as a side effect of getView, so it reflects the default subject only after that
         * subject's row has been drawn; until then it is 0.
         */
        private int selectedPosition = 0;
        
        public int getSelectedPosition() {
			return selectedPosition;
		}

		public DragTeacherSubjectAdapter(Context context, List<TeacherSubject> subjects, TeacherSubject defaultSubject) {
                this.context = context;
                this.subjects = subjects;
                this.selectedSubject = defaultSubject;
        }

        @Override
        public int getCount() {
                return null == subjects ? 0 : subjects.size();
        }

        /**
         * Returns null for a null or empty list; otherwise an index out of range throws from
         * List.get.
         */
        public TeacherSubject getSubject(int position) {
        	if (subjects == null || subjects.size() == 0){
        	    return null;
        	}
        	
            return subjects.get(position);
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new row on each call; itemTextView ends up holding the TextView of
                // the last row drawn.
                View view = LayoutInflater.from(context).inflate(R.layout.tabeditview_item, null);
                itemTextView = (TextView) view.findViewById(R.id.text_item);
                TeacherSubject subject = getSubject(position);
                itemTextView.setText(subject.getSubjectName());
                // The default subject's row is shown selected and not clickable, and its index is
                // recorded.
                if (subject.getSubjectId() == selectedSubject.getSubjectId()) {
                        itemTextView.setSelected(true);
                        itemTextView.setEnabled(false);
                        this.selectedPosition = position;
                }
                
                if (subject.teacher_subject_id == 5000 || subject.teacher_subject_id == 100){
                	itemTextView.setEnabled(false);
                }
                
                // The checks run in order and later ones override earlier ones, so the drop-slot
                // and add-slot checks re-enable a row even if it is the default subject.
                if(pendingDrop && position == targetPosition && hideDropSlot == false){
                        itemTextView.setText(""); // 隐藏被拖动到的元素
                        itemTextView.setSelected(true);
                        itemTextView.setEnabled(true);
                        // 触发变化
                        pendingDrop = false;
                }
                
                // With adding disabled, the last entry stands for the add button and is drawn
                // blank.
                if (addEnabled == false && position == subjects.size() - 1){
                	itemTextView.setText(""); // 隐藏addbtn
                    itemTextView.setSelected(true);
                    itemTextView.setEnabled(true);
                }
                
                if (emptyPosition == position){
                	itemTextView.setText("");
                }
                
                return view;
        }
        
        public void addSubject(TeacherSubject subject){
        	subjects.add(subject);
        	dataChanged = true;
            notifyDataSetChanged();
        }
        
        public void setEmptyPosition(int emptyPosition){
        	this.emptyPosition = emptyPosition;
        	notifyDataSetChanged();
        }
        
        public void removeEmptyItem(){
        	// Removes by index, so emptyPosition must hold a valid index set through
        	// setEmptyPosition; afterwards it is reset to -1 so no row stays blanked.
        	subjects.remove(emptyPosition);
        	emptyPosition = -1;
        	dataChanged = true;
        	notifyDataSetChanged();
        }
        
        public void moveSubject(int oldPosition, int newPosition) {
                targetPosition = newPosition;

                TeacherSubject subject = getSubject(oldPosition);
                // Inserting before removing keeps the indexes right: moving 0 to 2 in [A,B,C,D]
                // adds A at 3, giving [A,B,C,A,D], then removes index 0, giving [B,C,A,D].
                if (oldPosition < newPosition) {
                    // 向后进行拖拽, 屏幕参数中最后一个为item为空白item
                	subjects.add(newPosition + 1, subject);
                	subjects.remove(oldPosition);
                }
                else {
                	// Moving 3 to 1 adds D at 1, giving [A,D,B,C,D]; the original D has shifted
                	// one place, so index 4 is removed, giving [A,D,B,C].
                	subjects.add(newPosition, subject);
                	subjects.remove(oldPosition + 1);
                }
                // 移动要触发处理，否则会触发传过来的position
                pendingDrop = true;
                dataChanged = true;
                notifyDataSetChanged();
        }

		/**
		 * Replaces the list without notifying and leaves dataChanged untouched; callers call
		 * notifyDataSetChanged to redraw.
		 */
		public void setSubjects(List<TeacherSubject> subjects) {
			this.subjects = subjects;
		}
		
		public List<TeacherSubject> getSubjects() {
			return subjects;
		}
		
		public boolean isAddEnabled() {
			return addEnabled;
		}

		public boolean isDataChanged() {
			return dataChanged;
		}

		public void setAddEnabled(boolean addEnabled) {
			this.addEnabled = addEnabled;
		}
		
		public void setHideDropSlot(boolean hideDropSlot) {
			this.hideDropSlot = hideDropSlot;
		}
	
}
