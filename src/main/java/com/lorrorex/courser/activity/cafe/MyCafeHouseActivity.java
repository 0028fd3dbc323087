/*
 * Shows the user's own cafe pages in a ViewPager controlled by a PageTitleBar. onCreate builds the
 * three fragments and links the two views both ways: a title tap moves the pager, and a page
 * change updates the bar and the static selectedTab.
 */
package com.lorrorex.courser.activity.cafe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.fragment.cafe.MyPostCollectionFragment;
import com.lorrorex.courser.fragment.cafe.MyPostFragment;
import com.lorrorex.courser.fragment.cafe.MyPostMessageFragment;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.PageTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的咖啡馆：我的帖子、我的收藏和帖子消息三页。
 * Opened with hasNewMsg, it starts on the message page.
 */
public class MyCafeHouseActivity extends BaseActivity {
    /**
     * Page indexes; they match the order in which onCreate adds the fragments and the titles.
     */
    public static final int TAB_MY_POST = 0;
    public static final int TAB_COLLECTION = 1;
    public static final int TAB_MESSAGE = 2;

    /** The page shown now; views in the pages read it to pick which lists to refresh. */
    public static int selectedTab = TAB_MY_POST;

    PageTitleBar titleBar;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cafe_house);

        HeadBar headBar = (HeadBar) findViewById(R.id.mycafehouse_header);
        headBar.setTitle("我的咖啡馆");
        headBar.setOnHeadBarClickListener(new HeadBar.HeadBarClickListener() {
            @Override
            public void onHeadBarClick(HeadBar.HeadBarButton button) {
                if (button == HeadBar.HeadBarButton.Back) {
                    onBackPressed();
                }
            }
        });

        titleBar = (PageTitleBar) findViewById(R.id.mycafehouse_pagetitlebar);
        viewPager = (ViewPager) findViewById(R.id.mycafehouse_viewpager);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new MyPostFragment());
        fragments.add(new MyPostCollectionFragment());
        fragments.add(new MyPostMessageFragment());
        viewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);

        // Example: hasNewMsg true gives 2, the messages page; a missing or false extra gives 0.
        int startTab = getIntent().getBooleanExtra("hasNewMsg", false) ? TAB_MESSAGE : TAB_MY_POST;
        titleBar.setTitles(new String[]{"我的帖子", "我的收藏", "消息"}, startTab);
        titleBar.setOnTitleClickListener(new PageTitleBar.OnTitleClickListener() {
            @Override
            public void onTitleSelected(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                titleBar.setSelectedIndex(position);
            }
        });
        // Set here rather than left to onPageSelected, so the static value matches the start page
        // even when no change is reported, and any value left by an earlier instance is replaced.
        selectedTab = startTab;
        // Passing false makes the jump happen without the smooth-scroll animation.
        viewPager.setCurrentItem(startTab, false);
    }
}
