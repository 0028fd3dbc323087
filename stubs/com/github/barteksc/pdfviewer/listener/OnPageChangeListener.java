/*
 * Stand-in for AndroidPdfViewer's OnPageChangeListener (com.github.barteksc.pdfviewer.listener),
 * which no registry here serves. Told the page shown (from 1) and the page count.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
