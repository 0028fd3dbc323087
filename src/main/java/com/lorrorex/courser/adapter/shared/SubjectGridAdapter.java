/*
 * Shows subjects in a grid, where each cell uses the subject's image resource as its background
 * and its name as text. Only the two-argument constructor sets the list. The one-argument
 * constructor leaves it null, so getCount reports zero.
 */
package com.lorrorex.courser.adapter.shared;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Subject;

import java.util.List;

public class SubjectGridAdapter extends BaseAdapter {
	/**
	 * Overwritten on each getView with the views of the cell being bound, so they carry nothing
	 * between calls.
	 */
	private ImageView imageView;
	private TextView textView; 
	private Context context;
	private List<Subject> subjects;

	public SubjectGridAdapter(Context context) {
		this.context = context;
	}
	
	public SubjectGridAdapter(Context context, List<Subject> subjects) {
		this.context = context;
		this.subjects = subjects;
	}

	@Override
	public int getCount() {
		return (subjects == null) ? 0 : subjects.size();
	}

	public Subject getSubject(int position) {
		// Returns null for indexes at or past the end.
		return (subjects != null && subjects.size() > position) ? subjects
				.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getSubject(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		Subject subject = getSubject(i);
		if (view == null) {
			view = View.inflate(context, R.layout.view_subject_grid_item_view, null);
		}
		// The child views are looked up on every bind instead of being cached in a tag.
		imageView = (ImageView) view.findViewById(R.id.subject_item_image);
		textView = (TextView) view.findViewById(R.id.subject_item_text);
		imageView.setBackgroundResource(subject.video_subject_image);
		textView.setText(subject.video_subject_name);

		return view;
	}
}
