/*
 * Shows one evaluation card with an icon, title, description and count taken from an OpenEvaData
 * record. Views are found in onFinishInflate. setData stores the record and calls refresh. refresh
 * either fills the card and makes it clickable, or hides the top view when the record or its
 * nested data is missing or fails the condition checked there.
 */
package com.lorrorex.courser.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.DraweeImageRequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.OpenEvaData;

/**
 * 列表评测控件
 */
public class HomeEvaluateView extends LinearLayout {
    LinearLayout topView;
    OpenEvaData evaData;

    private SimpleDraweeView icon;
    private TextView titleText;
    private TextView descText;
    private TextView countText;

    public HomeEvaluateView(Context context) {
        super(context);
    }

    public HomeEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        topView = (LinearLayout) findViewById(R.id.top_view);
        icon = (SimpleDraweeView) findViewById(R.id.imgIcon);
        titleText = (TextView) findViewById(R.id.tvtitle);
        descText = (TextView) findViewById(R.id.tvdesc);
        countText = (TextView) findViewById(R.id.tvcount);
    }

    public void setData(OpenEvaData evaData) {
        this.evaData = evaData;
        refresh();
    }

    public void refresh() {
        if ((evaData != null && evaData.rpbd != null)
                && evaData.rpbd.io == 2) {
            // If the download fails, the local fallback drawable is shown in place of the remote
            // icon.
            new DraweeImageRequestBuilder(getContext(), icon, evaData.rpbd.icon)
                    .setFailureImage(getResources().getDrawable(R.drawable.home_evaluation_fail_icon)).load();

            // Appending an empty string converts each field to text whatever its type, so numeric
            // values such as the count can be set directly.
            titleText.setText(evaData.rpbd.head + "");
            descText.setText(evaData.rpbd.comment + "");
            countText.setText(evaData.rpbd.pnm + "");

            // The click listener is attached only when the data passes the check, so a card that
            // was never filled has none.
            setOnClickListener(new HomeEvaluateClickListener(this));

            topView.setVisibility(VISIBLE);
        } else {
            topView.setVisibility(GONE);
        }
    }
}
