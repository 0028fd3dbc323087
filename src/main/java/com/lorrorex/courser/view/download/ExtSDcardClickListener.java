package com.lorrorex.courser.view.download;

import android.view.View;

import com.lorrorex.courser.model.GlobalData;

/**
 * 下载到外置SD卡: the choice is kept for this download, the chooser closes and the download goes on.
 */
class ExtSDcardClickListener implements View.OnClickListener {
    final SDcardChooseView view;

    ExtSDcardClickListener(SDcardChooseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        GlobalData.getInstance().setExtSDcard(true);
        if (view.parentDialog != null && view.parentDialog.isShowing()) {
            view.parentDialog.dismiss();
        }
        if (view.listener != null) {
            view.listener.finish();
        }
    }
}
