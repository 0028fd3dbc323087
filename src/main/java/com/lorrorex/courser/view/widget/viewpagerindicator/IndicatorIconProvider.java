package com.lorrorex.courser.view.widget.viewpagerindicator;

/**
 * 为 IconPageIndicator 提供每一页的图标（一般是有 selected 状态的 selector）和页数
 */
public interface IndicatorIconProvider {

    /** 第 index 页的图标资源 id，0 表示没有图标 */
    default int getIndicatorIcon(int index) {
        return 0;
    }

    /** 同 getIndicatorIcon */
    default int getIconResId(int index) {
        return getIndicatorIcon(index);
    }

    /** 图标个数，小于 0 时按 adapter 的页数 */
    default int getPageCount() {
        return -1;
    }

    /** 同 getPageCount */
    default int getIconCount() {
        return getPageCount();
    }
}
