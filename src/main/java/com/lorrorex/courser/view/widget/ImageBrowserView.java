/*
 * A full-screen image viewer with two gesture-enabled image views, one for the preview and one for
 * the original, plus a download button labelled with the original's size. Whether an original is
 * cached is read from a Boolean map kept by GlobalData. When it is cached, setImage loads the
 * original instead of the preview. Images load through ImageRender with callback objects built
 * with this view, and the views and listeners sit in package-private fields that classes of this
 * package can reach.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.ParamsUtil;
import com.polites.android.GestureImageView;

import org.apache.http.util.TextUtils;

public class ImageBrowserView extends RelativeLayout {
    /**
     * The 1 MiB threshold between the KB and M labels in setDownLoadViewSize.
     */
    private int maxOriginalBytes = 1024 * 1024;
    /**
     * Size of the original in kilobytes. It stays 0 unless a constructor that takes a size sets
     * it.
     */
    int originalSizeKb;
    Handler handler = new DownloadProgressHandler(this);
    /* package */GestureImageView bigImageView;
    /* package */GestureImageView originalImageView;
    /* package */Button downloadButton;
    /* package */View loadingView;
    /* package */View errorView;

    String imageUrl;
    String cachedUrl;

    private int position;
    OnImageLoadListener imageListener;
    OnImageClickListener clickListener;
    private boolean downloadEnabled = false;
    private OnTouchListener touchListener;

    public interface OnImageLoadListener {
        public void onLoadSuccess(String url, Bitmap bitmap);

        public void onLoadFailed(String url);

        public void onLoadStart(String url);
    }

    public interface OnImageClickListener {
        public void onImageClick(View view);
    }

    public ImageBrowserView(Context context) {
        super(context);
        initView();
    }

    public ImageBrowserView(Context context, int size) {
        super(context);
        originalSizeKb = size;
        initView();
    }

    public ImageBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageBrowserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ImageBrowserView(Context context, String url) {
        super(context);
        this.imageUrl = url;
        initView();
    }

    /**
     * These fields are assigned before initView because initView reads them. The URL starts
     * loading at once, and the button shows only if enableDownload is true and the original is not
     * cached.
     */
    public ImageBrowserView(Context context, String url, boolean enableDownload, int size) {
        super(context);
        this.imageUrl = url;
        originalSizeKb = size;
        downloadEnabled = enableDownload;
        initView();
    }

    /**
     * Keeps the listener and puts it on whichever of the two image views exist.
     */
    public void setmOnTouchListener(OnTouchListener mOnTouchListener) {
        this.touchListener = mOnTouchListener;
        if (this.bigImageView != null) {
            this.bigImageView.setOnTouchListener(mOnTouchListener);
        }
        if (this.originalImageView != null) {
            this.originalImageView.setOnTouchListener(mOnTouchListener);
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setOnclickListener(OnImageClickListener listener) {
        this.clickListener = listener;
    }

    public void setListener(OnImageLoadListener listener) {
        this.imageListener = listener;
    }

    /**
     * The URL is stored even when the call returns early because the URL is null or empty or the
     * view is missing.
     */
    public void loadOriginalImage(String url) {
        this.imageUrl = url;
        if (this.imageUrl == null || TextUtils.isEmpty(this.imageUrl) || originalImageView == null) {
            return;
        }
        ImageRender.getInstance().setImage(originalImageView, this.imageUrl, 0, 0, true, new OriginalImageLoadListener(this), new DownloadProgressListener(this));
    }

    /**
     * A missing map entry counts as not cached.
     */
    public boolean isOriginalCached(String imgUrl) {
        String cacheKey = GlobalData.getInstance().getImgCacheKey(imgUrl);
        return GlobalData.getInstance().getImgCacheMap().get(cacheKey) == null ? false : GlobalData.getInstance().getImgCacheMap().get(cacheKey);
    }

    public void setImage(String url) {
        this.imageUrl = url;
        if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Uses the global photo position, not this view's position field, to pick the preview-list
        // entry whose URL goes to the original view. Otherwise the given URL goes to the preview
        // view.
        int position = GlobalData.getInstance().getPhotoPosition();
        if (isOriginalCached(imageUrl) && GlobalData.getInstance().getPreviewList() != null && GlobalData.getInstance().getPreviewList().get(position) != null) {
            loadOriginalImage(GlobalData.getInstance().getPreviewList().get(position).url);
        } else {
            ImageRender.getInstance().setImage(bigImageView, imageUrl, 0, 0, true, new ImageLoadCallback(this));
        }

    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_shared_image_browser, this);
        bigImageView = (GestureImageView) view.findViewById(R.id.image_browse_big_image);
        originalImageView = (GestureImageView) view.findViewById(R.id.image_browse_big_original_image);
        downloadButton = (Button) findViewById(R.id.view_download_first_pic_btn);

        loadingView = findViewById(R.id.loading_progressbar);
        errorView = findViewById(R.id.loading_error_container);

        // setDownLoadViewSize makes the button visible, and the check just below decides its final
        // visibility, so these two steps must stay in this order.
        setDownLoadViewSize(downloadButton);

        bigImageView.setOnClickListener(new ImageClickListener(this));

        downloadButton.setOnClickListener(new DownloadClickListener(this));

        if (!isOriginalCached(imageUrl) && downloadEnabled)
            downloadButton.setVisibility(View.VISIBLE);
        else
            downloadButton.setVisibility(View.GONE);

        if (!android.text.TextUtils.isEmpty(imageUrl)) {
            setImage(imageUrl);
        }
    }

    public void setDownLoadViewSize(TextView button) {
        // Kilobytes become bytes before a unit is chosen. 300 KB is 307200 bytes, which is at most
        // 1 MiB and above 1024, so the KB branch runs. Both 1 KB and 0 are labelled 1KB, and 2048
        // KB takes the M branch.
        int byteData = originalSizeKb * 1024;
        String sizeStr = "";
        if (byteData <= maxOriginalBytes) {
            if (byteData > 1024) {
                sizeStr = ParamsUtil.byteToKBInt(byteData).concat("KB");
            } else {
                sizeStr = "1KB";
            }
        } else {
            sizeStr = ParamsUtil.byteToMInt(byteData).concat("M");
        }
        button.setText("查看原图(" + sizeStr + ")");
        button.setVisibility(View.VISIBLE);
    }

}
