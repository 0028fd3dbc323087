/*
 * Handles a tap on an action bar item by checking connectivity first, then sign-in, and only then
 * disabling the item and starting its request. A failed check shows a toast or opens login
 * instead.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

/**
 * ActionBar按钮项点击事件
 */
class ActionBarItemClickListener implements View.OnClickListener {

    final ActionBarItem item;

    ActionBarItemClickListener(ActionBarItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A toggled item that shows no text ignores taps. Any item that shows text, or is not yet
        // toggled, goes through the checks.
        if (item.showText || !item.toggled) {
            //网络连接失败
            if (!NetworkUtils.isConnected(item.getContext())) {
                ToastManager.getInstance().showToastCenter(item.getContext(), R.string.no_internet_available);
            }
            //未登录，跳转到用户登录界面
            else if (!SignInUser.getInstance().isSignIn()) {
                PageNavigator.openLoginFromRegister(item.getContext());
            }
            //执行关注/取消关注请求
            else {
                item.setEnabled(false);
                item.requestData();
            }
        }
    }

}
