/*
 * Lists knowledge questions, binding each one's source text and its point value into a two-text
 * row. setQuestions replaces the list and refreshes the rows, and a null list shows nothing.
 */
package com.lorrorex.courser.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.KnowledgeQuestionData;

import java.util.List;

public class KnowledgeQuestionAdapter extends BaseAdapter {

	private Context context;
	private List<KnowledgeQuestionData> questions;
	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return questions == null ? 0 : questions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry as stored, null entries included.
		return questions.get(position) == null ? null : questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public KnowledgeQuestionAdapter(Context context) {
		super();
		this.context = context;
		if (this.context != null) {
			this.inflater = LayoutInflater.from(this.context);
		}
	}

	public void setQuestions(List<KnowledgeQuestionData> questions) {
		this.questions = questions;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads from questions directly, so getView relies on getCount having reported a non-null
		// list of this size.
		KnowledgeQuestionData item = questions.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(
							R.layout.view_course_knowledge_question_item_view,
							parent, false);
			convertView.setTag(null);
		}
		// When the view carries no tag, a holder is made by looking up the two text views.
		viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.fromText = (TextView) convertView
					.findViewById(R.id.knowledgequestion_previous_examtest);
			viewHolder.scoreText = (TextView) convertView
					.findViewById(R.id.knowledgequestion_previous_examscore);
		}

		// A null entry leaves the row's texts as they were.
		if (item != null) {
			viewHolder.fromText.setText(item.getFrom());
			viewHolder.scoreText
					.setText(String.format(
							context.getResources()
									.getString(
											R.string.course_main_testpage_knowlege_point),
							Integer.toString(item.getPoint())));
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView fromText;
		private TextView scoreText;
	}
}
