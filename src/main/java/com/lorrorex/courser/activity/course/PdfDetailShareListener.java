/*
 * Builds the send-to-third-party dialog for the PDF named by the launching intent's "filePath"
 * extra, stores it on the activity and shows it; that intent must carry extras.
 */
package com.lorrorex.courser.activity.course;

import android.view.View;

import com.lorrorex.courser.util.DialogUtils;

class PdfDetailShareListener implements View.OnClickListener {
  final PDFDetailActivity activity;

  PdfDetailShareListener(PDFDetailActivity target) {
    activity = target;
  }

  @Override
  public void onClick(View v) {
    activity.dialog =
        DialogUtils.dialogSendToThird(activity,
            "\u5206\u4eab",
            activity.getIntent().getExtras().getString("filePath"));
    activity.dialog.show();
  }
}
