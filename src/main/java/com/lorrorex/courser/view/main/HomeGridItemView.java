/*
 * Renders one home grid entry from an EntryItem: its name, an optional new badge and an icon.
 * Child views are found in onFinishInflate. setData stores the item and refresh binds it; a null
 * item does nothing, so the views keep their previous content. The icon loader records the last
 * requested URL in a view tag, so binding the same entry again does not start the request again.
 */
package com.lorrorex.courser.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.DraweeImageRequestBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.ImageInfo;

import org.apache.http.util.TextUtils;

/**
 * 用于控制每一个Item的view
 */
public class HomeGridItemView extends LinearLayout {
    private View itemView;
    private SimpleDraweeView icon;
    private TextView nameText;
    private View newBadge;

    private EntryItem entry;

    public HomeGridItemView(Context context) {
        super(context);
    }

    public HomeGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        itemView = findViewById(R.id.homefragment_enter_first_item);
        icon = (SimpleDraweeView) findViewById(R.id.homefragment_enter_first_item_icon);
        nameText = (TextView) findViewById(R.id.homefragment_enter_first_item_name);
        newBadge = findViewById(R.id.homefragment_enter_first_item_new);
    }

    public void setData(EntryItem entry) {
        this.entry = entry;
        refresh();
    }

    private void refresh() {
        if (entry != null) {
            bindEntry(entry, itemView, icon, nameText, newBadge);
        }
    }

    private void bindEntry(EntryItem entry,
                           View container,
                           SimpleDraweeView iconImage,
                           TextView nameText,
                           View newTag) {
        // An empty name hides the whole item, and a non-empty one sets it visible again, which
        // matters when the same view is bound to a different entry.
        if (entry != null
                && !TextUtils.isEmpty(entry.getEntryName())) {
            newTag.setVisibility(entry.isHasNew() ? View.VISIBLE :
                    View.GONE);
            container.setVisibility(VISIBLE);

            nameText.setText(entry.getEntryName());
            loadIcon(iconImage, entry.getEntryIcon(), entry.getForward());
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void loadIcon(SimpleDraweeView imageView, ImageInfo imageUrl, String forward) {
        if (imageView == null) {
            return;
        }
        // Only a non-empty forward target and a present ImageInfo are required here; the URL
        // itself is not checked for emptiness.
        if (!TextUtils.isEmpty(forward)
                && imageUrl != null) {
            // The tag holds the URL of the last request. Binding entry A and then A again loads
            // once. Binding A, then B, then A loads three times, because the tag is overwritten
            // with B in between.
            if (imageView.getTag(R.id.image_loader_tag_key) == null
                    || !imageView.getTag(R.id.image_loader_tag_key).equals(imageUrl.url)) {
                new DraweeImageRequestBuilder(getContext(), imageView, imageUrl.url)
                        .setScaleType(ScalingUtils.ScaleType.CENTER_CROP).load();
                // A null URL leaves the tag null, so that entry is requested again on every bind.
                imageView.setTag(R.id.image_loader_tag_key, imageUrl.url);
            }
        }
    }
}
