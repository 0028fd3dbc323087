/*
 * Teacher detail summary that stacks three cards (profile, courses and gifts) inside one container
 * in a configurable order. initViews registers the forward URIs that name each card, sets the
 * default order and finds the card views. setData pushes one teacher to all three cards.
 * setPageOrderFromPageLayoutData turns the server's card list into an order and card titles, while
 * setPageOrder rebuilds the container from an explicit order. The teacher field is package-private
 * and is read by the click listeners attached in initViews.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherDetailPageLayoutData;
import com.lorrorex.courser.view.PageNavigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherSummaryInfoView extends LinearLayout {

    /**
     * Page indices used both in pageOrder and as the values of pageIndexByUrl.
     */
    public static final int PAGE_PROFILE = 0;
    public static final int PAGE_COURSES = 1;
    public static final int PAGE_GIFTS = 2;
    public static final int PAGE_COUNT = 3;

    /**
     * Shared with SummaryHeaderClickListener and SummaryEmptyClickListener, which check it for
     * null.
     */
    Teacher teacher;

    private ViewGroup pageContainer;

    private TeacherSummaryInfoPersonalView personalView;
    private TeacherSummaryInfoCourseView courseView;
    private TeacherSummaryInfoGiftView giftView;

    /**
     * Card indices in display order; the default is profile, courses, gifts.
     */
    private List<Integer> pageOrder = new ArrayList<Integer>();
    /**
     * Maps a card's forward URI to its page index; it is filled in initViews.
     */
    public Map<String, Integer> pageIndexByUrl = new HashMap<String, Integer>();

    public TeacherSummaryInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public TeacherSummaryInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TeacherSummaryInfoView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setData(Teacher teacher) {
        this.teacher = teacher;
        personalView.setData(teacher);
        courseView.setData(teacher);
        giftView.setData(teacher);

        onTeacherChanged(teacher);
    }

    public void setPageOrder(Integer[] order) {
        // A null or empty order leaves the current layout and pageOrder untouched.
        if (order == null || order.length == 0) {
            return;
        }

        // Arrays.asList wraps the caller's array in a fixed-size list, so later add or remove
        // calls on pageOrder would throw UnsupportedOperationException.
        pageOrder = Arrays.asList(order);

        // The container is cleared and refilled, so only the cards in this order are added back;
        // e.g. {2, 0} adds gifts and then profile, but not courses.
        pageContainer.removeAllViews();

        for (int i = 0; i < pageOrder.size(); ++i) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gap above each card after the first comes from dipToPx; at 0 dp it is 0 px.
            lp.setMargins(0, i == 0 ? 0 : dipToPx(getContext(), 0), 0, 0);

            int pageIndex = pageOrder.get(i);
            // Unknown indices are skipped. Listing an index twice would add the same view twice,
            // which Android rejects with an IllegalStateException.
            switch (pageIndex) {
                case PAGE_PROFILE:
                    pageContainer.addView(personalView, lp);
                    break;

                case PAGE_COURSES:
                    pageContainer.addView(courseView, lp);
                    break;

                case PAGE_GIFTS:
                    pageContainer.addView(giftView, lp);
                    break;

                default:
                    break;
            }
        }
    }

    public void setPageOrderFromPageLayoutData(TeacherDetailPageLayoutData layoutData) {
        // Missing layout data or an empty card list keeps the current order and titles.
        if (layoutData == null || layoutData.profile_cards == null || layoutData.profile_cards.size() <= 0) {
            return;
        }

        List<Integer> orderList = new ArrayList<Integer>();
        String[] titleList = new String[layoutData.profile_cards.size()];
        for (int i = 0; i < layoutData.profile_cards.size(); i++) {
            String cardName = layoutData.profile_cards.get(i).card_name;
            String cardKey = layoutData.profile_cards.get(i).forward;
            // Cards whose forward URI is not in pageIndexByUrl are skipped; e.g. forwards for
            // gifts, then an unknown URI, then profile give the order [2, 0].
            Integer index = pageIndexByUrl.get(cardKey);
            if (index != null) {
                orderList.add(index);
                titleList[i] = cardName;
                // Titles are applied to the matching card at once, even though the order is only
                // stored.
                setPageTitle(index, cardName);
            }
        }
        if (orderList.size() > 0) {
            // Only pageOrder is replaced; the container is not rebuilt here, so the displayed
            // cards change only when setPageOrder runs.
            this.pageOrder = orderList;
        }
    }

    private void setPageTitle(int index, String title) {
        // Indices other than the three page constants are ignored.
        switch (index) {
            case PAGE_PROFILE:
                if (personalView != null) {
                    personalView.setPageInfoTitle(title);
                }
                break;
            case PAGE_COURSES:
                if (courseView != null) {
                    courseView.setPageInfoTitle(title);
                }
                break;
            case PAGE_GIFTS:
                if (giftView != null) {
                    giftView.setPageInfoTitle(title);
                }
                break;
        }
    }

    private void onTeacherChanged(Teacher teacher) {

    }

    private void initViews() {
        // Forward URIs in the page layout data must match these strings exactly for their cards to
        // be ordered.
        pageIndexByUrl.put("lexuegaokao://teacher/detail/profile", PAGE_PROFILE);
        pageIndexByUrl.put("lexuegaokao://teacher/detail/videos", PAGE_COURSES);
        pageIndexByUrl.put("lexuegaokao://teacher/detail/gifts", PAGE_GIFTS);
        pageOrder.add(PAGE_PROFILE);
        pageOrder.add(PAGE_COURSES);
        pageOrder.add(PAGE_GIFTS);

        // The teacher is preloaded from the global selected teacher, so the listeners see a
        // teacher even before setData is called.
        teacher = GlobalData.getInstance().getSelectedTeacher();

        // Inflating into this attaches the layout. The three cards are looked up in it by id and
        // must exist, since their listeners are set without null checks.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.view_teacher_summaryinfoview, this);
        pageContainer = (ViewGroup) root.findViewById(R.id.teacher_info_page_content_container);

        personalView = (TeacherSummaryInfoPersonalView) root.findViewById(R.id.teacher_info_layout_container);
        courseView = (TeacherSummaryInfoCourseView) root.findViewById(R.id.teacher_courselist_layout_container);
        giftView = (TeacherSummaryInfoGiftView) root.findViewById(R.id.teacher_giftlist_layout_container);

        personalView.setOnClickListener(new SummaryHeaderClickListener(this));
        courseView.setOnClickListener(new SummaryEmptyClickListener(this));
    }

    final void onHeaderClick() {
    }

    private void openTeacherDetail() {
        PageNavigator.openTeacherVideoList(getContext());
    }

    public static int dipToPx(Context context, float dipValue) {
        // Converts dp to pixels by screen density, rounding half up; e.g. 5 dp at density 1.5 is
        // 7.5, plus 0.5 gives 8.0, which casts to 8.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
