/*
 * Shows one saved delivery address as a row, and can show a checked or unchecked image in place of
 * the right arrow when the row is used for picking. The fields of a MyAddressInfo are written into
 * child views that are looked up after XML inflation. onFinishInflate must run before setData,
 * setChecked or setRightArrowVisibility, because the child view fields are only set there.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.MyAddressInfo;

public class AddressItemView extends RelativeLayout {

    /**
     * Last address passed to setData. updateViews and isMunicipality both read it, and while it is
     * null no child view is touched.
     */
    private MyAddressInfo address;

    private TextView nameView;
    private TextView mobileView;
    private TextView parentMobileView;
    private TextView addressView;
    private View defaultTagView;

    private View rightArrowView;
    private CheckBox defaultCheckBox;
    private ImageView defaultImageView;

    public AddressItemView(Context context) {
        super(context);
    }

    public AddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(MyAddressInfo data) {
        this.address = data;
        updateViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Looks up children by id in the inflated layout. This view does not inflate its own layout,
     * so the XML that contains it must provide these ids.
     */
    private void initViews() {

        nameView = (TextView) findViewById(R.id.order_address_name);
        mobileView = (TextView) findViewById(R.id.order_address_mobile);
        parentMobileView = (TextView) findViewById(R.id.order_address_parent_mobile);
        addressView = (TextView) findViewById(R.id.order_address);
        defaultTagView = findViewById(R.id.order_address_is_default);

        rightArrowView = findViewById(R.id.order_address_right_arrow);
        defaultCheckBox = (CheckBox) findViewById(R.id.order_address_is_default_cb);
        defaultImageView = (ImageView) findViewById(R.id.order_address_is_default_image);
    }

    private void updateViews() {
        if (address != null) {
            String realAddress;
            // For a municipality the city is left out of the joined text. With a province
            // containing 上海, city C, area A and detail D, the text is province+A+D rather than
            // province+C+A+D. Each null part becomes an empty string.
            if (isMunicipality()) {
                realAddress = (address.province == null ? "" : address.province) + (address.area == null ? "" : address.area) + (address.address == null ? "" : address.address);
            } else {
                realAddress = (address.province == null ? "" : address.province) + (address.city == null ? "" : address.city) + (address.area == null ? "" : address.area) + (address.address == null ? "" : address.address);
            }
            nameView.setText("" + address.name);
            mobileView.setText("个人电话：" + address.mobile);
            parentMobileView.setText("家长电话：" + address.parent_mobile);
            // The joined address is placed into the order_address_title format string.
            addressView.setText(String.format(getContext().getString(R.string.order_address_title), realAddress));
            defaultTagView.setVisibility(address.isDetault() ? VISIBLE : GONE);
        }
    }

    /**
     * Both states hide the arrow. Only the image changes, between the blue checked and grey
     * unchecked drawables.
     */
    public void setChecked(boolean isChecked) {
        rightArrowView.setVisibility(GONE);
        defaultImageView.setImageResource(isChecked ? R.drawable.checkbox_round_blue_check : R.drawable.checkbox_round_grey_nonhook);
        defaultImageView.setVisibility(VISIBLE);
    }

    public void setRightArrowVisibility(int visibility) {
        rightArrowView.setVisibility(visibility);
    }

    /**
     * True only when the province text contains one of the four municipality names. It is a
     * substring match, so a value such as 北京市 also counts.
     */
    private boolean isMunicipality() {
        boolean flag = false;
        if (address != null && address.province != null &&
                (address.province.contains("北京") || address.province
                        .contains("上海") || address.province.contains("天津")|| address.province.contains("重庆"))) {

            flag = true;
        }
        return flag;
    }


}
