package com.lorrorex.courser.context;

/**
 * presenter 的公共接口：宿主销毁时调用 onDestroyPresenter 释放资源
 */
public interface BasePresenter {

    void onDestroyPresenter();
}
