/*
 * Shows the first-run introduction as four pages in a CustomViewPager with an IconPageIndicator.
 * createPages inflates and fills the pages, and only the last page gets a visible start button,
 * wired to StartButtonClickListener. WelcomePageChangeListener calls updateIndicator on each page
 * change, and onCreate calls it once with 0 so the first icon starts out selected.
 */
package com.lorrorex.courser.activity.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.adapter.shared.ViewPagerAdapter;
import com.lorrorex.courser.view.widget.CustomViewPager;
import com.lorrorex.courser.view.widget.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    private CustomViewPager pager;
    /**
     * Package-private so WelcomePageChangeListener can make it visible, and read by
     * updateIndicator for its icons layout.
     */
    IconPageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        pager = (CustomViewPager)findViewById(R.id.welcome_viewpager);
        indicator = (IconPageIndicator)findViewById(R.id.welcome_indicator);
        pager.setAdapter(new ViewPagerAdapter(createPages()));
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new WelcomePageChangeListener(this));
        // This initial call marks page 0, because ViewPager fires no page-selected event for the
        // page it starts on.
        updateIndicator(0);
    }

    //根据选中页更新图标
    void updateIndicator(int currentPostion) {
        // Walks every child of the indicator's icon layout, setting point_selected on the
        // ImageView at currentPostion and point on the others; non-ImageView children are skipped,
        // and a missing or empty layout leaves the icons unchanged. Example: currentPostion 2 with
        // four icons gives point, point, point_selected, point.
        ViewGroup iconContain = indicator.getIconsLayout();
        if (iconContain!=null && iconContain.getChildCount()>0) {
            for (int index=0; index < iconContain.getChildCount(); index++) {
                int drawableId = R.drawable.point;
                if (iconContain.getChildAt(index) != null && iconContain.getChildAt(index) instanceof ImageView) {
                    if (index == currentPostion) {
                        // Indices 0 to 3 all map to point_selected, and a selected index above 3
                        // keeps point, so only the first four icons can show as selected.
                        switch (index) {
                            case 0:drawableId = R.drawable.point_selected;break;
                            case 1:drawableId = R.drawable.point_selected;break;
                            case 2:drawableId = R.drawable.point_selected;break;
                            case 3:drawableId = R.drawable.point_selected;break;
                            default:drawableId = R.drawable.point;break;
                        }
                    } else {
                        drawableId = R.drawable.point;
                    }
                    ((ImageView)iconContain.getChildAt(index)).setImageResource(drawableId);
                }
            }
        }
    }

    //获取需要显示的欢迎页列表
    private List<View> createPages() {
        // The order in which pages are added here is the order they are shown and the index that
        // updateIndicator receives.
        List<View> pages = new ArrayList<View>();
        LayoutInflater layoutInflater = getLayoutInflater();
        View createView = layoutInflater.inflate(R.layout.view_welcome_page, null);
        ImageView page_title_image = (ImageView)createView.findViewById(R.id.page_title_image);
        ImageView page_des_image = (ImageView)createView.findViewById(R.id.page_des_image);
        // Each page gets a white background set in code.
        createView.setBackgroundColor(Color.parseColor("#ffffff"));
        page_title_image.setImageResource(R.drawable.first_pic);
        page_des_image.setImageResource(R.drawable.first_text);
        pages.add(createView);

        // The second and third pages both use view_welcome_page_1 with different images; each is
        // inflated separately, so every page is its own view.
        View createView1 = layoutInflater.inflate(R.layout.view_welcome_page_1, null);
        createView1.setBackgroundColor(Color.parseColor("#ffffff"));
        ImageView page_title_image1 = (ImageView)createView1.findViewById(R.id.page_title_image);
        ImageView page_des_image1 = (ImageView)createView1.findViewById(R.id.page_des_image);
        page_title_image1.setImageResource(R.drawable.second_pic);
        page_des_image1.setImageResource(R.drawable.second_text);
        pages.add(createView1);

        View createView11 = layoutInflater.inflate(R.layout.view_welcome_page_1, null);
        createView11.setBackgroundColor(Color.parseColor("#ffffff"));
        ImageView page_title_image11 = (ImageView)createView11.findViewById(R.id.page_title_image);
        ImageView page_des_image11 = (ImageView)createView11.findViewById(R.id.page_des_image);
        page_title_image11.setImageResource(R.drawable.third_pic);
        page_des_image11.setImageResource(R.drawable.third_text);
        pages.add(createView11);

        View createView2 = layoutInflater.inflate(R.layout.view_welcome_page_2, null);
        createView2.setBackgroundColor(Color.parseColor("#ffffff"));
        ImageView page_title_image2 = (ImageView)createView2.findViewById(R.id.page_title_image);
        ImageView page_des_image2 = (ImageView)createView2.findViewById(R.id.page_des_image);
        page_title_image2.setImageResource(R.drawable.fourth_pic);
        page_des_image2.setImageResource(R.drawable.fourth_text);
        // Only the fourth page, from view_welcome_page_2, shows the page_start button, and tapping
        // it leaves the welcome flow.
        createView2.findViewById(R.id.page_start).setVisibility(View.VISIBLE);
        createView2.findViewById(R.id.page_start).setOnClickListener(new StartButtonClickListener(this));
        pages.add(createView2);
        return pages;
    }

}
