/*
 * Draws the app's bottom bar of four tabs plus an optional centre activity entry. Titles, icons
 * and colors come from cached entry data, with built-in strings and drawables as the fallback. The
 * XML constructor reads the selected index, inflates the layout and binds views; then loadColors
 * and loadEntries feed applyEntries, which paints every tab and the centre entry. A tap on a tab
 * becomes a MenuType passed to TabSelectedListener, while the centre entry opens a web page or a
 * scheme forward. While attached, the bar is registered on EventBus and posts a RefreshTabBarTask
 * when entry data finishes loading from cache.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.webkit.CustomWebViewActivity;
import com.lorrorex.courser.bean.ClearNewPostMessageEvent;
import com.lorrorex.courser.bean.LoadEntryCompletedEvent;
import com.lorrorex.courser.bean.MenuType;
import com.lorrorex.courser.bean.NewPostMessageEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.EntryData;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.PageStyleItem;
import com.lorrorex.courser.util.EntryCheckHelper;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.SchemeFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App底部tab bar父视图
 */
public class TabBar extends RelativeLayout implements View.OnClickListener {

    /**
     * 第一个tab
     */
    private static final int INDEX_HOME = 0;
    /**
     * 第二个tab
     */
    private static final int INDEX_TEACHER = 1;
    /**
     * 第三个tab
     */
    private static final int INDEX_DISCOVER = 2;
    /**
     * 第四个tab
     */
    private static final int INDEX_ME = 3;
    /**
     * tab接口
     */
    private TabSelectedListener tabSelectedListener;
    /**
     * 选择tab
     */
    private int selectedIndex;
    /**
     * 第一个tab
     */
    private View homeTab;
    /**
     * 第一个tab图标
     */
    private ImageView homeIcon;
    /**
     * 第一个tab标题
     */
    private TextView homeTitle;
    /**
     * 第二个tab
     */
    private View teacherTab;
    /**
     * 第二个tab图标
     */
    private ImageView teacherIcon;
    /**
     * 第二个tab标题
     */
    private TextView teacherTitle;
    /**
     * 第三个tab
     */
    private View discoverTab;
    /**
     * 第三个tab图标
     */
    private ImageView discoverIcon;
    /**
     * 第三个tab标题
     */
    private TextView discoverTitle;
    /**
     * 第四个tab
     */
    private View meTab;
    /**
     * 第四个tab图标
     */
    private ImageView meIcon;
    /**
     * 第四个tab标题
     */
    private TextView meTitle;
    /**
     * 活动入口
     */
    private View mainTab;
    /**
     * 活动入口图标
     */
    private ImageView mainIcon;
    /**
     * 隐藏活动入口
     */
    private View nullTab;
    /**
     * 提问消息标记
     */
    private View newPostIndicatorContainer;
    /**
     * 提问消息标记数量
     */
    private TextView newPostNumText;
    /**
     * 底部导航
     */
    private List<EntryItem> footerEntries;
    /**
     * 中间活动入口
     */
    private EntryItem activityEntry;
    /**
     * 选择tab标题的颜色
     */
    private int selectedColor;
    /**
     * 未选择tab标题的颜色
     */
    private int unselectedColor;

    /**
     * 构造方法
     *
     * @param context
     */
    public TabBar(Context context) {
        // Only calls the superclass: no layout is inflated and every child view field stays null,
        // unlike in the attribute constructor below.
        super(context);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All view lookup, color loading and first painting happen here, so the bar is fully drawn
        // by the end of construction.
        readAttributes(context, attrs);
    }

    /**
     * @return tab接口
     */
    public TabSelectedListener getTabSelectedListener() {
        return tabSelectedListener;
    }

    /**
     * @param tabSelectedListener tab接口
     */
    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        // Without a listener, taps on the four tabs do nothing; only the centre entry still
        // reacts.
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * 触发选中操作事件
     */
    public void refreshSelection() {
        // Repaints all four tabs as unselected, then shows the tab at selectedIndex as selected.
        clearSelection();
        setSelectedTabPressed();
    }

