/*
 * Shows one gift in a gift grid: its icon, name, price and a selection mark, and can start or stop
 * the icon's GIF animation. setData stores the gift and calls refreshView. refreshView loads the
 * icon, keeping the loaded url in the image view's tag to skip repeat loads, and formats the price
 * from price_type. GIF icons already in Universal Image Loader's disk cache are decoded into a
 * GifDrawable, which playGifAnimation and stopGifAnimation can control; other icons go through
 * ImageRender as ordinary images.
 */
package com.lorrorex.courser.view.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.GiftData;
import com.lorrorex.courser.util.ImageRender;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;
import pl.droidsonroids.gif.GifImageView;

public class GiftItemView extends LinearLayout {

    public GiftItemView(Context context) {
        super(context);
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 礼物
    GifImageView giftThumb;
    // 名字
    private TextView nameView;
    // 价钱
    private TextView priceView;
    // 选中
    private View selectSign;

    // 礼物数据
    GiftData giftData;

    /**
     * Set only for paid gifts; a free gift leaves the value from the previous gift in place.
     */
    private String priceUnit;

    // 动画持续时间
    private long animationDuration = 1000 * 60;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        giftThumb = (GifImageView) findViewById(R.id.view_giftgridview_giftthumb);
        nameView = (TextView) findViewById(R.id.view_giftgridview_giftname);
        priceView = (TextView) findViewById(R.id.view_giftgridview_giftprice);
        selectSign = findViewById(R.id.sendgiftview_select_sign);
    }

    public void setData(GiftData giftData) {
        // Null input is ignored, so the last gift stays on screen.
        if (giftData != null) {
            this.giftData = giftData;

            refreshView();
        }
    }

    private void refreshView() {
        if (giftData == null) {
            stopGifAnimation();
        } else {
            // 有礼物图标
            if (giftData.gift_icon != null) {
                try {
                    // 图标没有变化时不重复加载
                    if (giftThumb.getTag() == null || !giftThumb.getTag().equals(giftData.gift_icon.url)) {
                        // 需要加载图片
                        String url = giftData.gift_icon.url;
                        // The text after the last dot decides the path, so "a/b/star.gif" gives
                        // "gif"; a url with no dot yields the whole url, which is then handled as
                        // non-GIF.
                        String extension = url.substring(url.lastIndexOf(".") + 1, url.length());
                        if (!extension.equalsIgnoreCase("gif")) {
                            ImageRender.getInstance().setImage(giftThumb, giftData.gift_icon == null ? null
                                    : giftData.gift_icon.url, 0);
                            giftThumb.setTag(giftData.gift_icon == null ? null
                                    : giftData.gift_icon.url);
                        } else {
                            // 是gif图片，特殊加载
                            File file = ImageLoader.getInstance().getDiskCache().get(url);
                            if (file.exists()) {
                                // GifDrawable reads the file directly; an invalid GIF throws
                                // GifIOException, which the handler below answers by loading the
                                // icon as a normal image.
                                GifDrawable gifDrawable = new GifDrawable(file);
                                giftThumb.setImageDrawable(gifDrawable);
                                giftThumb.setTag(giftData.gift_icon == null ? null
                                        : giftData.gift_icon.url);
                            } else {
                                // 磁盘缓存没有，去加载
                                ImageRender.getInstance().setImage(giftThumb, giftData.gift_icon == null ? null
                                        : giftData.gift_icon.url, 0, 0, true, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        //ignore
                                    }

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                                                FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // 图片加载成功
                                    }
                                });

                            }
                        }
                    }
                } catch (GifIOException ge) {
                    // 不是有效的gif时按普通图片加载
                    ImageRender.getInstance().setImage(giftThumb, giftData.gift_icon == null ? null
                            : giftData.gift_icon.url, 0);
                    giftThumb.setTag(giftData.gift_icon == null ? null
                            : giftData.gift_icon.url);
                } catch (Exception e) {
                    // 出错时重新去加载
                    ImageRender.getInstance().setImage(giftThumb, giftData.gift_icon == null ? null
                            : giftData.gift_icon.url, 0, 0, true, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            //ignore
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // 图片加载成功
                        }
                    });
                }
            } else {// 没有礼物图标
                // gift_icon is null here, so ImageRender receives a null url.
                ImageRender.getInstance().setImage(giftThumb, giftData.gift_icon == null ? null
                        : giftData.gift_icon.url, 0);
            }

            // 礼物名字
            nameView.setText(giftData.gift_name);

            // 乐币单位
            if (giftData.price_type != 2) {
                priceUnit = giftData.price_type == 1 ? "乐钻" : "乐学币";
            }

            // 礼物价格
            // price_type为2表示免费
            if (giftData.price_type == 2) {
                priceView.setText("免费");
            } else {
                priceView.setText(String.valueOf(giftData.real_gift_price) + priceUnit);
            }
        }
    }

    // 停止动画
    public void stopGifAnimation() {
        if (giftThumb != null) {
            // Only a decoded GifDrawable can be stopped; icons loaded as plain images are left
            // alone.
            if (giftThumb.getDrawable() instanceof GifDrawable) {
                ((GifDrawable) giftThumb.getDrawable()).stop();
            }
        }
    }

    // 是否选中
    public void setSelectSign(int visible) {
        selectSign.setVisibility(visible);
    }

    // 播放
    public void playGifAnimation(int repeat) {
        if (giftThumb != null) {
            if (giftThumb.getDrawable() instanceof GifDrawable) {
                GifDrawable gif = (GifDrawable) giftThumb.getDrawable();
                // repeat sets the drawable's loop count before it starts; nothing happens when the
                // icon is not a GifDrawable.
                gif.setLoopCount(repeat);
                gif.start();
            }
        }
    }
}
