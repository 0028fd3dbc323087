/*
 * Click listener that closes the PDF detail screen by finishing its activity.
 */
package com.lorrorex.courser.activity.course;

import android.view.View;

class PdfDetailCloseListener implements View.OnClickListener {
  final PDFDetailActivity activity;

  PdfDetailCloseListener(PDFDetailActivity target) {
    activity = target;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