    /**
     * 打开某个webUrl
     *
     * @param context 上下文
     * @param webUrl  网络地址
     */
    private void openWebPage(Context context, String webUrl) {
        // All share-related extras come from activityEntry, so this must only run when
        // activityEntry is non-null, which onClick checks before calling it. The share title
        // serves as both the page title and the banner title.
        Intent webIntent = new Intent(context, CustomWebViewActivity.class);
        webIntent.putExtra("BUNDLE_CUSTOM_WEBKIT_TITLE", activityEntry.getShare_title());
        webIntent.putExtra("BUNDLE_CUSTOM_WEBKIT_URL", webUrl);
        webIntent.putExtra("SHOW_RIGHT_BTN", activityEntry.isShare_display());
        webIntent.putExtra("BUNDLE_BANNER_TITLE", activityEntry.getShare_title());
        webIntent.putExtra("BUNDLE_BANNER_DESCRIPTION", activityEntry.getShare_desc());
        webIntent.putExtra("BUNDLE_BANNER_COVER_URL", activityEntry.getShare_icon());
        context.startActivity(webIntent);
    }

    @Override
    public void onClick(View v) {
        // The centre container and its icon share this listener, so either id opens the activity
        // entry. With no entry loaded, the tap instead reaches the listener below with a null
        // MenuType.
        if ((v.getId() == R.id.view_shared_tabbar_main || v.getId() == R.id.view_shared_tabbar_main_icon) && activityEntry != null) {
            // Only an absolute http or https forward opens the in-app web view; any other forward
            // goes to SchemeFactory.
            if (!TextUtils.isEmpty(activityEntry.getForward()) && (activityEntry.getForward().startsWith("http://") || activityEntry.getForward().startsWith("https://"))) {
                openWebPage(getContext(), activityEntry.getForward());
            } else {
                SchemeFactory.startByForward(getContext(), activityEntry);
            }
        } else if (tabSelectedListener != null) {
            // Stays null for an id not listed below, and the listener is still called with that
            // null.
            MenuType nextMenu = null;
            switch (v.getId()) {
                case R.id.view_shared_tabbar_home:
                    nextMenu = MenuType.Home;
                    break;
                case R.id.view_shared_tabbar_teacher:
                    nextMenu = MenuType.Teacher;
                    break;
                case R.id.view_shared_tabbar_discover:
                    nextMenu = MenuType.Discover;
                    break;
                case R.id.view_shared_tabbar_me:
                    nextMenu = MenuType.Me;
                    // Only the Me tab also records a click flag in GlobalData before the listener
                    // runs.
                    GlobalData.getInstance().setClickMe(true);
                    break;
                default:
                    break;
            }
            tabSelectedListener.onTabSelected(nextMenu);
        }
    }

