/*
 * Lists search history entries, one per row, after copying the given list into the adapter's own.
 * For each row, getView binds three click listeners to the entry. Tapping the name sends it as a
 * changed keyword, while the delete icon and the delete area both submit it through the shared
 * SearchListener.
 */
package com.lorrorex.courser.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.search.SearchActivity;
import com.lorrorex.courser.model.contact.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<SearchHistory> history;
	private int maxSize=10;
	/**
	 * Package-private because the history click listeners read it at tap time; while it is null,
	 * all three do nothing.
	 */
	SearchActivity.SearchListener listener;
	
	public SearchHistoryAdapter(Context context) {
		this.context=context;
		history=new ArrayList<SearchHistory>();
	}
	
	/**
	 * Copies the entries into the adapter's own list, so later additions or removals in the
	 * caller's list do not show here; null is ignored and the old entries stay.
	 */
	public void setHistory(List<SearchHistory> searches){
		if(searches!=null){
			history.clear();
			history.addAll(searches);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Does not notify the view, so the old rows stay on screen until the next change notice.
	 */
	public void clear(){
		history.clear();
	}
	
	public void setListener(SearchActivity.SearchListener listener){
		this.listener=listener;
	}
	
	/**
	 * Returns false with no change when position is at or past the end; otherwise it removes the
	 * entry and redraws.
	 */
	public boolean removeItem(int position){
		boolean result=false;
		if(history!=null&&history.size()>position){
			history.remove(position);
			notifyDataSetChanged();
			result=true;
		}
		return result;
	}

	@Override
	public int getCount() {
		return history!=null?history.size():0;
	}

	@Override
	public Object getItem(int position) {
		return (history!=null&&history.size()>position)?history.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder viewHolder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.search_list_history_item, null);
			viewHolder=new HistoryViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(HistoryViewHolder)convertView.getTag();
		}

		
		SearchHistory search=history.get(position);
		viewHolder.historyName.setText(search.name);
		// Fresh listeners on each bind make recycled rows act on the entry they now show.
		viewHolder.historyName.setOnClickListener(new HistoryItemClickListener(this,search));
		viewHolder.deleteIcon.setOnClickListener(new HistoryDeleteClickListener(this,search));
		viewHolder.deleteLayout.setOnClickListener(new HistoryRemoveClickListener(this,search));
		return convertView;
	}
	
	public class HistoryViewHolder {
        TextView historyName;
        ImageView deleteIcon;
        View deleteLayout;

        /**
         * 搜索历史的ViewHolder
         */
        public HistoryViewHolder(View view) {
            historyName = (TextView) view.findViewById(R.id.home_search_icon_historyName);
            deleteIcon = (ImageView) view.findViewById(R.id.home_search_btn_delete_tev);
            deleteLayout = view.findViewById(R.id.home_search_btn_delete_layout);
        }
    }


}
