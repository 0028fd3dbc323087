/*
 * Click handler for ImageBrowserView's original-image button. It picks the URL to load, sets the
 * button to 0%, and starts loading; later progress messages then update the button.
 */
package com.lorrorex.courser.view.widget;

import android.view.View;

import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.ImageInfo;

import java.util.List;

/**
 * 查看原图：加载当前位置预览列表中的原图地址，没有时加载当前地址
 */
class DownloadClickListener implements View.OnClickListener {

    final ImageBrowserView browserView;

    DownloadClickListener(ImageBrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onClick(View v) {
        String url = browserView.imageUrl;
        List<ImageInfo> previews = GlobalData.getInstance().getPreviewList();
        int position = GlobalData.getInstance().getPhotoPosition();
        // The preview entry's URL replaces the browser's own imageUrl only when the list exists,
        // the shared photo position lies inside it, and that entry is non-null. In every other
        // case imageUrl is used.
        if (previews != null && position >= 0 && position < previews.size() && previews.get(position) != null) {
            url = previews.get(position).url;
        }
        browserView.downloadButton.setText("0%");
        browserView.loadOriginalImage(url);
    }
}
