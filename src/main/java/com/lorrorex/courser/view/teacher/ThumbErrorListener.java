package com.lorrorex.courser.view.teacher;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The loader shows the fetched thumbnail itself; the next refresh finds it in the disk cache.
 */
class ThumbErrorListener extends SimpleImageLoadingListener {
    final ReceivedGiftItemView itemView;

    ThumbErrorListener(ReceivedGiftItemView itemView) {
        this.itemView = itemView;
    }
}
