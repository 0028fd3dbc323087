/*
 * Holds the attribute id arrays that the custom views pass to obtainStyledAttributes, one array
 * per view, grouped in a nested holder. A view reads each value from the returned TypedArray by
 * its position in the array, so an array and the indexes used in that view's code must change
 * together. Neither class can be instantiated; the arrays are public static fields shared by every
 * caller.
 */
package com.lorrorex.courser;

import com.ledsgxue.hjysd.R;

/**
 * 自定义控件读取的属性数组（res/values/attrs.xml 中声明）。数组按属性 id 升序排列，
 * 与声明顺序一致，下标即控件里 TypedArray 读取时用的下标。
 */
public final class AppStyleables {

    /**
     * Private so the class stays a holder for constants only.
     */
    private AppStyleables() {
    }

    public static final class PageTitleBarStyleables {

        private PageTitleBarStyleables() {
        }

        /** 0 leftButtonType, 1 rightButtonType, 2 headTitle, 3 leftText, 4 rightText, 5 whiteTheme */
        public static final int[] HeadBar = {
                R.attr.leftButtonType, R.attr.rightButtonType, R.attr.headTitle,
                R.attr.leftText, R.attr.rightText, R.attr.whiteTheme};

        /** 0 titlePadding, 1 rowMargin */
        public static final int[] PageTitleBar = {R.attr.titlePadding, R.attr.rowMargin};

        /** 0 selectedTab */
        public static final int[] TabBar = {R.attr.selectedTab};

        /** 0 menuIcon, 1 menuTitle */
        public static final int[] MenuItemView = {R.attr.menuIcon, R.attr.menuTitle};

        /**
         * 0 gridItemWidth, 1 gridItemHeight, 2 gridHorizontalSpacing, 3 gridVerticalSpacing,
         * 4 gridColumnCount, 5 gridMaxCount
         */
        public static final int[] CustomAutoFitGridView = {
                R.attr.gridItemWidth, R.attr.gridItemHeight, R.attr.gridHorizontalSpacing,
                R.attr.gridVerticalSpacing, R.attr.gridColumnCount, R.attr.gridMaxCount};

        /** 0 headerEnabled, 1 footerEnabled, 2 footerMoreText, 3 headPaddingTop */
        public static final int[] CustomListView = {
                R.attr.headerEnabled, R.attr.footerEnabled, R.attr.footerMoreText, R.attr.headPaddingTop};

        /** 0 maxCollapsedLines, 1 animDuration, 2 animAlphaStart, 3 expandDrawable, 4 collapseDrawable */
        public static final int[] ExpandableTextView = {
                R.attr.maxCollapsedLines, R.attr.animDuration, R.attr.animAlphaStart,
                R.attr.expandDrawable, R.attr.collapseDrawable};
    }
}
