/*
 * Shows the buyer's delivery address on an order screen, with an optional default tag, an optional
 * expand indicator, and a note area the user can view or edit. Every constructor inflates the
 * layout into this view, so all child fields exist before setData or the setters run. Each setter
 * stores its flag and repaints through updateViews. The note methods only change visibility and
 * move text into and out of the note fields.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.MyAddressInfo;

public class MyOrderAddressItemView extends LinearLayout {

    /**
     * Stays null until setData gets a non-null address. While it is null, updateViews still
     * applies the tag and expand settings but leaves the text fields alone.
     */
    private MyAddressInfo address;

    private TextView nameText;
    private TextView mobileText;
    private TextView parentMobileText;
    private TextView addressText;
    private View contentContainer;
    private View defaultTagContainer;
    private View expandIndicatorContainer;
    private View bottomDivider;

    //提示文字
    private TextView noticeText;
    private TextView userNoteText;
    EditText userNoteEdit;


    /**
     * Defaults: the default tag is hidden, and the expand indicator is shown with pressable
     * backgrounds.
     */
    private boolean showDefaultTag = false;
    private boolean showExpandTag = true;

    public MyOrderAddressItemView(Context context) {
        super(context);
        initViews();
    }

    public MyOrderAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyOrderAddressItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs updateViews once the XML children are attached, so the tag and expand flags take
        // effect even before any data arrives.
        updateViews();
    }

    /**
     * A null address is ignored and the previous one stays on screen.
     */
    public void setData(MyAddressInfo address) {
        if (address != null) {
            this.address = address;
            updateViews();
        }
    }

    public void setShowDefaultTag(boolean show) {
        this.showDefaultTag = show;
        updateViews();
    }

    public void setShowExpandTag(boolean show) {
        this.showExpandTag = show;
        updateViews();
    }

    private void updateViews() {
        if (address != null) {
            nameText.setText(address.name);
            mobileText.setText("个人电话:" + address.mobile);
            parentMobileText.setText("家长电话:" + address.parent_mobile);

            String realAddress;
            // Uses the same joining rule as the address row view: for a municipality the city part
            // is dropped, and each null part becomes empty.
            if (isMunicipality()) {
                realAddress = (address.province == null ? "" : address.province) + (address.area == null ? "" : address.area) + (address.address == null ? "" : address.address);
            } else {
                realAddress = (address.province == null ? "" : address.province) + (address.city == null ? "" : address.city) + (address.area == null ? "" : address.area) + (address.address == null ? "" : address.address);
            }
            addressText.setText("收货地址: " + realAddress);
        }
        defaultTagContainer.setVisibility(showDefaultTag ? VISIBLE : GONE);
        expandIndicatorContainer.setVisibility(showExpandTag ? VISIBLE : GONE);
        // A row that can expand gets selector backgrounds for its pressed state. Otherwise it gets
        // a plain white content background and the normal bottom border.
        if (showExpandTag) {
            contentContainer.setBackgroundResource(R.drawable.common_listview_selector);
            bottomDivider.setBackgroundResource(R.drawable.address_bottom_border_selector);
        } else {
            contentContainer.setBackgroundColor(getResources().getColor(R.color.white));
            bottomDivider.setBackgroundResource(R.drawable.address_item_normal_bottom_border);
        }
    }

    private boolean isMunicipality() {
        boolean flag = false;
        if (address != null && address.province != null &&
                (address.province.contains("北京") || address.province.contains("上海") || address.province.contains("天津") || address.province.contains("重庆"))) {

            flag = true;
        }
        return flag;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout's children directly to this view.
        View view = inflater.inflate(R.layout.view_buyer_addressview, this);

        nameText = (TextView) view.findViewById(R.id.buyer_name_text);
        mobileText = (TextView) view.findViewById(R.id.buyer_phone_number_text);
        parentMobileText = (TextView) view.findViewById(R.id.buyer_parent_phone_number_text);
        addressText = (TextView) view.findViewById(R.id.buyer_address_text);
        contentContainer = view.findViewById(R.id.buyer_info_content_container);
        defaultTagContainer = view.findViewById(R.id.default_address_tag_container);
        expandIndicatorContainer = view.findViewById(R.id.address_expand_indicator_container);
        bottomDivider = view.findViewById(R.id.address_bottom_divider);
        noticeText = (TextView) view.findViewById(R.id.tvnotice);
        userNoteText = (TextView) view.findViewById(R.id.tvUserNote);
        userNoteEdit = (EditText) view.findViewById(R.id.etUserNote);

        // Taps on the note container go to a NoteClickListener that holds this view.
        view.findViewById(R.id.llNote).setOnClickListener(new NoteClickListener(this));
    }

    //隐藏提示
    public void hideNotice() {
        if (noticeText != null) {
            noticeText.setVisibility(GONE);
        }
    }

    //显示用户输入的备注
    public void showUserNoteText() {
        if (userNoteText != null) {
            userNoteText.setVisibility(VISIBLE);
        }
    }

    //显示编辑备注
    public void showUserNoteEdit() {
        if (userNoteEdit != null) {
            userNoteEdit.setVisibility(VISIBLE);
        }
    }

    //获取用户输入备注
    public String getUserNote() {
        // Reads whatever text is in the edit field, even while the field is hidden.
        return userNoteEdit.getText().toString();
    }

    //设置要显示的备注内容
    public void setUserNote(String userNote) {
        userNoteText.setText(userNote);
    }


}
