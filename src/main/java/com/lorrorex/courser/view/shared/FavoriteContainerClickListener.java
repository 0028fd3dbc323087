/*
 * Handles taps on a FavoriteContainer. A tap acts only when showTip is set or the container is not
 * yet favorited. It checks connectivity first, then sign-in, and only then disables the container
 * and calls requestFavorite. A tap on a favorited container with showTip off does nothing.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

class FavoriteContainerClickListener implements View.OnClickListener {

    final FavoriteContainer container;

    FavoriteContainerClickListener(FavoriteContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (container.showTip || !container.favorited) {
            if (!NetworkUtils.isConnected(container.getContext())) {
                ToastManager.getInstance().showToastCenter(container.getContext(), R.string.no_internet_available);
            } else if (!SignInUser.getInstance().isSignIn()) {
                PageNavigator.openLoginFromRegister(container.getContext());
            } else {
                // Disabled before the request so further taps cannot start a second one; this
                // listener never re-enables it.
                container.setEnabled(false);
                container.requestFavorite();
            }

        }
    }
}
