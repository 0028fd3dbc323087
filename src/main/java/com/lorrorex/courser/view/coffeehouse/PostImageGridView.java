/*
 * Shows a post's pictures either as one sized image or as a grid. setData fills the view's own
 * list of ImageInfo and calls updateViews, which picks the layout from the list size and sets
 * click listeners that receive this view. The children and the adapter are created in
 * onFinishInflate, so the view must be inflated from a layout before setData. The package-level
 * getters read URLs and previews from the same list.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.imageadapter.GridImageAdapter;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.view.widget.DynamicWidthImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 咖啡馆图片列表
 * 
 */
public class PostImageGridView extends FrameLayout {

    private List<ImageInfo> images;
    DynamicWidthImageView oneImageView;
    private DynamicWidthImageView cornerImageView;
    private GridView gridView;
    GridImageAdapter adapter;
    public OnClickListener blankItemClickListener;

    public PostImageGridView(Context context) {
        super(context);
    }

    public PostImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBlankItemClickListener(final OnClickListener listener) {
        blankItemClickListener = listener;
    }

    /**
     * Replaces the held images with a copy of the given list's entries; the list object passed in
     * is not kept.
     */
    public void setData(List<ImageInfo> images) {
        if (this.images == null) {
            this.images = new ArrayList<ImageInfo>();
        }
        this.images.clear();
        this.images.addAll(images);

        updateViews();
    }

    /**
     * Appends one image unless the list already contains an equal one, so two calls with the same
     * image leave one entry. A null argument is added once and, as the only entry, hides every
     * child.
     */
    public void setData(ImageInfo images) {
        if (this.images == null) {
            this.images = new ArrayList<ImageInfo>();
        }

        if (!this.images.contains(images)) {
            this.images.add(images);
        }

        updateViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        blankItemClickListener = null;
        gridView.setOnItemClickListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * Returns null rather than an empty list when there are no images. Null entries are skipped,
     * so three images with one null give two URLs.
     */
    final List<String> getPhotoURLStrs() {
        if (images == null || images.size() == 0) {
            return null;
        }

        List<String> urls = new ArrayList<String>();
        for (ImageInfo image : images) {
            if (image != null) {
                urls.add(image.url);
            }
        }

        return urls;
    }

    /**
     * Collects the preview object of each non-null image in list order, using the same
     * null-on-empty rule as getPhotoURLStrs.
     */
    final List<ImageInfo> getPreviewURLImg() {
        if (images == null || images.size() == 0) {
            return null;
        }

        List<ImageInfo> urls = new ArrayList<ImageInfo>();
        for (ImageInfo image : images) {
            if (image != null) {
                urls.add(image.preview);
            }
        }

        return urls;
    }

    private void initViews() {
        oneImageView = (DynamicWidthImageView) findViewById(R.id.post_image_one_image_view);
        cornerImageView = (DynamicWidthImageView) findViewById(R.id.post_image_one_image_view_corner);
        gridView = (GridView) findViewById(R.id.post_image_grid_view);
        adapter = new GridImageAdapter(getContext());
    }

    /**
     * 更新视图
     */
    private void updateViews() {
        if (images == null || images.size() == 0 || (images.size() == 1 && images.get(0) == null)) {
            oneImageView.setVisibility(View.GONE);
            cornerImageView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        } else {
            if (images.size() == 1) {
                gridView.setVisibility(View.GONE);
                oneImageView.setVisibility(View.VISIBLE);
                cornerImageView.setVisibility(View.VISIBLE);
                ImageInfo image = images.get(0);
                // A single image uses its thumbnail when the thumbnail has a non-empty URL. Size
                // and URL then both come from the thumbnail, and the corner overlay gets the same
                // size as the image.
                if (image.thumbnail != null && !TextUtils.isEmpty(image.thumbnail.url)) {
                    image = image.thumbnail;
                }

                ImageUtils.updateImageSize(oneImageView, image.width, image.height);
                ImageUtils.updateImageSize(cornerImageView, image.width, image.height);
                ImageRender.getInstance().setImage(oneImageView, image.url, R.color.transparent, 0, true,
                        new PostImageLoadingListener(this));
            } else {
                gridView.setVisibility(View.VISIBLE);
                oneImageView.setVisibility(View.GONE);
                cornerImageView.setVisibility(View.GONE);
                // Two or more images go to the grid; the adapter is set again on every update
                // before it gets the new list.
                gridView.setAdapter(adapter);
                adapter.setImages(images);
            }

            // New listeners are set on every non-empty update, on both children whichever one is
            // shown.
            oneImageView.setOnClickListener(new PostImageClickListener(this));
            gridView.setOnItemClickListener(new PostImageItemClickListener(this));
        }
    }
}
