/*
 * Builds a download progress row in code, stacking a title, body text, grey caption and horizontal
 * progress bar top to bottom in a RelativeLayout. Only the five-argument constructor creates these
 * children. An instance made with the three-argument constructor has null children, and its getter
 * and setters would fail.
 */
package com.lorrorex.courser.view.download;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

public class DownloadView extends RelativeLayout {

    /**
     * Fixed ids let the RelativeLayout rules below refer to sibling views; each id is set on its
     * view in the constructor before the views are added.
     */
    private final int titleId = 3000000;

    private final int bodyId = 3000001;

    private final int captionId = 3000002;

    private TextView titleView;

    private TextView bodyView;

    private TextView captionView;

    private ProgressBar progressBar;

    public DownloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * progressValue uses the 0 to 100 scale set by setMax below, so 45 fills 45% of the bar.
     */
    public DownloadView(Context context, String title, String body, String caption, int progressValue) {
        super(context);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setId(titleId);
        // Text size here is in scaled pixels, while the paddings, the minimum height and the
        // 25-pixel bar height below are raw pixels.
        titleView.setTextSize(18);
        titleView.setSingleLine();

        bodyView = new TextView(context);
        bodyView.setText(body);
        bodyView.setId(bodyId);
        bodyView.setTextColor(Color.BLACK);

        captionView = new TextView(context);
        captionView.setTextColor(Color.BLACK);
        captionView.setId(captionId);
        captionView.setPadding(0, 10, 0, 0);
        captionView.setText(caption);
        // This second colour call replaces the black set above, so the caption shows grey.
        captionView.setTextColor(Color.GRAY);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setMinimumHeight(10);
        progressBar.setIndeterminate(false);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));
        progressBar.setPadding(0, 10, 0, 0);
        progressBar.setProgress(progressValue);

        LayoutParams title_rules = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        title_rules.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(titleView, title_rules);

        LayoutParams body_rules = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Body, caption and bar each sit below the previous sibling and share the title's left
        // edge.
        body_rules.addRule(RelativeLayout.BELOW, titleId);
        body_rules.addRule(RelativeLayout.ALIGN_LEFT, titleId);
        addView(bodyView, body_rules);

        LayoutParams caption_rules = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        caption_rules.addRule(RelativeLayout.BELOW, bodyId);
        caption_rules.addRule(RelativeLayout.ALIGN_LEFT, titleId);
        addView(captionView, caption_rules);

        LayoutParams progress_rules = new LayoutParams(LayoutParams.FILL_PARENT, 25);
        progress_rules.addRule(RelativeLayout.BELOW, captionId);
        progress_rules.addRule(RelativeLayout.ALIGN_LEFT, titleId);
        addView(progressBar, progress_rules);

        setPadding(5, 5, 5, 5);
    }

    public String getTitle() {
        // Appending to an empty string turns the CharSequence into a String.
        return titleView.getText() + "";
    }

    /**
     * Expects a value from 0 to 100; the bar clamps values outside its range.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setProgressText(String str) {
        captionView.setText(str);
    }

}
