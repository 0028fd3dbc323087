/*
 * A list row whose text and divider views come from the inflated layout. setDivider and
 * setShowDivider each store a flag and then recompute the divider from both.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

/**
 * 简单的文字列表项，下方有分割线；最后一行不显示分割线
 */
public class SimpleItemView extends LinearLayout {

    private TextView textView;
    private View dividerView;
    private boolean isLast;
    private boolean showDivider = true;

    public SimpleItemView(Context context) {
        super(context);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up only after inflation, so setData and the divider setters need the view to be
        // inflated from a layout that holds these ids.
        textView = (TextView) findViewById(R.id.simpleitemview_text);
        dividerView = findViewById(R.id.simpleitemview_divider);
    }

    public void setData(String text) {
        textView.setText(text == null ? "" : text);
    }

    /** isLast 为 true 时表示最后一行 */
    public void setDivider(boolean isLast) {
        this.isLast = isLast;
        updateDivider();
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        updateDivider();
    }

    private void updateDivider() {
        // Shown only when showDivider is true and isLast is false; any other pair hides it with
        // GONE.
        dividerView.setVisibility(showDivider && !isLast ? View.VISIBLE : View.GONE);
    }
}
