/*
 * Shows three message pages (system, course comments and cafe) in a ViewPager with a PageTitleBar
 * above it. A title tap moves the pager directly. Page changes go to MyMessagePageChangeListener,
 * which is given this activity and can reach its package-private fields.
 */
package com.lorrorex.courser.activity.cafe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.fragment.cafe.CafeHouseNewMessageFragment;
import com.lorrorex.courser.fragment.cafe.MyEvaluateMsgFragment;
import com.lorrorex.courser.fragment.cafe.MySystemNewMsgFragment;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.PageTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：系统消息、课程评论消息和咖啡馆消息三页。
 */
public class MyMessageActivity extends BaseActivity {

    PageTitleBar titleBar;
    ViewPager viewPager;
    /**
     * The only page that stays in a field after setup.
     */
    MySystemNewMsgFragment systemFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);

        HeadBar headBar = (HeadBar) findViewById(R.id.my_message_headbar);
        headBar.setTitle("我的消息");
        headBar.setOnHeadBarClickListener(new HeadBar.HeadBarClickListener() {
            @Override
            public void onHeadBarClick(HeadBar.HeadBarButton button) {
                if (button == HeadBar.HeadBarButton.Back) {
                    onBackPressed();
                }
            }
        });

        titleBar = (PageTitleBar) findViewById(R.id.my_message_pagetitlebar);
        viewPager = (ViewPager) findViewById(R.id.my_message_viewpager);

        systemFragment = new MySystemNewMsgFragment();
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(systemFragment);
        fragments.add(new MyEvaluateMsgFragment());
        fragments.add(new CafeHouseNewMessageFragment());
        // The adapter shows the fragments in list order, so index 0 is the system page; the title
        // array follows the same order.
        viewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 keeps all three pages alive, so switching between them does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(2);

        // Starts the bar on index 0, which matches the pager's initial page.
        titleBar.setTitles(new String[]{"系统消息", "课程消息", "咖啡馆"}, 0);
        titleBar.setOnTitleClickListener(new PageTitleBar.OnTitleClickListener() {
            @Override
            public void onTitleSelected(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        viewPager.setOnPageChangeListener(new MyMessagePageChangeListener(this));
    }
}
