/*
 * Shows one banner's cover image, plus a play icon for shop-video links, and holds the state
 * BannerClickListener reads: the bound banner, its position and an optional external click
 * listener. bind uses the child views found in onFinishInflate, so it must run after inflation.
 * The view also supplies the link-number parser and the web-page launcher used by the click
 * handler.
 */
package com.lorrorex.courser.view.banner;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.webkit.CustomWebViewActivity;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.util.ImageRender;

import org.apache.http.util.TextUtils;

public class BannerView extends LinearLayout {
    Banner banner;
    public int position = 0;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView coverView;
    private View playIcon;
    /**
     * bind and onAttachedToWindow use this one listener instance, so re-attaching restores the
     * same handler.
     */
    private View.OnClickListener clickListener = new BannerClickListener(this);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = (ImageView) findViewById(R.id.bannerview_cover);
        playIcon = findViewById(R.id.bannerview_cover_play);
    }

    public void bind(Banner banner, int position) {
        this.banner = banner;
        this.position = position;
        String coverUrl = null;

        // A missing banner, a missing cover or an empty url leaves coverUrl null, which is still
        // passed to ImageRender.
        if (this.banner != null && this.banner.cover != null)
            if (!TextUtils.isEmpty(this.banner.cover.url)) {
                coverUrl = this.banner.cover.url;

            }

        //加载封面图片
        ImageRender.getInstance().setImage(coverView, coverUrl, 0);

        setOnClickListener(clickListener);

        //确定是否需要绘制播放icon
        if (this.banner != null && this.banner.forward != null && this.banner.forward.startsWith("lexuegaokao://video/shop")) {
            playIcon.setVisibility(VISIBLE);
        } else {
            playIcon.setVisibility(GONE);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        if (this != null) {
            // A detached view drops its click listener; onAttachedToWindow puts it back.
            setOnClickListener(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnClickListener(clickListener);
    }

    public interface OnBannerClickListener {
        void onClick(Banner banner);
    }

    public OnBannerClickListener bannerClickListener;

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        bannerClickListener = onBannerClickListener;
    }

    final int parseLastNumber(String uri) {
        int o = -1;
        String[] items = uri.split("[\\D]+");
        if (items != null && items.length > 0)
            try {
                o = Integer.parseInt(items[items.length - 1]);
            } catch (Exception ignored) {
            }

        return o;
    }

    void openWebPage(Context context, String url) {
        // The banner is stored in GlobalData as well as copied into the intent extras; a banner
        // without a cover sends an empty cover url.
        GlobalData.getInstance().setSharedBanner(banner);
        Intent intent = new Intent(context, CustomWebViewActivity.class);
        intent.putExtra("BUNDLE_CUSTOM_WEBKIT_TITLE", banner.title);
        intent.putExtra("BUNDLE_CUSTOM_WEBKIT_URL", url);
        intent.putExtra("BUNDLE_BANNER_TITLE", banner.title);
        intent.putExtra("BUNDLE_BANNER_DESCRIPTION", banner.description);
        intent.putExtra("BUNDLE_BANNER_COVER_URL", banner.cover != null ? banner.cover.url : "");
        context.startActivity(intent);

    }
}