    /**
     * 读取XML布局，初始化tab
     *
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 of the TabBar styleable gives the initially selected tab; when the attribute is
        // absent, Home (index 0) is selected.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, AppStyleables.PageTitleBarStyleables.TabBar);
        selectedIndex = styledAttributes.getInt(0, INDEX_HOME);
        // The TypedArray is recycled right after reading because it is a shared, pooled object
        // that must not be kept.
        styledAttributes.recycle();

        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_shared_tabbar, this);

        // The layout above was inflated with this view as its root, so its children are attached
        // to the bar and findViewById searches them.
        homeTab = findViewById(R.id.view_shared_tabbar_home);
        homeIcon = (ImageView) findViewById(R.id.view_shared_tabbar_home_icon);
        homeTitle = (TextView) findViewById(R.id.view_shared_tabbar_home_title);

        teacherTab = findViewById(R.id.view_shared_tabbar_teacher);
        teacherIcon = (ImageView) findViewById(R.id.view_shared_tabbar_teacher_icon);
        teacherTitle = (TextView) findViewById(R.id.view_shared_tabbar_teacher_title);

        discoverTab = findViewById(R.id.view_shared_tabbar_discover);
        discoverIcon = (ImageView) findViewById(R.id.view_shared_tabbar_discover_icon);
        discoverTitle = (TextView) findViewById(R.id.view_shared_tabbar_discover_title);

        meTab = findViewById(R.id.view_shared_tabbar_me);
        meIcon = (ImageView) findViewById(R.id.view_shared_tabbar_me_icon);
        meTitle = (TextView) findViewById(R.id.view_shared_tabbar_me_title);

        // The four tab containers share this listener, and onClick tells them apart by id.
        homeTab.setOnClickListener(this);
        teacherTab.setOnClickListener(this);
        discoverTab.setOnClickListener(this);
        meTab.setOnClickListener(this);

        mainTab = findViewById(R.id.view_shared_tabbar_main);
        mainIcon = (ImageView) findViewById(R.id.view_shared_tabbar_main_icon);
        // Both the centre container and its icon are clickable, and onClick treats the two ids the
        // same way.
        mainTab.setOnClickListener(this);
        mainIcon.setOnClickListener(this);
        nullTab = findViewById(R.id.view_shared_tabbar_null);

        newPostIndicatorContainer = findViewById(R.id.new_post_message_indicator_container);
        newPostNumText = (TextView) findViewById(R.id.new_post_message_indicator_num);

        // Colors are loaded before entries because applyEntries paints titles with selectedColor
        // and unselectedColor.
        loadColors();
        loadEntries();
    }

    /**
     * 读取缓存的主题颜色
     */
    final void loadColors() {
        // Resource colors are set first, so both fields hold defaults when there is no cached data
        // or no page style.
        selectedColor = getResources().getColor(R.color.view_shared_tab_bar_selected_title_color);
        unselectedColor = getResources().getColor(R.color.view_shared_tab_bar_unselected_title_color);

        EntryData entryData = EntryCheckHelper.getInstence().getDBEntryInfo();
        if (entryData == null) {
            // With nothing cached in the database, the model is asked to load entry data from
            // cache, and the default colors stay for now.
            HomeCoursesModel.getInstance().loadEntryDataFromCache();
        } else if (entryData.getPageStyleItem() != null) {
            PageStyleItem themeItem = entryData.getPageStyleItem();
            if (!TextUtils.isEmpty(themeItem.footer_highlight_color)) {
                // The cached value is expected without a leading '#', so one is prepended:
                // "FF6600" becomes "#FF6600". A value that parseColor cannot read throws
                // IllegalArgumentException, which is not caught here.
                selectedColor = Color.parseColor("#" + themeItem.footer_highlight_color);
            } else {
                selectedColor = getResources().getColor(R.color.view_shared_tab_bar_selected_title_color);
            }
            if (!TextUtils.isEmpty(themeItem.footer_normal_color)) {
                unselectedColor = Color.parseColor("#" + themeItem.footer_normal_color);
            } else {
                unselectedColor = getResources().getColor(R.color.view_shared_tab_bar_unselected_title_color);
            }
        }
    }

    /**
     * 读取缓存的底部导航入口
     */
    final void loadEntries() {
        EntryData entryData = EntryCheckHelper.getInstence().getDBEntryInfo();
        // A missing or empty footer list leaves footerEntries as it was. On first load that is
        // null, so applyEntries falls back to the defaults.
        if (entryData != null && entryData.getFooterEntries() != null && entryData.getFooterEntries().size() > 0) {
            footerEntries = entryData.getFooterEntries();
        }
        // activityEntry is likewise replaced only by a non-null cached entry, so an earlier value
        // survives a refresh whose data lacks one.
        if (entryData != null && entryData.getActivity_entries() != null) {
            activityEntry = entryData.getActivity_entries();
        }
        applyEntries();
    }

    /**
     * 替换底部导航
     */
    private void applyEntries() {
        // Guarantees a four-item list before binding, so bindTab never sees null. The defaults
        // carry names and forwards but set no icons.
        if (footerEntries == null || footerEntries.size() == 0) {
            createDefaultEntries();
        }
        // Titles are colored by selectedIndex before binding, and bindTab repeats this for each
        // tab it fills.
        homeTitle.setTextColor(selectedIndex == 0 ? selectedColor : unselectedColor);
        teacherTitle.setTextColor(selectedIndex == 1 ? selectedColor : unselectedColor);
        discoverTitle.setTextColor(selectedIndex == 2 ? selectedColor : unselectedColor);
        meTitle.setTextColor(selectedIndex == 3 ? selectedColor : unselectedColor);
        bindTab(footerEntries, INDEX_HOME, homeIcon, homeTitle);
        bindTab(footerEntries, INDEX_TEACHER, teacherIcon, teacherTitle);
        bindTab(footerEntries, INDEX_DISCOVER, discoverIcon, discoverTitle);
        bindTab(footerEntries, INDEX_ME, meIcon, meTitle);

        updateActivityEntry(activityEntry);
    }

