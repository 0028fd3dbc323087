/*
 * Receives the wheel together with its previous and new current index.
 */
package com.lorrorex.courser.view.widget.spinnerwheel;

/**
 * 滚轮当前项改变的回调
 */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
