/*
 * Supplies one row per Album for a list view. Each row is built in code on first use and then
 * reused through a Holder kept in the row's tag. The cover image is loaded through the shared
 * PhotoImageLoader. The path stored in the cover view's tag lets a late result for a reused row be
 * recognized and dropped.
 */
package com.lorrorex.courser.view.widget.albumphotopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 相册列表：每行是封面缩略图、相册名和照片数
 */
public class AlbumListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Album> albums;

    /**
     * params[0] is the requested path. A bitmap is shown only if the view's tag still equals that
     * path. This stops a slow load from painting over a row that has since been reused for another
     * album.
     */
    private final PhotoImageLoader.ImageLoadListener coverListener = new PhotoImageLoader.ImageLoadListener() {
        @Override
        public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null && params.length > 0 && params[0].equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    public AlbumListAdapter(Context context, List<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // A null album list is reported as zero rows.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is built only when there is no view to reuse. The Holder saves looking up the
        // three children again on later calls.
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (10 * density);
            row.setPadding(padding, padding, padding, padding);
            holder = new Holder();
            holder.coverView = new ImageView(context);
            holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.coverView.setBackgroundColor(Color.parseColor("#DDDDDD"));
            // With density 2, the cover is 128 px square and the row padding is 20 px.
            int size = (int) (64 * density);
            row.addView(holder.coverView, new LinearLayout.LayoutParams(size, size));
            holder.nameView = new TextView(context);
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            // A width of 0 with weight 1 lets the name take all the space left after the cover and
            // the count. This pushes the count to the right edge.
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            nameParams.leftMargin = padding;
            row.addView(holder.nameView, nameParams);
            holder.countView = new TextView(context);
            holder.countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.countView.setTextColor(Color.parseColor("#999999"));
            row.addView(holder.countView);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        Album album = albums.get(position);
        holder.nameView.setText(album.name);
        holder.countView.setText(String.valueOf(album.getCount()));
        PhotoItem cover = album.getCover();
        // An album with no photos has no cover, so its key is null and no load is started.
        String key = cover == null ? null : cover.getPath();
        // The tag is set before loading starts. On a cache hit the loader calls the listener at
        // once, and the listener compares against this tag.
        holder.coverView.setTag(key);
        // This clears the previous album's cover from a reused row while the new one loads.
        holder.coverView.setImageDrawable(null);
        if (key != null) {
            PhotoImageLoader.getInstance().loadImage(holder.coverView, key, coverListener);
        }
        return convertView;
    }

    private static class Holder {
        ImageView coverView;
        TextView nameView;
        TextView countView;
    }
}