    /**
     * 替换中间活动入口和图标
     *
     * @param activityEntitie 活动入口
     */
    private void updateActivityEntry(EntryItem activityEntitie) {
        // A missing entry or an empty forward hides both mainTab and nullTab; otherwise both are
        // shown.
        if (activityEntitie == null || TextUtils.isEmpty(activityEntitie.getForward())) {
            nullTab.setVisibility(View.GONE);
            mainTab.setVisibility(View.GONE);
        } else {
            nullTab.setVisibility(View.VISIBLE);
            mainTab.setVisibility(View.VISIBLE);
            if (activityEntitie.getEntryIcon() != null && !TextUtils.isEmpty(activityEntitie.getEntryIcon().url)) {
                // The icon is looked up by url in the image loader's memory cache, then in its
                // disk cache, and each hit returns early. Only a miss in both hands the url to
                // ImageRender with the default picture.
                Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(activityEntitie.getEntryIcon().url);
                if (bitmap != null) {
                    mainIcon.setImageBitmap(bitmap);
                    return;
                } else {
                    File file = ImageLoader.getInstance().getDiskCache().get(activityEntitie.getEntryIcon().url);
                    if (file != null && file.exists()) {
                        // decodeFile returns null for a file it cannot decode, which leaves the
                        // icon with no bitmap.
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        mainIcon.setImageBitmap(bitmap);
                        return;
                    }
                }
            }
            // Also reached when the entry has no icon or an empty url; in that case a null or
            // empty url is passed along with pic_default_item.
            ImageRender.getInstance().setImage(mainIcon, activityEntitie.getEntryIcon() == null ? null : activityEntitie.getEntryIcon().url,
                    R.drawable.pic_default_item);
        }
    }

    /**
     * 替换单个tab
     *
     * @param tabData
     * @param index
     * @param icon
     * @param title
     */
    private void bindTab(List<EntryItem> tabData, int index, ImageView icon, TextView title) {
        // A tab is bound only when the list reaches its index and the entry has a non-empty name.
        // With only two entries, for example, the Discover and Me titles keep their layout text,
        // while setSelectedTabPressed restyles whichever tab is selected.
        if (tabData.size() > index && tabData.get(index) != null && !TextUtils.isEmpty(tabData.get(index).getEntryName())) {
            title.setText(tabData.get(index).getEntryName());
            title.setTextColor(selectedIndex == index ? selectedColor : unselectedColor);
            ImageInfo nornalIcon = tabData.get(index).getEntryIcon();
            ImageInfo highlightIcon = tabData.get(index).getHighlightIcon();
            // When a highlight icon exists, the selected tab shows it and the other tabs show
            // their entry icon; without one, every tab uses its entry icon. For example, with
            // selectedIndex 1 and a highlight present, tab 1 renders the highlight and tab 3 its
            // entry icon.
            ImageInfo renderIcon = highlightIcon != null ? (selectedIndex == index ? tabData.get(index).getHighlightIcon() : tabData.get(index).getEntryIcon()) : nornalIcon;
            loadTabIcon(icon, renderIcon, index);
        } else {
            setSelectedTabPressed();
        }
    }

