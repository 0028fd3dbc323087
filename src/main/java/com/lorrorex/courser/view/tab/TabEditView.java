/*
 * A RelativeLayout that inflates view_shared_tabeditview into itself and keeps a reference to its
 * tabeditview_container child.
 */
package com.lorrorex.courser.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;

/**
 * @Description: Tab编辑View
 */
public class TabEditView extends RelativeLayout {

    private RelativeLayout container;


    public TabEditView(Context context) {
        super(context);
        initView();
    }

    public TabEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TabEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Every constructor calls this, so the layout children exist as soon as the view is built,
     * whether it is created in code or from XML.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shared_tabeditview, this);
        container = (RelativeLayout) findViewById(R.id.tabeditview_container);
    }
}
