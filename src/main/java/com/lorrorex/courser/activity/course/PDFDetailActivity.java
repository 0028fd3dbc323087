/*
 * Activity that shows a PDF named by the "filePath" intent extra, with vertical swiping and double
 * tap enabled, and records the current page from the page change callback. The back and share
 * buttons delegate to separate listener classes, and sharing builds a send intent with the same
 * file as its stream. A dialog still showing is dismissed when the activity is destroyed.
 */
package com.lorrorex.courser.activity.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import com.github.barteksc.pdfviewer.PDFView;
import com.ledsgxue.hjysd.R;

import java.io.File;

public class PDFDetailActivity extends Activity implements com.github.barteksc.pdfviewer.listener.OnPageChangeListener {
    Button backButton;
    Button shareButton;
    PDFView pdfView;
    /**
     * Holds whatever page number the viewer last reported; 1 until the first callback.
     */
    int currentPage = 1;
    Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfdetail);
        backButton = (Button) findViewById(R.id.btback);
        backButton.setOnClickListener(new PdfDetailCloseListener(this));
        shareButton = (Button) findViewById(R.id.btshare);
        shareButton.setOnClickListener(new PdfDetailShareListener(this));
        pdfView = (PDFView) findViewById(R.id.pdfview);
        // Without the extra, or when the file does not exist, nothing is loaded and the view stays
        // empty.
        if (getIntent().hasExtra("filePath")) {
            String filePath = getIntent().getExtras().getString("filePath");
            File f = new File(filePath);
            if (f.exists()) {
                // 加载PDF文件并监听翻页
                pdfView.fromFile(f).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).onPageChange(this).load();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void shareFile() {
        Uri uri = Uri.parse("mailto:");
        Intent intent = new Intent(Intent.ACTION_SEND, uri);
        // Reads the filePath extra again from the launching intent, so sharing needs that extra to
        // be present.
        File file = new File(getIntent().getExtras().getString("filePath"));
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[0]);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        // The file is attached by a file Uri with a generic binary type; the chooser title,
        // subject, text and recipient list are all empty.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(intent, ""));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Only the page is kept; pageCount is not stored.
        currentPage = page;
    }
}
