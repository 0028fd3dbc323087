/*
 * A two-button share sheet body built in code: send fires a chooser with the text given through
 * setShareContent, and cancel does nothing else. Both buttons share one click handler, and either
 * click dismisses the dialog passed to setParentDialog if it is showing. When vid names an
 * existing file, that file is attached as a stream with a binary type, while the text stays as
 * EXTRA_TEXT.
 */
package com.lorrorex.courser.view.shared;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * 把一段文字发送到其它应用：“发送”用系统的分享选择器发出文字，“取消”关闭所在的对话框
 */
public class SendToThirdView extends LinearLayout implements View.OnClickListener {

    private final TextView sendView;
    private final TextView cancelView;
    private String shareContent;
    private String vid;
    private Dialog parentDialog;

    public SendToThirdView(Context context) {
        this(context, null);
    }

    public SendToThirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Buttons are added in creation order, so send sits above cancel.
        sendView = createButton(context, "发送给好友", Color.parseColor("#333333"));
        cancelView = createButton(context, "取消", Color.parseColor("#999999"));
        sendView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        // 48 dp tall, e.g. 144 px at density 3.0.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return button;
    }

    /**
     * Must be called before send does anything: while shareContent is null, the send button only
     * closes the dialog.
     */
    public void setShareContent(String shareContent, String vid) {
        this.shareContent = shareContent;
        this.vid = vid;
    }


    public void setParentDialog(Dialog dialog) {
        this.parentDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == sendView && shareContent != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            // The handout screen hands in its file path as vid: the file itself is sent.
            File file = vid == null ? null : new File(vid);
            // isFile is false for a missing path or a directory; either case keeps the plain-text
            // share.
            if (file != null && file.isFile()) {
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), "com.lorrorex.courser.fileprovider", file));
                // Lets the app the user picks read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            Intent chooser = Intent.createChooser(intent, "发送给好友");
            // NEW_TASK lets the chooser start even when the context is not an Activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                // 没有可以接收文字的应用
            }
        }
        // Runs for both buttons, and also after a failed start or a skipped send.
        if (parentDialog != null && parentDialog.isShowing()) {
            parentDialog.dismiss();
        }
    }
}
