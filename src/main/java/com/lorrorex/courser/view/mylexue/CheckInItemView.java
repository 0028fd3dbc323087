/*
 * Shows one day in a check-in strip: the day label from CheckInData, plus an icon and text colour
 * chosen by its line-sign code. Child views are found in onFinishInflate, so the view must be
 * inflated from XML before setData is called.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.CheckInData;

public class CheckInItemView extends LinearLayout {

    private ImageView icon;
    private TextView dayText;

    public CheckInItemView(Context context) {
        super(context);
    }

    public CheckInItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckInItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        icon = (ImageView) findViewById(R.id.signinitemview_sign_img);
        dayText = (TextView) findViewById(R.id.signinitemview_sign_txt);
    }

    /**
     * A null argument leaves the current icon and text as they are.
     */
    public void setData(CheckInData data){
        if (data != null) {
            bindData(data);
        }
    }

    private void bindData(CheckInData data) {
        dayText.setText(data.getDay());
        // Code 1 is the only case that uses the checked-in text colour. Code 0 gets the not-signed
        // icon, while code 2 and every other value get the same after-time icon and the unchecked
        // colour.
        switch (data.getLineSign()){
            case 0:
                icon.setImageResource(R.drawable.studycenter_not_sign_in);
                dayText.setTextColor(getResources().getColor(R.color.study_center_text_uncheck_in));
                break;
            case 1:
                icon.setImageResource(R.drawable.studycenter_sign_today_icon);
                dayText.setTextColor(getResources().getColor(R.color.study_center_text_check_in));
                break;
            case 2:
                icon.setImageResource(R.drawable.studycenter_sign_in_aftertime);
                dayText.setTextColor(getResources().getColor(R.color.study_center_text_uncheck_in));
                break;
            default:
                icon.setImageResource(R.drawable.studycenter_sign_in_aftertime);
                dayText.setTextColor(getResources().getColor(R.color.study_center_text_uncheck_in));
                break;
        }
    }


}
