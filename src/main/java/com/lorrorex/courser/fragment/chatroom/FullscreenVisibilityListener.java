/*
 * On API 16 and later, each system UI change is passed on to the fragment's gift margin:
 * adjustGiftMargin gets true while the fullscreen flag is clear and false while it is set; older
 * versions do nothing.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.os.Build;
import android.view.View;

/**
 * 全屏时系统界面可见性变化的监听
 */
class FullscreenVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final ChatroomFragment fragment;

    FullscreenVisibilityListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.adjustGiftMargin((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0);
        }
    }
}
