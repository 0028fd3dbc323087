package com.lorrorex.courser.view.download;

import android.view.View;

import com.lorrorex.courser.model.GlobalData;

/**
 * 下载到手机存储: the choice is kept for this download, the chooser closes and the download goes on.
 */
class SDcardClickListener implements View.OnClickListener {
    final SDcardChooseView view;

    SDcardClickListener(SDcardChooseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        GlobalData.getInstance().setExtSDcard(false);
        if (view.parentDialog != null && view.parentDialog.isShowing()) {
            view.parentDialog.dismiss();
        }
        if (view.listener != null) {
            view.listener.finish();
        }
    }
}
