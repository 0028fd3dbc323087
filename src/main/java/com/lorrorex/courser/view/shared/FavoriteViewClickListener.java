/*
 * Handles taps on a FavoriteView with the same checks as the container listener, network first and
 * then sign-in, plus one more. The view's watched flag must be true, or an attention toast is
 * shown. Only when every check passes is the view disabled and requestFavorite called.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

class FavoriteViewClickListener implements View.OnClickListener {

    final FavoriteView view;

    FavoriteViewClickListener(FavoriteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        // interactive lets an already favorited view still react to taps; without it, favorited
        // views ignore them.
        if (view.interactive || !view.favorited) {
            if (!NetworkUtils.isConnected(view.getContext())) {
                ToastManager.getInstance().showToastCenter(view.getContext(), R.string.no_internet_available);
            } else if (!SignInUser.getInstance().isSignIn()) {
                PageNavigator.openLoginFromRegister(view.getContext());
            } else if (!view.watched) {
                ToastManager.getInstance().showToastCenter(view.getContext(), "看过才能评价哦", ToastManager.TOAST_TYPE.ATTENTION);
            } else {
                view.setEnabled(false);
                view.requestFavorite();
            }
        }
    }
}
