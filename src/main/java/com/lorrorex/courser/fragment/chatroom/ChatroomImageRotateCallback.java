/*
 * Receives the file that ImageUtils produces after rotating an image and passes its absolute path
 * to the owning ChatroomFragment, which sends it as a compressed image.
 */
package com.lorrorex.courser.fragment.chatroom;

import com.lorrorex.courser.util.ImageUtils;

import java.io.File;

class ChatroomImageRotateCallback implements ImageUtils.RotateImage {

    final ChatroomFragment fragment;

    ChatroomImageRotateCallback(ChatroomFragment chatroomFragment) {
        this.fragment = chatroomFragment;
    }

    @Override
    public void finishRotate(File file) {

        fragment.sendCompressedImage(file.getAbsolutePath());
    }
}
