/*
 * Click handler for the received image view. It opens the message's remote image in the default
 * image browser, using the owner's context.
 */
package com.lorrorex.courser.chat.view;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

import io.rong.message.ImageMessage;

/**
 * Tapping an image message opens it full size in the image browser.
 */
class ImageReceivedClickListener implements View.OnClickListener {

    /**
     * Reads the owner's current message on each click, so a rebound view opens its newest message.
     */
    final NewImageMessageReceivedView owner;

    ImageReceivedClickListener(NewImageMessageReceivedView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless the message content is an ImageMessage. An image with only a
        // local uri is not opened.
        if (owner.message != null && owner.message.getContent() instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) owner.message.getContent();
            if (image.getRemoteUri() != null) {
                PageNavigator.openImageBrowserDefault(owner.getContext(), image.getRemoteUri().toString());
            }
        }
    }
}
