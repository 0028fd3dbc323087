/*
 * Grid adapter for picking photos. Each cell is a square thumbnail with a check mark in the
 * corner. toggleSelection keeps three things in step: the photo's selected flag, the set of
 * checked positions, and the count of selected photos, which is copied to
 * PhotoPickerConfig.selectedNum. Thumbnails come from PhotoImageLoader, keyed by the thumbnail
 * path when there is one and by the photo path otherwise.
 */
package com.lorrorex.courser.view.widget.albumphotopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.widget.SquareImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 照片墙：每格一张缩略图，右上角是勾选标记。记录本页已勾选的位置和总的已选数（同步到
 * PhotoPickerConfig.selectedNum），超过可选上限时向 handler 发送消息 1。
 */
public class PhotoWallAdapter extends BaseAdapter {

    /** 超出最大可选数 */
    public static final int MSG_EXCEED_MAX = 1;

    private final Context context;
    private final List<PhotoItem> photos;
    private final Handler handler;
    /**
     * Positions in photos, not photo objects. They must be rebuilt with syncSelectedIndexes after
     * the list changes.
     */
    private final Set<Integer> selectedIndexes = new HashSet<Integer>();
    private int maxSelectNum = 9;
    /**
     * The selected count is kept apart from selectedIndexes. setSelectedNum lets the caller start
     * it from a count that includes photos chosen elsewhere.
     */
    private int selectedNum = 0;

    private final PhotoImageLoader.ImageLoadListener thumbnailListener = new PhotoImageLoader.ImageLoadListener() {
        @Override
        public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
            // The bitmap is applied only if the cell still shows the requested key. CENTER_CROP
            // replaces the placeholder's CENTER_INSIDE.
            if (imageView != null && bitmap != null && params.length > 0 && params[0].equals(imageView.getTag())) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmap);
            }
        }
    };

    public PhotoWallAdapter(Context context, List<PhotoItem> photos, Handler handler) {
        this.context = context;
        this.photos = photos;
        this.handler = handler;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public List<PhotoItem> getItems() {
        return photos;
    }

    public Set<Integer> getSelectedIndexes() {
        return selectedIndexes;
    }

    /** 按各照片的 selected 标记重建已勾选的位置 */
    public synchronized void syncSelectedIndexes() {
        // Only the set of positions is rebuilt. selectedNum is left as it is.
        selectedIndexes.clear();
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).selected) {
                selectedIndexes.add(i);
            }
        }
    }

    /** 照片列表或勾选标记更新后调用，可在后台线程执行；刷新界面需另外调用 notifyDataSetChanged */
    public void updateData() {
        syncSelectedIndexes();
    }

    /**
     * 切换 position 的勾选状态。已达上限时不能再勾选，向 handler 发送 MSG_EXCEED_MAX 并返回 false。
     */
    public synchronized boolean toggleSelection(int position) {
        // Out-of-range positions are ignored and do not change any state.
        if (position < 0 || position >= photos.size()) {
            return false;
        }
        PhotoItem photo = photos.get(position);
        if (photo.selected) {
            photo.selected = false;
            selectedIndexes.remove(position);
            // Math.max keeps the count from going below zero if it was set lower than the number
            // of checked photos.
            selectedNum = Math.max(0, selectedNum - 1);
        } else {
            // For example, with maxSelectNum 9 and selectedNum 9, checking a tenth photo sends
            // MSG_EXCEED_MAX and returns false with nothing changed. Unchecking is always allowed.
            if (selectedNum >= maxSelectNum) {
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_EXCEED_MAX);
                }
                return false;
            }
            photo.selected = true;
            selectedIndexes.add(position);
            selectedNum++;
        }
        // The shared count is updated only after a change that succeeded.
        PhotoPickerConfig.selectedNum = selectedNum;
        // The grid is redrawn so that the check marks match the flags.
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(context);
            holder = new Holder();
            holder.imageView = new SquareImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            cell.addView(holder.imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.checkView = new ImageView(context);
            holder.checkView.setImageResource(R.drawable.photo_album_picker_picture_checkbox_selector);
            int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            checkParams.setMargins(margin, margin, margin, margin);
            cell.addView(holder.checkView, checkParams);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (Holder) convertView.getTag();
        }
        PhotoItem photo = photos.get(position);
        // An empty or null thumbnailPath falls back to the full photo path.
        String key = TextUtils.isEmpty(photo.thumbnailPath) ? photo.getPath() : photo.thumbnailPath;
        // The check mark is set every time, even when the image is reused, because a reused cell
        // may belong to a different photo.
        holder.checkView.setSelected(photo.selected);
        // If the tag already equals the key, the cell is already showing or loading this image, so
        // nothing is restarted.
        if (key != null && !key.equals(holder.imageView.getTag())) {
            // The tag is set before the load. The listener compares against it, and on a cache hit
            // it may be called at once.
            holder.imageView.setTag(key);
            Bitmap cached = PhotoImageLoader.getInstance().getBitmapFromCache(key);
            if (cached != null) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imageView.setImageBitmap(cached);
            } else {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The placeholder is shown with CENTER_INSIDE until the decoded thumbnail arrives.
                holder.imageView.setImageResource(R.drawable.pic_default_item);
                PhotoImageLoader.getInstance().loadImage(holder.imageView, key, thumbnailListener);
            }
        }
        return convertView;
    }

    private static class Holder {
        ImageView imageView;
        ImageView checkView;
    }
}
