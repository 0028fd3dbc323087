/*
 * Supplies image pages to a pager from an ImageInfo list and reuses a recycled page through a
 * holder kept in its tag. When an image reports a positive width and height, the ImageView's
 * layout params are resized against the display width: a square image gets a square as wide as the
 * display; a wide image gets the full width and a proportional height; a tall image gets a height
 * equal to the display width and a proportional width. Looping mode reports Integer.MAX_VALUE as
 * the count and folds positions back onto the list with a modulo.
 */
package com.lorrorex.courser.adapter.imageadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.ImageRender;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<ImageInfo> images;

    public ImagePagerAdapter(Context context, List<ImageInfo> images) {
        this.context = context;
        this.images = images;

        looping = false;
    }

    /**
     * While looping over a non-empty list the count is Integer.MAX_VALUE so paging never ends.
     */
    @Override
    public int getCount() {
        if (looping && images != null && !images.isEmpty()) {
            return Integer.MAX_VALUE;
        }
        return images == null ? 0 : images.size();
    }

    private int toRealPosition(int position) {
        if (looping) {
            // Expects a non-empty list; getCount reports 0 for a null or empty list.
            int realCount = images.size();
            return position % realCount;
        }
        return position;
    }

    private boolean looping;


    @Override
    public View getView(int position, View imageView, ViewGroup viewGroup) {
        ImageViewHolder holder = null;
        if (imageView == null) {
            holder = new ImageViewHolder();
            ViewGroup rootView = (ViewGroup) View.inflate(context, R.layout.view_shared_imagepageritem, null);
            holder.imageView = (ImageView) rootView.findViewById(R.id.imagepageritem_imageview);
            imageView = rootView;
            imageView.setTag(holder);
        } else {
            holder = (ImageViewHolder) imageView.getTag();
        }
        ImageInfo imageInfo = images.get(toRealPosition(position));
        if (imageInfo != null) {
            // The layout params are left alone when the size is unknown or the entry is null, so a
            // recycled page keeps the size set for its last image.
            ImageRender.getInstance().setImage(holder.imageView, imageInfo.url, 0);
            //调整尺寸,更新信息
            if (imageInfo.width > 0 && imageInfo.height > 0) {
                ViewGroup.LayoutParams source = holder.imageView.getLayoutParams();
                int displayWidth = DisplayUtils.getDisplayPixelWidth(context);
                if (imageInfo.width == imageInfo.height) {
                    //直接顶满
                    source.width = displayWidth;
                    source.height = displayWidth;
                } else if (imageInfo.width > imageInfo.height) {
                    //宽图
                    int height = (int) ((float) displayWidth * imageInfo.height / imageInfo.width);
                    source.height = height;
                    source.width = displayWidth;
                } else {
                    //怀疑是长图
                    int width = (int) ((float) displayWidth * imageInfo.width / imageInfo.height);
                    source.width = width;
                    source.height = displayWidth;
                }
                holder.imageView.setLayoutParams(source);
            }
        } else {
            ImageRender.getInstance().setImage(holder.imageView, null, 0);
        }

        return imageView;
    }


    public boolean isLooping() {
        return looping;
    }

    /**
     * 设置是否循环，返回自身
     */
    public ImagePagerAdapter setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    /**
     * 视图缓存
     */
    private static class ImageViewHolder {
        ImageView imageView;
    }
}