    /** Shows the tab at selectedIndex with its built-in pressed icon. */
    private void setSelectedTabPressed() {
        // A selectedIndex outside 0 to 3 changes nothing.
        switch (selectedIndex) {
            case INDEX_HOME:
                setHomeSelected(true);
                break;
            case INDEX_TEACHER:
                setTeacherSelected(true);
                break;
            case INDEX_DISCOVER:
                setDiscoverSelected(true);
                break;
            case INDEX_ME:
                setMeSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * 更新底部导航渲染图片
     *
     * @param data  渲染图片
     * @param icon  渲染ImageView
     * @param index 渲染index
     */
    private void loadTabIcon(ImageView icon, ImageInfo data, int index) {
        // Uses the same cache order as the centre icon: memory cache, then disk cache, then
        // ImageRender with the built-in drawable from getTabIconResource as the default.
        if (icon != null) {
            //如果当前缓存有数据，直接从缓存展示，否则渲染默认图标
            if (data != null && !TextUtils.isEmpty(data.url)) {
                Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(data.url);
                if (bitmap != null) {
                    icon.setImageBitmap(bitmap);
                    return;
                } else {
                    File file = ImageLoader.getInstance().getDiskCache().get(data.url);
                    if (file != null && file.exists()) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        icon.setImageBitmap(bitmap);
                        return;
                    }
                }
            }
            // A null data passes a null url together with the built-in drawable.
            ImageRender.getInstance().setImage(icon, data == null ? null : data.url, getTabIconResource(index));
        }
    }

    /**
     * 某个tab的默认渲染图标
     *
     * @param index 索引
     * @return 图片资源
     */
    private int getTabIconResource(int index) {
        // Picks the normal or pressed drawable for tab index given selectedIndex, starting from
        // the Home pressed drawable. When Home is selected, its inner switch has no Home case, so
        // index 0 keeps that starting value. For example, selectedIndex 2 with index 0 gives
        // tab_home_btn_normal, and with index 2 gives tab_discovery_btn_pressed. An unknown
        // selectedIndex returns the Home pressed drawable for every tab.
        int iconResource = R.drawable.tab_home_btn_pressed;
        switch (selectedIndex) {
            case INDEX_HOME:
                switch (index) {
                    case INDEX_TEACHER:
                        iconResource = R.drawable.tab_teacher_btn_normal;
                        break;
                    case INDEX_DISCOVER:
                        iconResource = R.drawable.tab_discovery_btn_normal;
                        break;
                    case INDEX_ME:
                        iconResource = R.drawable.tab_my_btn_normal;
                        break;
                }
                break;
            case INDEX_TEACHER:
                switch (index) {
                    case INDEX_HOME:
                        iconResource = R.drawable.tab_home_btn_normal;
                        break;
                    case INDEX_TEACHER:
                        iconResource = R.drawable.tab_teacher_btn_pressed;
                        break;
                    case INDEX_DISCOVER:
                        iconResource = R.drawable.tab_discovery_btn_normal;
                        break;
                    case INDEX_ME:
                        iconResource = R.drawable.tab_my_btn_normal;
                        break;
                }
                break;
            case INDEX_DISCOVER:
                switch (index) {
                    case INDEX_HOME:
                        iconResource = R.drawable.tab_home_btn_normal;
                        break;
                    case INDEX_TEACHER:
                        iconResource = R.drawable.tab_teacher_btn_normal;
                        break;
                    case INDEX_DISCOVER:
                        iconResource = R.drawable.tab_discovery_btn_pressed;
                        break;
                    case INDEX_ME:
                        iconResource = R.drawable.tab_my_btn_normal;
                        break;
                }
                break;
            case INDEX_ME:
                switch (index) {
                    case INDEX_HOME:
                        iconResource = R.drawable.tab_home_btn_normal;
                        break;
                    case INDEX_TEACHER:
                        iconResource = R.drawable.tab_teacher_btn_normal;
                        break;
                    case INDEX_DISCOVER:
                        iconResource = R.drawable.tab_discovery_btn_normal;
                        break;
                    case INDEX_ME:
                        iconResource = R.drawable.tab_my_btn_pressed;
                        break;
                }
                break;
        }
        return iconResource;
    }

    /**
     * 创建默认的底部导航
     */
    private void createDefaultEntries() {
        // Default names come from string resources and the forwards are fixed scheme strings. They
        // follow the same Home, Teacher, Discover, Me order as the INDEX constants, so bindTab's
        // index lookup matches each tab.
        footerEntries = new ArrayList<>(4);
        //首页
        EntryItem tab1 = new EntryItem();
        tab1.setEntryName(getResources().getString(R.string.view_shared_tabbar_home_title));
        tab1.setForward("lexuegaokao://home");
        footerEntries.add(tab1);
        //教师
        EntryItem tab2 = new EntryItem();
        tab2.setEntryName(getResources().getString(R.string.view_shared_tabbar_teacher_title));
        tab2.setForward("lexuegaokao://teacher");
        footerEntries.add(tab2);
        //发现
        EntryItem tab3 = new EntryItem();
        tab3.setEntryName(getResources().getString(R.string.view_shared_tabbar_discover_title));
        tab3.setForward("lexuegaokao://discover");
        footerEntries.add(tab3);
        //我的
        EntryItem tab4 = new EntryItem();
        tab4.setEntryName(getResources().getString(R.string.view_shared_tabbar_me_title));
        tab4.setForward("lexuegaokao://me");
        footerEntries.add(tab4);
    }

    /**
     * 清除所有选中状态
     */
    private void clearSelection() {
        // Resets every tab to its built-in normal drawable and unselectedColor, replacing any
        // cached icons that bindTab loaded.
        setHomeSelected(false);
        setTeacherSelected(false);
        setDiscoverSelected(false);
        setMeSelected(false);
    }

    /**
     * 选中首页tab
     *
     * @param isSelected
     */
    private void setHomeSelected(boolean isSelected) {
        // The four set*Selected methods differ only in their views and drawables: true gives the
        // pressed drawable and selectedColor, false the normal drawable and unselectedColor.
        if (isSelected) {
            homeIcon.setImageResource(R.drawable.tab_home_btn_pressed);
            homeTitle.setTextColor(selectedColor);
        } else {
            homeIcon.setImageResource(R.drawable.tab_home_btn_normal);
            homeTitle.setTextColor(unselectedColor);
        }
    }

    /**
     * 选中第二个tab
     *
     * @param isSelected
     */
    private void setTeacherSelected(boolean isSelected) {
        if (isSelected) {
            teacherIcon.setImageResource(R.drawable.tab_teacher_btn_pressed);
            teacherTitle.setTextColor(selectedColor);
        } else {
            teacherIcon.setImageResource(R.drawable.tab_teacher_btn_normal);
            teacherTitle.setTextColor(unselectedColor);
        }
    }

    /**
     * 选中第三个tab
     *
     * @param isSelected
     */
    private void setDiscoverSelected(boolean isSelected) {
        if (isSelected) {
            discoverIcon.setImageResource(R.drawable.tab_discovery_btn_pressed);
            discoverTitle.setTextColor(selectedColor);
        } else {
            discoverIcon.setImageResource(R.drawable.tab_discovery_btn_normal);
            discoverTitle.setTextColor(unselectedColor);
        }
    }

    /**
     * 选中第四个tab
     *
     * @param isSelected
     */
    private void setMeSelected(boolean isSelected) {
        if (isSelected) {
            meIcon.setImageResource(R.drawable.tab_my_btn_pressed);
            meTitle.setTextColor(selectedColor);
        } else {
            meIcon.setImageResource(R.drawable.tab_my_btn_normal);
            meTitle.setTextColor(unselectedColor);
        }
    }

    private void setNewPostIndicator(boolean isSignIn, int messagesNum) {
    }

    public void onEvent(NewPostMessageEvent event) {
    }

    public void onEvent(ClearNewPostMessageEvent event) {
        if (event != null) {
            setNewPostIndicator(false, 0);
        }
    }

    /**
     * 更新底部导航
     *
     * @param event
     */
    public void onEvent(LoadEntryCompletedEvent event) {
        // Only loads from cache trigger a refresh. EventBus delivers onEvent on the posting
        // thread, so the task is posted to the main handler to run on the main thread instead.
        if (event != null && event.type == LoadDataType.LoadFromCache) {
            CourserApplication.getMainHandler().post(new RefreshTabBarTask(this));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registering here and unregistering in onDetachedFromWindow keeps the bus subscribed only
        // while the bar is in a window, so a detached bar receives no events.
        EventBus.getDefault().register(this);
        if (MainActivity.instance != null) {
            setNewPostIndicator(MainActivity.instance.isAuditPassed(), MainActivity.instance.getRestoredValue());
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Tab change notification callback
     */
    public interface TabSelectedListener {

        /**
         * 选中tab回调
         *
         * @param nextMenuType 菜单flag
         */
        public void onTabSelected(MenuType nextMenuType);
    }

}
