/*
 * Shows a two-page learning plan screen, a live-course fragment and a web page, switched through a
 * ViewPager and a tab title bar. Intent extras supply the head bar title, a business id and the
 * web page address. When no address is given, the tab bar is hidden and the first fragment is told
 * so. Title-click and page-change listeners get this activity, and back presses reach the web
 * fragment when it is the current page.
 */
package com.lorrorex.courser.activity.mylexue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.fragment.mylexue.StudyCenterLiveCourseFragment;
import com.lorrorex.courser.fragment.webkit.CustomWebViewFragment;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.PageTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyLearningPlanActivity extends BaseActivity {


    public static final String UI_TITLE_KEY = "learning_paln_ui_title_key";
    public static final String BUSINESS_ID_KEY = "learning_paln_business_id_key";
    /**
     * These are the intent extra keys a caller must use for the title, the business id and the web
     * address.
     */
    public static final String TICKET_DESCRIBE_KEY = "learning_paln_ticket_describe_key";


    ViewPager viewPager;
    private CommonFragmentPagerAdapter pagerAdapter;
    PageTitleBar titleBar;
    List<Fragment> fragments;
    private StudyCenterLiveCourseFragment liveCourseFragment;
    private HeadBar headBar;
    private int businessId;
    private String ticketDescribe;
    private CustomWebViewFragment webFragment;
    /**
     * onBackPressed uses this index into fragments; it starts at 0 and is not updated in this
     * class.
     */
    public int currentPosition = 0;
    private boolean titleBarHidden = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_study_paln_live_course);
        String titleString = getIntent().getStringExtra(UI_TITLE_KEY);
        // Becomes -1 when the extra is absent.
        businessId = getIntent().getIntExtra(BUSINESS_ID_KEY, -1);
        ticketDescribe = getIntent().getStringExtra(TICKET_DESCRIBE_KEY);

        titleBar = (PageTitleBar) findViewById(R.id.study_lessons_fragment_pagetitlebar);
        headBar = (HeadBar) findViewById(R.id.mylexue_mycourser_headbar);
        viewPager = (ViewPager) findViewById(R.id.study_lessons_fragment_viewpager);
        titleBar.setTitles(getTabTitles(), 0);
        titleBar.setOnTitleClickListener(new LearningPlanTitleClickListener(this));
        viewPager.setOnPageChangeListener(new LearningPlanPageChangeListener(this));
        // isEmpty covers both null and "", so either one hides the tabs.
        if (TextUtils.isEmpty(ticketDescribe)) {
            titleBar.setVisibility(View.GONE);
            titleBarHidden = true;
        } else {
            titleBar.setVisibility(View.VISIBLE);
            titleBarHidden = false;
        }
        // Must come after titleBarHidden is set, because createFragments passes that flag to the
        // live-course fragment.
        pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), createFragments());
        viewPager.setAdapter(pagerAdapter);
        headBar.setTitle(titleString);
    }


    private List<Fragment> createFragments() {
        fragments = new ArrayList<Fragment>();
        fragments.add(StudyCenterLiveCourseFragment.newInstance(businessId, titleBarHidden));
        webFragment = CustomWebViewFragment.newInstance(ticketDescribe != null ? ticketDescribe : "http://");
        fragments.add(webFragment);
        liveCourseFragment = (StudyCenterLiveCourseFragment) fragments.get(0);
        return fragments;
    }

    @Override
    public void onBackPressed() {
        // Page 0 is the live-course fragment and page 1 the web one, matching the tab order in
        // getTabTitles.
        if (fragments.get(currentPosition) instanceof CustomWebViewFragment) {
            CustomWebViewFragment fragment = (CustomWebViewFragment) fragments.get(currentPosition);
            fragment.handleBack();
        }
        // Runs even after handleBack, so the activity's default back action still follows.
        super.onBackPressed();
    }


    private String[] getTabTitles() {
        String[] exampleStrings = new String[2];
        // Index 0 labels the live-course page and index 1 the web page, the same order as
        // createFragments.
        exampleStrings[0] = getResources().getString(R.string.learning_plan_live_course_tip);
        exampleStrings[1] = getResources().getString(R.string.learning_plan_course_system_tip);
        return exampleStrings;
    }


}
