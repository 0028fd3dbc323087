package com.lorrorex.courser.view.expandtab;

/**
 * ExpandTabView 中的内容 View 在展开、收起时收到通知
 */
public interface Expandable {

    void onExpand();

    void onCollapse();
}
