/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), under the obfuscated name the
 * app's code uses; no registry here serves it. Told the page shown (from 1) and the page count.
 */
package com.github.barteksc.pdfviewer.b;

public interface d_2 {
    void a(int page, int pageCount);
}
