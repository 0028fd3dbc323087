/*
 * Shows one reply made to the user's own post: a header, the reply's text and first image, and the
 * original post's text in a framed block. onFinishInflate finds the children, sets margins and
 * padding from dimension resources, and attaches click listeners that are given this view. setData
 * stores the data and its reply image list, which updateViews and the two package-private list
 * getters read. Every bind first resets the views to visible, so a recycled row starts from a
 * known state before the data decides what to hide.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.MyPostMessageData;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.view.widget.DynamicWidthImageView;

import java.util.ArrayList;
import java.util.List;

public class MyPostMessageItemView extends LinearLayout {
    MyPostMessageData data;
    private PostHeaderView headerView;
    private TextView repliedContent;
    DynamicWidthImageView repliedImage;

    private TextView originalPostText;
    private View repliedContainer;
    private DynamicWidthImageView repliedImageContainer;

    /**
     * Reference taken in setData; both list getters build their results from it.
     */
    private List<ImageInfo> imageInfos;

    public MyPostMessageItemView(Context context) {
        super(context);
    }

    public MyPostMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyPostMessageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        headerView = (PostHeaderView) findViewById(R.id.mypostmessage_item_header_view);
        repliedContent = (TextView) findViewById(R.id.mypostmessage_item_replied_content);
        repliedImage = (DynamicWidthImageView) findViewById(R.id.mypostmessage_item_replied_imageview);
        repliedImageContainer = (DynamicWidthImageView) findViewById(R.id.mypostmessage_item_replied_imageview_container);

        originalPostText = (TextView) findViewById(R.id.mypostmessage_item_original_post);
        // The listener is given this view rather than the data, so on a tap it sees whatever data
        // the row holds at that moment.
        repliedImage.setOnClickListener(new RepliedImageClickListener(this));

        int paddingTop = getResources().getDimensionPixelOffset(R.dimen.my_post_message_original_padding_top);
        int marginTop = getResources().getDimensionPixelOffset(R.dimen.my_post_message_original_margin_top);
        int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.my_post_message_original_padding_bottom);
        int marginBottom = getResources().getDimensionPixelOffset(R.dimen.my_post_message_original_margin_bottom);
        int paddingLeft = getResources().getDimensionPixelOffset(R.dimen.my_post_message_original_padding_left);
        int paddingRight = getResources().getDimensionPixelOffset(R.dimen.my_post_message_original_padding_right);
        int marginLeft = getResources().getDimensionPixelOffset(R.dimen.my_post_message_original_margin_left);

        // Full width and wrapped height for the original post text, with left and top margins from
        // dimension resources and a bottom margin of 0.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(marginLeft, marginTop, paddingRight, 0);

        // The image keeps its own width and takes a fixed height from a dimension resource.
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelOffset(R.dimen.my_post_message_original_image_height));
        imageLayoutParams.setMargins(marginLeft, marginTop, paddingRight, 0);
        // These params and the padding apply only on API 20 (KITKAT_WATCH) and up; on older
        // devices the XML layout stays as inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            originalPostText.setLayoutParams(layoutParams);
            originalPostText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            repliedImage.setLayoutParams(imageLayoutParams);
            repliedImageContainer.setLayoutParams(imageLayoutParams);
        }

        repliedContainer = findViewById(R.id.mypostmessage_item_replied_container);
        repliedContainer.setVisibility(View.VISIBLE);
        repliedContainer.setOnClickListener(new RepliedContainerClickListener(this));
    }

    public void setData(MyPostMessageData data) {
        this.data = data;
        // The data's image list is read here before updateViews' null check, so callers must pass
        // a non-null value.
        imageInfos = data.replied_image_content;
        updateViews();
    }

    private void updateViews() {
        // Resetting to visible first matters because the checks below only hide views; without it,
        // a row that once hid its image would keep it hidden after reuse.
        repliedImage.setVisibility(View.VISIBLE);
        repliedImageContainer.setVisibility(View.VISIBLE);
        repliedContainer.setVisibility(View.VISIBLE);
        if (data != null) {
            headerView.setData(data);
            repliedContent.setText(data.replied_content);

            // The image is hidden when the list is null or empty, or when its first entry has an
            // empty URL; only the first image is ever shown.
            if (data.replied_image_content == null || data.replied_image_content.size() <= 0 || TextUtils.isEmpty(data.replied_image_content.get(0).url)) {
                repliedImage.setVisibility(View.GONE);
                repliedImageContainer.setVisibility(View.GONE);
            } else {
                // Both image views are sized from the first image's width and height before the
                // load starts, and the load uses a transparent placeholder.
                ImageUtils.updateImageSize(repliedImage, data.replied_image_content.get(0).width, data.replied_image_content.get(0).height);
                ImageUtils.updateImageSize(repliedImageContainer, data.replied_image_content.get(0).width, data.replied_image_content.get(0).height);
                ImageRender.getInstance().setImage(repliedImage, data.replied_image_content.get(0).url, R.color.transparent, 0, true,
                        new MyPostImageLoadingListener(this));
            }

            // The original post's text_content is the argument to the format string resource.
            originalPostText.setText(String.format(getResources().getString(R.string.post_message_original_content), data.text_content));

            // INVISIBLE rather than GONE keeps the container's space in the layout.
            if (data.isNotHasDetail()) {
                repliedContainer.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * A null listener is ignored, so any listener already set on the header stays in place.
     */
    public void setOnDeleteMyMessageListener(PostHeaderView.DeleteMessageListener listener) {
        if (listener != null) {
            headerView.setOnDeleteMyMessageListener(listener);
        }
    }

    /**
     * Returns null rather than an empty list when there are no images, and skips null entries; for
     * example, three infos with one null give two URLs.
     */
    final List<String> getPhotoURLStrs() {
        if (imageInfos == null || imageInfos.size() == 0)
            return null;
        List<String> list = new ArrayList<String>();
        for (ImageInfo image : imageInfos) {
            if (image != null)
                list.add(image.url);
        }
        return list;
    }

    /**
     * Follows the same rules as getPhotoURLStrs but collects each info's preview object instead of
     * its URL; a non-null info whose preview is null still adds a null entry.
     */
    final List<ImageInfo> getPreviewURLImg() {
        if (imageInfos == null || imageInfos.size() == 0)
            return null;
        List<ImageInfo> list = new ArrayList<ImageInfo>();
        for (ImageInfo image : imageInfos) {
            if (image != null){
                list.add(image.preview);
            }
        }
        return list;
    }

}
