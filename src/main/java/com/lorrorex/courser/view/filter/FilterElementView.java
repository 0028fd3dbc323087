/*
 * Draws one FilterElement row with an optional icon, a title, a check mark and divider lines.
 * setData fills the row from the element, and updateLines, called separately, chooses which
 * dividers show. Both choose between the plain and the with-image bottom spacer by whether the
 * element has an icon URL. All child views are found in onFinishInflate, so both methods need an
 * instance inflated from XML.
 */
package com.lorrorex.courser.view.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.util.ImageRender;

public class FilterElementView extends RelativeLayout {
    private View iconContainer;
    private ImageView icon;
    private TextView title;
    private ImageView checkedIcon;

    private View topLine;
    private View bottomLine;
    private View bottomSpaceLine;
    private View bottomSpaceLineWithImage;

    private FilterElement element;

    public FilterElementView(Context context) {
        super(context);
    }

    public FilterElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterElementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(FilterElement element) {
        this.element = element;

        refreshView();
    }

    /**
     * top and bottom directly control the outer divider lines. The spacer choice below depends on
     * the element and only looks at bottom when the element is null.
     */
    public void updateLines(boolean top, boolean bottom) {
        topLine.setVisibility(top ? VISIBLE : GONE);
        bottomLine.setVisibility(bottom ? VISIBLE : GONE);

        if (this.element != null) {
            // A missing icon object and an icon with an empty URL both count as having no image.
            if (element.getElementIcon() == null || TextUtils.isEmpty(element.getElementIcon().url)) {
                bottomSpaceLine.setVisibility(VISIBLE);
                bottomSpaceLineWithImage.setVisibility(GONE);
            } else {
                bottomSpaceLine.setVisibility(GONE);
                bottomSpaceLineWithImage.setVisibility(VISIBLE);
            }
        } else {
            // With no element, the with-image spacer keeps its previous visibility. The plain
            // spacer shows only when the bottom line is hidden.
            bottomSpaceLine.setVisibility(bottom ? GONE : VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    private void initViews() {
        iconContainer = findViewById(R.id.view_filter_element_icon_container);
        icon = (ImageView) findViewById(R.id.view_filter_element_icon);
        title = (TextView) findViewById(R.id.view_filter_element_title);
        checkedIcon = (ImageView) findViewById(R.id.view_filter_element_checked);

        topLine = findViewById(R.id.view_filter_top_line);
        bottomLine = findViewById(R.id.view_filter_bottom_line);
        bottomSpaceLine = findViewById(R.id.view_filter_bottom_space_line);
        bottomSpaceLineWithImage = findViewById(R.id.view_filter_bottom_space_line_with_image);
    }

    private void refreshView() {
        if (element != null) {
            // Uses the same icon test as updateLines, so both methods pick the same spacer for an
            // element.
            if (element.getElementIcon() == null || TextUtils.isEmpty(element.getElementIcon().url)) {
                iconContainer.setVisibility(GONE);
                bottomSpaceLine.setVisibility(VISIBLE);
                bottomSpaceLineWithImage.setVisibility(GONE);
            } else {
                iconContainer.setVisibility(VISIBLE);
                // Loads the icon URL through the shared ImageRender instance and passes a
                // placeholder drawable resource.
                ImageRender.getInstance().setImage(icon, element.getElementIcon() == null?null:element.getElementIcon().url, getPlaceholderIcon(element.getElementName()));
                bottomSpaceLine.setVisibility(GONE);
                bottomSpaceLineWithImage.setVisibility(VISIBLE);
            }

            title.setText(element.getElementName());

            // Selection drives both the title's selected state and the check mark.
            title.setSelected(element.isSelected);
            // INVISIBLE rather than GONE keeps the check mark's space, so the layout does not
            // shift when the selection changes.
            checkedIcon.setVisibility(element.isSelected ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Ignores its argument and returns the same drawable for every element.
     */
    private int getPlaceholderIcon(String place) {
        return R.drawable.screen_default_icon;
    }
}
