/*
 * Shows one SearchResultData snapshot as SearchResultItem rows. It counts rows with getCurrentSize
 * and reads each row from getAllData. setData swaps in a new snapshot and redraws.
 */
package com.lorrorex.courser.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.SearchResultData;
import com.lorrorex.courser.view.course.search.SearchResultItem;

public class SearchResultAdapter extends BaseListAdapter<SearchResultData> {

    private SearchResultData data;
    private Context context;

    public SearchResultAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setData(SearchResultData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setData receives non-null data.
        return data == null ? 0 : data.getCurrentSize();
    }

    @Override
    public Object getItem(int position) {
        return data.getAllData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchResultItem item = null;
        if (convertView != null) {
            // The cast holds because this adapter only ever creates SearchResultItem rows.
            item = (SearchResultItem) convertView;
        } else {
            item = (SearchResultItem) View.inflate(context, R.layout.view_search_item, null);
        }
        // The flag is true only for the last counted row, so the item view knows whether it ends
        // the list.
        item.setData(data.getAllData().get(position), position == getCount() - 1);

        return item;
    }
}
