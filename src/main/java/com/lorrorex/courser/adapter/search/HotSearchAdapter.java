/*
 * Shows hot searches two per row. setHotSearches folds the incoming list into left and right
 * pairs, keeps only the last maxSize pairs and redraws. getView fills each row's two cells and
 * binds fresh click listeners that pass the tapped text to the SearchListener.
 */
package com.lorrorex.courser.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.search.SearchActivity;
import com.lorrorex.courser.model.contact.SearchHotData;

import java.util.ArrayList;
import java.util.List;

public class HotSearchAdapter extends BaseAdapter {
	private Context context;
	private List<HotSearchGroup> groups;
	/**
	 * Package-private so the hot click listeners can read it when tapped; while it is null, taps
	 * do nothing.
	 */
	SearchActivity.SearchListener listener;
	private int maxSize=5;
	
	public HotSearchAdapter(Context context) {
		this.context=context;
		groups=new ArrayList<HotSearchGroup>();
	}
	
	public void setHotSearches(List<SearchHotData.HotSearch> searches){
		if(searches!=null){
			groups.clear();
			for(int i=0;i<searches.size();i++){
				// Reuses the last group only when i/2 names it, which holds for odd i. Example:
				// i=0 creates group 0 with leftText, i=1 fills its rightText, and i=2 creates
				// group 1. With an odd count, the last group's rightText stays null.
				HotSearchGroup group=((i/2)==(groups.size()-1))?groups.get(i/2):null;
				if(group==null){
					group=new HotSearchGroup();
					group.leftText=searches.get(i).name;
					groups.add(group);
				}else{
					group.rightText=searches.get(i).name;
				}
			}
			if(groups.size()>maxSize){ //如果超过了最大显示数目，则只删除开头的项目
				// Removes indices from groups.size()-maxSize-1 down to 0, going downward so
				// earlier removals do not shift the ones still to go. Example: 7 groups with
				// maxSize 5 removes indices 1 and 0, which leaves the last five.
				for(int i=groups.size()-maxSize-1;i>=0;i--){
					groups.remove(i);
				}
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Empties the list without notifyDataSetChanged, so the shown rows stay until the next change
	 * notice.
	 */
	public void clear(){
		groups.clear();
	}
	
	public void setListener(SearchActivity.SearchListener listener){
		this.listener=listener;
	}
	
	/**
	 * Returns false and changes nothing when position is at or past the end; otherwise it removes
	 * the pair and redraws.
	 */
	public boolean removeItem(int position){
		boolean result=false;
		if(groups!=null&&groups.size()>position){
			groups.remove(position);
			notifyDataSetChanged();
			result=true;
		}
		return result;
	}

	@Override
	public int getCount() {
		return groups!=null?groups.size():0;
	}

	@Override
	public Object getItem(int position) {
		return (groups!=null&&groups.size()>position)?groups.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotSearchViewHolder viewHolder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.search_list_hot_item, null);
			viewHolder=new HotSearchViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(HotSearchViewHolder)convertView.getTag();
		}

		
		HotSearchGroup group=groups.get(position);
		viewHolder.leftView.setText(group.leftText);
		viewHolder.rightView.setText(group.rightText);
		// New listeners on each bind tie recycled cells to the group they now show.
		viewHolder.leftView.setOnClickListener(new HotLeftClickListener(this,group));
		viewHolder.rightView.setOnClickListener(new HotRightClickListener(this,group));
		if(position==maxSize-1){}
		return convertView;
	}
	
	public class HotSearchViewHolder {
        TextView leftView;
        TextView rightView;

        /**
         * 热门搜索的viewholder
         */
        public HotSearchViewHolder(View view) {
            leftView = (TextView) view.findViewById(R.id.home_search_icon_hotleft);
            rightView = (TextView) view.findViewById(R.id.home_search_icon_hotright);
        }
    }
	
	public class HotSearchGroup {
		public String leftText;
		public String rightText;
	}

}
