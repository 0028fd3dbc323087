package com.lorrorex.courser.view.player;

import android.widget.PopupWindow;

/**
 * The line list closed: the change-line button shows its folded arrow again.
 */
class UrlPopupDismissListener implements PopupWindow.OnDismissListener {
    final LivePlayView liveView;

    UrlPopupDismissListener(LivePlayView liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onDismiss() {
        liveView.setChangeUrlBtnDrawableRight(false);
    }
}
