/*
 * Shows one subject tab: a title with the subject's image drawn above it, and a bottom line whose
 * colors come from selector resources chosen by the subject id. The owning indicator calls
 * setSelected on the tab, and the color state lists applied here follow that state. After
 * setTabPageIndicator links the tab to its indicator, onMeasure measures the tab again at the
 * indicator's tabWidth whenever its natural width is larger.
 */
package com.lorrorex.courser.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Subject;

public class HomeTabView extends RelativeLayout {
    /**
     * Position in the indicator's strip, set by the indicator when it adds the tab.
     */
    public int index;
    private TextView titleView;
    private View bottomLine;
    private HomeTabPageIndicator tabPageIndicator;

    public HomeTabView(Context context) {
        super(context);
        initView();
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_tab_view, this);
        titleView = (TextView) findViewById(R.id.tab_view_tab);
        bottomLine = findViewById(R.id.tab_view_bottom_line);
    }

    /**
     * 刷新界面
     */
    public void setData(Subject subject) {
        titleView.setText(subject.video_subject_name);
        // The subject image is a drawable resource placed above the text; zero on the other sides
        // means no drawable there.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, subject.video_subject_image, 0, 0);

        // Ids 0 to 3 each get their own text and line colors; any other id keeps whatever colors
        // the views already had.
        switch (subject.video_subject_id) {
            case 0:
                titleView.setTextColor(getResources().getColorStateList(R.color.subject_all_text_color_selector));
                bottomLine.setBackgroundResource(R.drawable.subject_all_back_color_selector);
                break;
            case 1:
                titleView.setTextColor(getResources().getColorStateList(R.color.subject_math_text_color_selector));
                bottomLine.setBackgroundResource(R.drawable.subject_math_back_color_selector);
                break;
            case 2:
                titleView.setTextColor(getResources().getColorStateList(R.color.subject_chemistry_text_color_selector));
                bottomLine.setBackgroundResource(R.drawable.subject_chemistry_back_color_selector);
                break;
            case 3:
                titleView.setTextColor(getResources().getColorStateList(R.color.subject_physics_text_color_selector));
                bottomLine.setBackgroundResource(R.drawable.subject_physics_back_color_selector);
                break;
        }
        setFocusable(true);
    }

    public void setTabPageIndicator(HomeTabPageIndicator tabPageIndicator) {
        this.tabPageIndicator = tabPageIndicator;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before an indicator is linked, the tab keeps its natural width.
        if (tabPageIndicator != null) {
            final int max = tabPageIndicator.tabWidth;
            // 超出Tab最大宽度时按最大宽度重新测量
            if (max > 0 && getMeasuredWidth() > max) {
                // Example: with a tabWidth of 400 and a natural width of 520, the tab is measured
                // again at exactly 400. When tabWidth is -1 or the tab fits, the first measurement
                // stands.
                super.onMeasure(MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }
    }

    public int getIndex() {
        return index;
    }
}
