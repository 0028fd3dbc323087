/*
 * Side-menu entry view showing an icon, a title, a selection marker and a new-item tip. The icon
 * and title come from XML attributes read before the layout is inflated, so views built in code
 * start with no icon and an empty title.
 */
package com.lorrorex.courser.view.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.AppStyleables;

public class MenuItemView extends RelativeLayout {

    private View selectedStatusView;
    private Button iconButton;
    private TextView titleView;
    private ImageView newTipView;

    private int iconResId;
    private String title;

    public MenuItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public void showNewTip() {
        newTipView.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the tip's space in the layout.
     */
    public void hideNewTip() {
        newTipView.setVisibility(INVISIBLE);
    }

    /**
     * Only toggles the marker; super is not called, so the view's own selected flag and drawable
     * state do not change.
     */
    @Override
    public void setSelected(boolean selected) {
        selectedStatusView.setVisibility(selected ? VISIBLE : GONE);
    }

    private void initView(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 is read as the icon resource and index 1 as the title, relying on the order
            // of that styleable array; recycle frees the TypedArray after reading.
            TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.PageTitleBarStyleables.MenuItemView);
            iconResId = a.getResourceId(0, 0);
            title = a.getString(1);
            a.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.view_menu_menuitemview, this, true);

        selectedStatusView = findViewById(R.id.view_menu_menuitemview_selected_status);
        iconButton = (Button) findViewById(R.id.view_menu_menuitemview_icon);
        titleView = (TextView) findViewById(R.id.view_menu_menuitemview_title);
        newTipView = (ImageView) findViewById(R.id.view_menu_menuitemview_new_tip);

        // A missing icon attribute yields 0, which leaves the button's background as the layout
        // defines it.
        if (iconResId > 0) {
            iconButton.setBackgroundResource(iconResId);
        }
        titleView.setText(title);
    }
}
