/*
 * Volley error callback for an image upload: it dismisses the loading dialog kept for
 * MessageHelper's context, then shows a centred toast. Failures are not told apart, so every error
 * shows the same text.
 */
package com.lorrorex.courser.chat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.model.contact.Message;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

/**
 * 图片上传失败：提示用户
 */
class UploadImageErrorListener implements Response.ErrorListener {
    final MessageHelper helper;
    final Message message;

    UploadImageErrorListener(MessageHelper helper, Message message) {
        this.helper = helper;
        this.message = message;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LoadingDialogManager.getInstance(helper.mContext).dismissLoading();
        ToastManager.getInstance().showToastCenter(helper.mContext, "图片上传失败");
    }
}
