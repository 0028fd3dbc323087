/*
 * Tile showing one received gift: its icon, its name and the number received. Every constructor
 * inflates the layout and binds the child views. setData stores the gift and redraws;
 * onFinishInflate also redraws, but that does nothing until a gift is set. Icons whose URL ends in
 * gif are decoded from the image loader's disk cache when a cached file exists; other icons and
 * cache misses load through ImageRender, and the view's tag records the last URL drawn.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;
import pl.droidsonroids.gif.GifImageView;

public class ReceivedGiftItemView extends LinearLayout {

    public ReceivedGiftItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindViews();
    }

    public ReceivedGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public ReceivedGiftItemView(Context context) {
        super(context);
        bindViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshView();
    }

    private void bindViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_teacher_received_gift_item_view, this);
        giftThumb = (GifImageView) root.findViewById(R.id.view_giftgridview_giftthumb);
        giftName = (TextView) root.findViewById(R.id.view_giftgridview_giftname);
        giftNum = (TextView) root.findViewById(R.id.view_giftgridview_giftnum);
    }

    GiftData gift;
    GifImageView giftThumb;
    private TextView giftName;
    private TextView giftNum;

    public void setData(GiftData gift) {
        if (gift != null) {
            this.gift = gift;
            refreshView();
        }
    }

    private void refreshView() {
        if (gift != null) {
            if (gift.gift_icon != null) {
                try {
                    // The tag holds the URL last drawn, so rebinding the same gift keeps the
                    // current drawable and does not load again.
                    if (giftThumb.getTag() == null || !giftThumb.getTag().equals(gift.gift_icon.url)) {
                        // 判断是GIF还是普通
                        String imgUrl = gift.gift_icon.url;
                        // The extension is the text after the last dot, compared ignoring case.
                        // "x/a.GIF" yields "GIF" and takes the GIF path, and a URL with no dot
                        // yields the whole URL.
                        String imgType = imgUrl.substring(imgUrl.lastIndexOf(".") + 1, imgUrl.length());
                        if (!imgType.equalsIgnoreCase("gif")) {
                            ImageRender.getInstance().setImage(giftThumb, gift.gift_icon == null ? null : gift.gift_icon.url,
                                    0);
                            giftThumb.setTag(gift.gift_icon == null ? null : gift.gift_icon.url);
                        } else {
                            // On a cache hit the file is decoded straight into a GifDrawable. On a
                            // miss the tag is not set here, and ThumbLoadListener is passed to
                            // ImageRender.
                            File gifCacheFile = ImageLoader.getInstance().getDiskCache().get(imgUrl);
                            if (gifCacheFile.exists()) {
                                GifDrawable gifFromFile = new GifDrawable(gifCacheFile);
                                giftThumb.setImageDrawable(gifFromFile);
                                giftThumb.setTag(gift.gift_icon == null ? null : gift.gift_icon.url);
                            } else {
                                ImageRender.getInstance().setImage(giftThumb, gift.gift_icon == null ? null : gift.gift_icon.url,
                                        0, 0, true, new ThumbLoadListener(this));
                            }
                        }
                    }
                } catch (GifIOException e) {
                    // 解析GIF文件出错
                    ImageRender.getInstance().setImage(giftThumb, gift.gift_icon == null ? null : gift.gift_icon.url, 0);
                    // After a GIF decode error the icon loads as a plain image, and the tag is
                    // still recorded, so the same URL is not decoded again.
                    giftThumb.setTag(gift.gift_icon == null ? null : gift.gift_icon.url);
                } catch (Exception e) {
                    // Any other failure loads through ImageRender with ThumbErrorListener and
                    // leaves the tag unchanged, so a later refresh tries again.
                    ImageRender.getInstance().setImage(giftThumb, gift.gift_icon == null ? null : gift.gift_icon.url,
                            0, 0, true, new ThumbErrorListener(this));
                }
            } else {
                ImageRender.getInstance().setImage(giftThumb, gift.gift_icon == null ? null : gift.gift_icon.url, 0);
            }
            giftName.setText(gift.gift_name);
            // Counts above 9999 are passed with 1 to AppUtils.getBigDecimal and given the 万 (ten
            // thousand) suffix; 9999 and below print as the plain integer.
            if (gift.gift_count > 9999) {
                //小数点一位
                giftNum.setText(AppUtils.getBigDecimal(gift.gift_count, 1) + "万");
            } else {
                giftNum.setText(String.valueOf(gift.gift_count));
            }
        }
    }
}
