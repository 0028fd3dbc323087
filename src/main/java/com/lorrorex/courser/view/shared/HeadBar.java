/*
 * A title bar with a left button, a centred title and a right button, configured from layout XML
 * attributes. The two-argument constructor runs initView. It reads the HeadBar styleable, inflates
 * the shared layout into this view, looks up the child views and sets visibility and icons from
 * the left and right button types. The background is a white-theme colour, or else the default bar
 * colour, replaced by a hex colour from the home entry data's page style when one is present.
 * While attached, the bar is registered on the default EventBus, so onEvent can reapply colours
 * once entry data loads from cache. Clicks go to listener objects built around this bar, and
 * clickListener holds the caller's HeadBarClickListener.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.AppStyleables;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.LoadEntryCompletedEvent;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.EntryData;

import de.greenrobot.event.EventBus;

public class HeadBar extends RelativeLayout {

    /**
     * Button type values, read from attributes 0 and 1 and also accepted by setLeftButtonType.
     */
    public static final int BUTTON_NONE = 0;

    public static final int BUTTON_BACK = 1;

    public static final int BUTTON_TEXT = 2;

    public static final int BUTTON_SEARCH = 3;

    public static final int BUTTON_SHARE = 4;

    private static final int STYLE_DEFAULT = 0;

    private static final int STYLE_TITLE = 1;

    private static final int STYLE_WHITE = 2;

    private static final int STYLE_DARK = 3;

    private static final int STYLE_TRANSPARENT = 4;

    private static final int STYLE_HIDDEN = 5;

    private String titleText;

    private String leftText;

    private String rightText;

    private View leftContainer;

    private TextView leftTextView;

    private ImageView leftButton;

    private View rightContainer;

    private TextView rightTextView;

    private ImageView rightButton;

    private TextView titleView;

    /**
     * Read from attribute 5; it selects black text, the white background and the blue back arrow
     * instead of the white one.
     */
    private boolean whiteTheme;

    private View.OnClickListener leftClickListener = new LeftButtonClickListener(this);

    private View.OnClickListener rightClickListener = new RightButtonClickListener(this);

    private View.OnClickListener titleClickListener = new TitleClickListener(this);

    HeadBarClickListener clickListener;

    int leftButtonType;

    int rightButtonType;

    RelativeLayout headerContainer;

    /**
     * Holds the last background colour chosen by initView or onEvent.
     */
    int backgroundColor;

    public HeadBar(Context context) {
        super(context);
        // Only inflation from XML is supported, because initView needs the attribute set; building
        // this view in code throws at once.
        throw new RuntimeException("Not support yet.");
    }

    public HeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 设置标题文字
     *
     * @param title 标题文字
     */
    public void setTitle(String title) {
        titleText = title;
        // titleView exists as soon as the constructor returns, since initView looks it up during
        // construction.
        titleView.setText(titleText);
    }

    /**
     * 设置左侧按钮类型
     *
     * @param left 左侧按钮类型
     */
    public void setLeftButtonType(int left) {
        leftButtonType = left;
        // BUTTON_NONE hides the whole left container. BUTTON_SEARCH swaps the image for the text
        // without changing the container's visibility. BUTTON_SHARE shows the close icon.
        // BUTTON_BACK shows a back arrow coloured by theme. BUTTON_TEXT only makes the container
        // visible and leaves the text and image as they were.
        if (leftButtonType == BUTTON_NONE) {
            leftContainer.setVisibility(GONE);
        } else if (leftButtonType == BUTTON_SEARCH) {
            leftButton.setVisibility(GONE);
            leftTextView.setVisibility(VISIBLE);
        } else if (leftButtonType == BUTTON_SHARE) {
            leftContainer.setVisibility(VISIBLE);
            leftTextView.setVisibility(GONE);
            leftButton.setImageResource(R.drawable.nav_closed_white_selector);
        } else {
            leftContainer.setVisibility(VISIBLE);
            if (leftButtonType == BUTTON_BACK) {
                leftTextView.setText(R.string.back_text);
                // The back text is set even though it is hidden, so a caller that later shows
                // leftTextView finds the label already there.
                leftTextView.setVisibility(GONE);
                // whiteTheme must be known before this runs; initView reads it from the attributes
                // before its first call here.
                if (whiteTheme) {
                    leftButton.setImageResource(R.drawable.nav_back_blue_selector);
                } else {
                    leftButton.setImageResource(R.drawable.nav_back_white_selector);
                }
            }
        }
    }

    /**
     * 设置HeadBar点击监听器
     *
     * @param l 监听器
     */
    public void setOnHeadBarClickListener(HeadBarClickListener l) {
        clickListener = l;
    }

    /**
     * Head bar 初始化
     */
    private void initView(Context context, AttributeSet attrs) {
        // Attribute positions 0 to 5 map to left type, right type, title, left text, right text
        // and white theme, and they follow the order of the entries in the styleable array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.PageTitleBarStyleables.HeadBar);
        whiteTheme = typedArray.getBoolean(5, false);
        leftButtonType = typedArray.getInt(0, BUTTON_BACK);
        rightButtonType = typedArray.getInt(1, BUTTON_NONE);
        titleText = typedArray.getString(2);
        leftText = typedArray.getString(3);
        rightText = typedArray.getString(4);
        // Every value is copied into a field before the TypedArray is recycled, because it cannot
        // be read afterwards.
        typedArray.recycle();
        // Inflating with attachToRoot true makes the layout's children part of this bar, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_shared_headbar, this, true);
        titleView = (TextView) findViewById(R.id.headbar_title);
        rightContainer = findViewById(R.id.headbar_right_btn_container);
        leftContainer = findViewById(R.id.headbar_left_btn_container);
        rightButton = (ImageView) findViewById(R.id.headbar_right_btn);
        leftButton = (ImageView) findViewById(R.id.headbar_left_btn);
        leftTextView = (TextView) findViewById(R.id.headbar_left_text);
        rightTextView = (TextView) findViewById(R.id.headbar_right_text);
        headerContainer = (RelativeLayout) findViewById(R.id.header_container);
        titleView.setText(titleText);
        leftTextView.setText(leftText);
        rightTextView.setText(rightText);
        // The left side reuses the public setter, while the right side is configured inline
        // because it has no setter.
        setLeftButtonType(leftButtonType);
        // BUTTON_NONE hides the right container, BUTTON_SHARE shows it with its text visible,
        // BUTTON_SEARCH shows the search icon, and BUTTON_TEXT hides the image so rightText shows
        // instead.
        if (rightButtonType == BUTTON_NONE) {
            rightContainer.setVisibility(GONE);
            rightTextView.setVisibility(GONE);
        } else if (rightButtonType == BUTTON_SHARE) {
            rightContainer.setVisibility(VISIBLE);
            rightTextView.setVisibility(VISIBLE);
        } else if (rightButtonType == BUTTON_SEARCH) {
            rightContainer.setVisibility(VISIBLE);
            rightTextView.setVisibility(GONE);
            rightButton.setImageResource(R.drawable.nav_search_btn_selector);
        } else {
            rightContainer.setVisibility(VISIBLE);
            rightTextView.setVisibility(GONE);
            if (rightButtonType == BUTTON_BACK) {
                rightButton.setImageResource(R.drawable.header_share_btn_selector);
            } else if (rightButtonType == BUTTON_TEXT) {
                // The text style shows its rightText word in place of the image.
                rightButton.setVisibility(GONE);
                rightTextView.setVisibility(VISIBLE);
            } else if (rightButtonType == STYLE_HIDDEN) {
                rightButton.setVisibility(GONE);
                rightTextView.setVisibility(VISIBLE);
                rightTextView.setText(R.string.cancel_text);
            }
        }
        // The white theme always uses the white header colour; otherwise the default bar colour
        // stands unless the entry data carries a page style colour.
        if (whiteTheme) {
            backgroundColor = getResources().getColor(R.color.header_white_color);
            titleView.setTextColor(getResources().getColor(R.color.black));
            leftTextView.setTextColor(getResources().getColor(R.color.black));
        } else {
            backgroundColor = getResources().getColor(R.color.header_bar_bg);
            EntryData entryData = HomeCoursesModel.getInstance().getEntryData();
            // White text is set only when a page style exists; without one, the title and left
            // text keep the colours from the layout.
            if (entryData != null && null != entryData.getPageStyleItem()) {
                titleView.setTextColor(getResources().getColor(R.color.white));
                leftTextView.setTextColor(getResources().getColor(R.color.white));
                String customColor = entryData.getPageStyleItem().background_color;
                if (!TextUtils.isEmpty(customColor)) {
                    // The stored value has no leading hash, so "#" is prepended before
                    // Color.parseColor, which throws IllegalArgumentException on text it cannot
                    // parse.
                    backgroundColor = Color.parseColor("#" + customColor);
                }
            }
        }
        headerContainer.setBackgroundColor(backgroundColor);
        // Listeners go on the containers and the title, so a tap anywhere in a container counts as
        // that button.
        leftContainer.setOnClickListener(leftClickListener);
        rightContainer.setOnClickListener(rightClickListener);
        titleView.setOnClickListener(titleClickListener);
    }

    /**
     * 入口页面数据加载完成
     *
     * @param event 加载完成事件
     */
    public void onEvent(LoadEntryCompletedEvent event) {
        // Only events loaded from cache are handled. Text colours and the field change at once,
        // while the background work is posted to the main handler.
        if (null != event && event.type == LoadDataType.LoadFromCache) {
            if (whiteTheme) {
                backgroundColor = getResources().getColor(R.color.header_white_color);
                titleView.setTextColor(getResources().getColor(R.color.black));
                leftTextView.setTextColor(getResources().getColor(R.color.black));
                CourserApplication.getMainHandler().post(new ApplyWhiteThemeTask(this));
            } else if (null != event.entryData && null != event.entryData.getPageStyleItem()) {
                String customColor = event.entryData.getPageStyleItem().background_color;
                if (!TextUtils.isEmpty(customColor)) {
                    titleView.setTextColor(getResources().getColor(R.color.white));
                    leftTextView.setTextColor(getResources().getColor(R.color.white));
                    CourserApplication.getMainHandler().post(new ApplyCustomBackgroundTask(this, customColor));
                } else {
                    backgroundColor = getResources().getColor(R.color.header_bar_bg);
                    CourserApplication.getMainHandler().post(new ApplyDefaultBackgroundTask(this));
                }
            } else {
                backgroundColor = getResources().getColor(R.color.header_bar_bg);
                CourserApplication.getMainHandler().post(new ApplyDefaultBackgroundTask(this));
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        // The bar registers when attached and unregisters when detached, so the bus only delivers
        // events while it is on screen. The title listener is set again because detaching clears
        // it.
        EventBus.getDefault().register(this);
        titleView.setOnClickListener(titleClickListener);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        leftButton.setOnClickListener(null);
        rightButton.setOnClickListener(null);
        leftTextView.setOnClickListener(null);
        rightTextView.setOnClickListener(null);
        titleView.setOnClickListener(null);
        // Unregistering here pairs with the register call in onAttachedToWindow; a bar detached
        // and attached again registers once more.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * 设置Header Container的背景
     *
     * @param bg Drawable
     */
    public void setContainerBackground(Drawable bg) {
        // View.setBackground exists from API 16, one level above ICE_CREAM_SANDWICH_MR1, so older
        // devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            headerContainer.setBackground(bg);
        } else {
            headerContainer.setBackgroundDrawable(bg);
        }
    }

    /**
     * 设置Header Container的背景
     *
     * @param bg Color
     */
    public void setContainerBackgroundColor(int bg) {
        // The colour goes straight to the container without updating backgroundColor.
        headerContainer.setBackgroundColor(bg);
    }

    /**
     * 获取标题栏右边TextView,方便用户自定义行为
     *
     * @return TextView
     */
    public TextView getRightTextView() {
        // These getters expose child views so callers can change text or attach their own
        // behaviour.
        return rightTextView;
    }

    /**
     * 获取标题
     *
     * @return TextView
     */
    public TextView getTitleTextView() {
        return titleView;
    }

    /**
     * 获取标题栏右边按钮容器，方便用户自定义行为
     *
     * @return View
     */
    public View getRightBtnContainer() {
        return rightContainer;
    }

    /**
     * HeadBar 监听器
     */
    public static interface HeadBarClickListener {

        /**
         * The argument identifies which part of the bar was tapped.
         */
        void onHeadBarClick(HeadBarButton button);
    }

    /**
     * HeadBar 按钮类型
     */
    public enum HeadBarButton {
        Menu(), Back(), Search(), Setting(), Share(), Left(), Right(), Cancel(), Close, TITLE
    }

}
