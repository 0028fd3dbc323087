/*
 * Runnable holding a size string and the CacheSizeTask whose fragment owns the row it updates.
 */
package com.lorrorex.courser.fragment.setting;

/**
 * 在主线程把缓存大小显示到“清理缓存”一行。
 */
class CacheSizeCallback implements Runnable {
    final CacheSizeTask task;
    final String size;

    CacheSizeCallback(CacheSizeTask task, String size) {
        this.task = task;
        this.size = size;
    }

    @Override
    public void run() {
        // No text is set while the fragment's clearCacheItem is null.
        if (task.fragment.clearCacheItem != null) {
            task.fragment.clearCacheItem.setRightText(size);
        }
    }
}
