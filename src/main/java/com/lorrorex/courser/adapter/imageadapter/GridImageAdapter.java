/*
 * Lays out a list of ImageInfo in a three-column grid and pads the count with blank cells up to a
 * full last row. A list of exactly four images is shown as two rows of two by keeping cell 2
 * empty: cells 0 and 1 show images 0 and 1, and cells 3 and 4 show images 2 and 3. getImage maps
 * cells to images and returns null for blank cells, which getView draws as transparent.
 * toDataIndex maps a cell position back to a list index for callers. Each image that is bound gets
 * a GridImageLoadListener, which shows a placeholder background while the image loads.
 */
package com.lorrorex.courser.adapter.imageadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.SquareImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class GridImageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int i) {
        return getImage(i);
    }

    public GridImageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private List<ImageInfo> images;

    public void setImages(List<ImageInfo> images) {
        // Copies the items into a list the adapter owns, so later changes to the caller's list are
        // not seen. A null argument throws at addAll.
        if (this.images == null) {
            this.images = new ArrayList<ImageInfo>();
        }
        this.images.clear();
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (images == null) {
            return 0;
        }
        // Four images take 5 cells, so the third cell of the first row stays blank and the last
        // two images move to the second row.
        if (images.size() == 4) {
            return 5;
        }
        if (images.size() % 3 == 0) {
            return images.size();
        }
        // Rounds up to a full row of three: 5 images give 5 / 3 * 3 + 3 = 6 cells, and 7 give 9.
        return images.size() / 3 * 3 + 3;
    }

    public ImageInfo getImage(int index) {
        ImageInfo info = null;
        if (images != null) {
            if (images.size() == 4) {
                // For four images: cells 0 and 1 are direct, cell 2 is blank, and cells 3 and 4
                // take images 2 and 3 (index - 1).
                if (index <= 1) {
                    info = images.get(index);
                } else if (index == 2) {
                    info = null;
                } else if (index < 5) {
                    info = images.get(index - 1);
                } else {
                    info = null;
                }
            } else {
                // Cells past the end of the list are padding and return null.
                if (index < images.size()) {
                    info = images.get(index);
                }
            }
        }
        return info;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    private static class GridViewHolder {
        SquareImageView squareImageView;
    }


    public int toDataIndex(int position) {
        int index = position;
        // Returns -1 for a negative position or when there are no images.
        if (position < 0 || images == null || images.size() == 0) {
            index = -1;
        } else if (images.size() == 4 && (position > 1 && position <= 4)) {
            index = position - 1;//2,3,4占用3,4,5的的位置
        }
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        GridViewHolder holder = null;
        if (view == null) {
            holder = new GridViewHolder();
            view = inflater.inflate(R.layout.view_coffee_grid_imageitem_view, null);
            holder.squareImageView = (SquareImageView) view.findViewById(R.id.coffee_grid_squareimageview);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }
        ImageInfo info = getImage(index);
        if (info != null) {
            SquareImageView imageView = holder.squareImageView;
            // A new listener is made on each bind, tied to this cell's image view.
            GridImageLoadListener listener = new GridImageLoadListener(GridImageAdapter.this, imageView);
            // Uses the thumbnail URL when there is a thumbnail with a non-empty URL, and otherwise
            // falls back to the full image URL.
            if (info.thumbnail != null && !TextUtils.isEmpty(info.thumbnail.url)) {
                ImageRender.getInstance().setImage(holder.squareImageView, info.thumbnail.url, R.color.transparent, 0, true, listener);
            } else {
                ImageRender.getInstance().setImage(holder.squareImageView, info.url, R.color.transparent, 0, true, listener);
            }
        } else {
            // Blank cells clear both background and image, so a recycled cell does not show an
            // earlier picture or placeholder.
            holder.squareImageView.setBackgroundResource(R.color.transparent);
            holder.squareImageView.setImageResource(R.color.transparent);
        }

        return view;
    }
}
