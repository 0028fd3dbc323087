/*
 * Tab model holding title, colour, size, padding, icon and badge settings as public fields. It
 * also holds a count that the overridden getCount reports.
 */
package com.lorrorex.courser.view.widget;

import android.graphics.drawable.Drawable;

import com.lorrorex.courser.providers.downloads.DownloadConstants;

public class TabItem extends com.lorrorex.courser.view.widget.TabListView.TagItem {
    public int index;
    public String title;

    public int titleColor;
    public float titleSize;
    public int normalColor;
    public int selectedColor;
    public boolean selected;

    public int gravity;

    public float paddingLeft;
    public float paddingRight;

    public Drawable icon;

    public String badgeText;
    public float badgeSize;
    public int badgeColor;
    public int count;

    public TabItem(String title) {
        // Only the title varies. Index starts at 0 and the item is unselected. Title size and left
        // padding are 14, right padding is 100, and the badge is the text × at size 0. Colours and
        // gravity come from DownloadConstants.
        this.initItem(0, title, DownloadConstants.TAB_TITLE_COLOR, 14.0f, DownloadConstants.TAB_NORMAL_COLOR,
                DownloadConstants.TAB_SELECTED_COLOR, false, DownloadConstants.TAB_GRAVITY, 14.0f, 100.0f,
                "×", 0.0f, DownloadConstants.TAB_BADGE_COLOR);
    }

    private void initItem(int index, String title, int titleColor,
                          float titleSize, int normalColor, int selectedColor, boolean selected,
                          int gravity, float paddingLeft, float paddingRight, String badgeText,
                          float badgeSize, int badgeColor) {
        this.index = index;
        this.title = title;

        this.titleColor = titleColor;
        this.titleSize = titleSize;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.selected = selected;

        this.gravity = gravity;

        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;

        this.badgeText = badgeText;
        this.badgeSize = badgeSize;
        this.badgeColor = badgeColor;
    }

    /**
     * count is not set by initItem and stays 0 until set here; icon is never assigned in this
     * class.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return this.count;
    }
}
