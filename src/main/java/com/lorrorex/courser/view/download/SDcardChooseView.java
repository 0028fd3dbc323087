/*
 * A storage-choice panel that inflates its own layout in every constructor. Clicks on the
 * background and on both buttons go to handler objects that receive this view. The caller supplies
 * the listener and the hosting dialog afterwards through the setters; until then both are null.
 */
package com.lorrorex.courser.view.download;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.file.SDcardChooseListener;

public class SDcardChooseView extends RelativeLayout {

    LinearLayout rootLayout;

    Button extSdButton;

    Button sdButton;

    /**
     * Package access lets classes in this package read it; it is assigned only through
     * setListener.
     */
    SDcardChooseListener listener;

    Dialog parentDialog;

    public SDcardChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    public SDcardChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public SDcardChooseView(Context context) {
        super(context);
        this.initViews();
    }

    public void setParentDialog(Dialog dialog) {
        this.parentDialog = dialog;
    }

    public void setListener(SDcardChooseListener listerner) {
        this.listener = listerner;
    }

    /**
     * Inflating with this view as root attaches the layout's children here, so a second call would
     * add another copy of them.
     */
    public void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_course_download_sdcardchoose, this);
        this.rootLayout = (LinearLayout) this.findViewById(R.id.llRoot);
        extSdButton = (Button) this.findViewById(R.id.btExtSDcard);
        sdButton = (Button) this.findViewById(R.id.btSDcard);

        rootLayout.setOnClickListener(new RootClickListener(this));
        extSdButton.setOnClickListener(new ExtSDcardClickListener(this));
        sdButton.setOnClickListener(new SDcardClickListener(this));
    }
}
