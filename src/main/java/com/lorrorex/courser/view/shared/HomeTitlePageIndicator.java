/*
 * Shows a horizontally scrolling row of title tabs that follows a ViewPager. setViewPager makes
 * this view the pager's page-change listener. notifyDataSetChanged builds one tab per adapter page
 * inside a TabStrip. setCurrentItem and onPageSelected move the pager, mark the chosen tab with
 * larger text and post a scroll toward it. Each tab's "new" badge comes from the Subject at the
 * same position; updateSubjects can patch badges and titles in place from cached data instead of
 * rebuilding. While attached, the view listens on the default EventBus for
 * LoadEntryCompletedEvent, and onScrollChanged reports reaching either horizontal edge to an
 * OnMeetBoundListener. setViewPager must come before any list setter, because rebuilding reads the
 * pager's adapter.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.LoadEntryCompletedEvent;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.EntryData;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.model.contact.TeacherSubject;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.view.widget.viewpagerindicator.PageIndicator;
import com.lorrorex.courser.view.widget.viewpagerindicator.TabStrip;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.util.TextUtils;

public class HomeTitlePageIndicator extends HorizontalScrollView implements PageIndicator {
    /**
     * Used as the tab text whenever the adapter returns a null page title.
     */
    private static final CharSequence EMPTY_TITLE = "";

    public interface OnTabReselectedListener {
        public void onTabReselected(int position);
    }

    /**
     * onMeetLeftBound and onMeetRightBound fire once on arriving at an edge, and again only after
     * the scroll has left it; onScrolled fires on every scroll change.
     */
    public interface OnMeetBoundListener {
        public void onMeetLeftBound();

        public void onMeetRightBound();

        public void onScrolled();
    }

    /**
     * The scroll view's only child, so every getChildAt(0) in the bound checks reads this strip's
     * edges.
     */
    final TabStrip tabStrip;
    /**
     * One listener instance is shared by all tabs; each tab carries its own index.
     */
    private final OnClickListener tabClickListener = new IndicatorTabClickListener(this);

    ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Holds the last scroll request, so a newer request can cancel it and attach and detach can
     * repost or remove it.
     */
    Runnable scrollRunnable;
    /**
     * The last index passed to setCurrentItem; it is clamped on rebuild and replayed when the
     * measured width changes.
     */
    private int currentIndex;
    /**
     * Width cap read by IndicatorTab.onMeasure; -1 means no cap.
     */
    private int maxTabWidth;

    /**
     * The tab currently drawn with the enlarged selected text size.
     */
    IndicatorTab selectedTab;
    
    OnTabReselectedListener tabReselectedListener;
    
    /**
     * Matched to adapter pages by position; supplies each tab's initial badge state.
     */
    private List<Subject> subjectList;
    private List<TeacherSubject> teacherSubjectList;

    private OnMeetBoundListener meetBoundListener;
    /**
     * Distance in pixels from either edge that already counts as reaching it.
     */
    private int meetBoundThreshold = DEFAULT_MEET_BOUND_THRESHOLD;
    public static final int DEFAULT_MEET_BOUND_THRESHOLD = 20;
    public static final int STATE_NONE = -1;
    public static final int STATE_AT_START = 0;
    public static final int STATE_AT_END = 1;
    public static final int STATE_IN_MIDDLE = 2;
    /**
     * Stores only STATE_NONE, STATE_AT_START or STATE_AT_END; STATE_IN_MIDDLE is only ever
     * returned by computeMeetBoundState.
     */
    private int meetBoundState = STATE_NONE;

    public HomeTitlePageIndicator(Context context) {
        this(context, null);
    }

    public HomeTitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);

        tabStrip = new TabStrip(context, R.attr.vpiTabPageIndicatorStyle);
        // The strip's width is WRAP_CONTENT, so it can grow wider than this view, which is what
        // makes the row scrollable.
        addView(tabStrip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    public void setMeetBoundListener(OnMeetBoundListener listener) {
        this.meetBoundListener = listener;
    }
    
    /**
     * Any new list throws away and rebuilds every tab.
     */
    public void setSubjectList(List<Subject> list) {
        this.subjectList = list;
        
        this.notifyDataSetChanged();
    }
    
    /**
     * Fresh data always rebuilds. Cached data is dropped if empty, and rebuilds if the sizes
     * differ. Otherwise each position whose subject IDs match is patched in place, which keeps the
     * current selection and scroll. For example, with three subjects where only index 1 differs in
     * hasNewComing, only tab 1's badge changes.
     */
    public void updateSubjects(List<Subject> list, boolean isFromCache) {
        if (isFromCache) {
            if (list == null || list.size() == 0) {
                return;
            }
            if (subjectList == null || subjectList.size() == 0 || subjectList.size() != list.size()) {
                setSubjectList(list);
            } else {
                for (int i = 0; i < subjectList.size(); i++) {
                    Subject subject = subjectList.get(i);
                    if (subject == null) {
                       continue;
                    }
                    if (list.size() > i) {
                        Subject cachedSubject = list.get(i);
                        if (cachedSubject != null && cachedSubject.getSubjectId() == subject.getSubjectId()) {
                            if (subject.hasNewComing() != cachedSubject.hasNewComing()) {
                                subject.setNewComing(cachedSubject.hasNewComing());
                                updateNewIcon(cachedSubject.hasNewComing(), i);
                            }
                            // A current name of null is always replaced by the cached one.
                            if (subject.getSubjectName() == null || !subject.getSubjectName().equals(cachedSubject.getSubjectName())) {
                                subject.setSubjectName(cachedSubject.getSubjectName());
                                setTabTitle(i, cachedSubject.getSubjectName());
                            }
                        }
                    }
                }
            }
        } else {
            setSubjectList(list);
        }
    }
    
    public void setTeacherSubjectList(List<TeacherSubject> list) {
        this.teacherSubjectList = list;
        
        this.notifyDataSetChanged();
    }
    
    /**
     * A position with no tab is ignored.
     */
    public void setTabTitle(int position, String title) {
        View v = tabStrip.getChildAt(position);
        if (v != null && v instanceof IndicatorTab) {
            ((IndicatorTab) v).setTitle(title);
        }
    }
    
    public void hideNewIcon(int position) {
        View v = tabStrip.getChildAt(position);
        if (v != null && v instanceof IndicatorTab) {
            ((IndicatorTab) v).hideNewIcon();
        }
    }
    
    public void showNewIcon(int position) {
        View v = tabStrip.getChildAt(position);
        if (v != null && v instanceof IndicatorTab) {
            ((IndicatorTab) v).showNewIcon();
        }
    }
    
    private void updateNewIcon(boolean isShow, int position) {
        if (isShow) {
            showNewIcon(position);
        } else {
            hideNewIcon(position);
        }
    }

    /**
     * EventBus calls this by its method name. Only cache loads react, and the work is posted
     * through the application's main handler as a RefreshTabColorsTask instead of running inline.
     */
    public void onEvent(LoadEntryCompletedEvent event) {

        if (event != null && event.type == LoadDataType.LoadFromCache) {
            CourserApplication.getMainHandler().post(new RefreshTabColorsTask(this));
        }
    }

    /**
     * Fills the viewport only for an EXACTLY width. With more than two tabs, each tab is capped at
     * 40% of the width, and with exactly two at half. For example, at 1080 px wide: five tabs give
     * 432 and two tabs give 540. One tab or an UNSPECIFIED width removes the cap. A changed
     * measured width re-applies the current item, so the selected tab is scrolled to again.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabStrip.getChildCount();
        if (childCount > 1
                && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(currentIndex);
        }
    }

    /**
     * Cancels any pending scroll before posting, so only the most recent position is scrolled to;
     * tabView is null when no tab exists at that position.
     */
    private void scheduleScrollToTab(int position) {
        final View tabView = tabStrip.getChildAt(position);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new ScrollToTabTask(this, tabView);
        post(scrollRunnable);
    }

    /**
     * Reposts a scroll that detach removed. EventBus registration here is paired with
     * unregistering in onDetachedFromWindow.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Width 0 with weight 1 makes tabs share the strip width equally when it fills the viewport.
     * The index is recorded so the tab can report its position through getIndex.
     */
    private void addTab(int index, CharSequence text, boolean isNewComing) {
        
        final IndicatorTab tabView = new IndicatorTab(getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        
        tabView.setTitle((String) text);
        tabView.setSelectedStyle(false);
        
        if (isNewComing) {
            tabView.showNewIcon();
        } else {
            tabView.hideNewIcon();
        }

        tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * setViewPager takes the pager's single listener slot, so outside listeners are served by
     * forwarding from here.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    /**
     * Re-applies the item first, then forwards the event, then moves the enlarged style to the new
     * tab. Reaching a page hides its badge on screen only; the Subject's hasNewComing flag is left
     * unchanged.
     */
    @Override
    public void onPageSelected(int arg0) {
        setCurrentItem(arg0);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(arg0);
        }
        if (selectedTab != null) {
            selectedTab.setSelectedStyle(false);
        }
        View tab = tabStrip.getChildAt(arg0);
        if (tab != null && tab instanceof IndicatorTab) {
            ((IndicatorTab) tab).hideNewIcon();
            selectedTab = (IndicatorTab) tab;
            selectedTab.setSelectedStyle(true);
        }
    }

    /**
     * Passing the same pager does nothing. The previous pager's listener is cleared. Tabs are not
     * rebuilt here; that happens in notifyDataSetChanged or a list setter.
     */
    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        view.setOnPageChangeListener(this);
    }

    /**
     * Rebuilds every tab from the adapter, taking badges from subjectList at the same position;
     * pages past the end of the list get no badge. currentIndex is clamped into range: with 3
     * pages an index of 5 becomes 2, and with 0 pages -1 becomes 0.
     */
    @Override
    public void notifyDataSetChanged() {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            
            boolean isNewComing = false;
            if (subjectList != null && subjectList.size() > i) {
                Subject subject = subjectList.get(i);
                isNewComing = subject != null ? subject.hasNewComing() : false;
            }
            
            addTab(i, title, isNewComing);
        }
        if (currentIndex >= count) {
            currentIndex = count - 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        setCurrentItem(currentIndex);
        requestLayout();
        
        // With no tabs, getChildAt returns null and no style is applied.
        selectedTab = (IndicatorTab) tabStrip.getChildAt(currentIndex);
        if (selectedTab != null) {
            selectedTab.setSelectedStyle(true);
        }
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Stores the index even when no tab matches it. The selected state set on each tab switches
     * its ColorStateList colour, and a scroll is scheduled only for a matching tab.
     */
    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        currentIndex = item;
        viewPager.setCurrentItem(item);

        final int tabCount = tabStrip.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabStrip.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scheduleScrollToTab(item);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Start is reported when moving left within the threshold of 0. End is reported when moving
     * right past the maximum scroll minus the threshold. For example, with strip right 1500,
     * padding 0, width 1080 and threshold 20, moving right beyond 400 fires it. Any other scroll
     * resets the state, so the next arrival at an edge fires again.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        
        if (getChildCount() > 0) {
            final int paddingRight = getPaddingRight();
            final View child = getChildAt(0);
            final int childRight = child.getRight();
            if (oldl > l && l < meetBoundThreshold) {
                if (meetBoundState != STATE_AT_START) {
                    meetBoundState = STATE_AT_START;
                    if (meetBoundListener != null) {
                        meetBoundListener.onMeetLeftBound();
                    }
                }
            } else if (oldl < l && l > childRight + paddingRight - getWidth() - meetBoundThreshold) {
                if (meetBoundState != STATE_AT_END) {
                    meetBoundState = STATE_AT_END;
                    if (meetBoundListener != null) {
                        meetBoundListener.onMeetRightBound();
                    }
                }
            } else {
                meetBoundState = STATE_NONE;
            }
        }
        // Called on every scroll change, even when there is no child.
        if (meetBoundListener != null) {
            meetBoundListener.onScrolled();
        }
    }

    public void setMeetBoundThreshold(int meetBoundThreshold) {
        this.meetBoundThreshold = meetBoundThreshold;
    }

    /**
     * Works from the current scroll position alone, ignoring scroll direction and the stored
     * meetBoundState.
     */
    public int getMeetBoundState() {
        return computeMeetBoundState(getScrollX());
    }

    /**
     * Returns STATE_NONE until laid out, or when the content fits the view. For example, with
     * width 1080, child 1500 and threshold 20: scrollX 10 gives start, 410 gives end, and 200
     * gives middle.
     */
    private int computeMeetBoundState(int scrollX) {
        if (getChildCount() > 0) {
            final int paddingLeft = getPaddingLeft();
            final int paddingRight = getPaddingRight();
            final View child = getChildAt(0);
            final int childRight = child.getRight();
            final int childWidth = child.getWidth();
            final int width = getWidth();
            if (childWidth > 0 && width > 0) {
                if (paddingLeft + childWidth + paddingRight > width) {
                    if (scrollX < meetBoundThreshold) {
                        return STATE_AT_START;
                    } else if (scrollX > childRight + paddingRight - getWidth() - meetBoundThreshold) {
                        return STATE_AT_END;
                    } else {
                        return STATE_IN_MIDDLE;
                    }
                } else {
                    return STATE_NONE;
                }
            }
        }
        return STATE_NONE;
    }

    /**
     * A tab with a title centred both ways and a badge wrapper placed right of the title, aligned
     * with its top.
     */
    class IndicatorTab extends RelativeLayout {
        private TextView titleView;
        private ImageView newIcon;
        private int index;

        public IndicatorTab(Context context) {
            super(context);

            initViews(context);
        }

        public void setTitle(String title) {
            if (title == null) {
                title = "";
            }
            titleView.setText(title);
        }
        
        public void hideNewIcon() {
            // INVISIBLE hides the badge but keeps its space in the layout.
            newIcon.setVisibility(View.INVISIBLE);
        }
        
        public void showNewIcon() {
            newIcon.setVisibility(View.VISIBLE);
        }

        /**
         * Selected text is 18dip and other text 14dip; the size change alters the tab's measured
         * width.
         */
        public void setSelectedStyle(boolean isSelected) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isSelected ? 18 : 14);
        }

        /**
         * The title needs an id because the badge's RelativeLayout rules name it by id. The badge
         * wrapper is 18dp wide with 6dp padding on each side.
         */
        private void initViews(final Context context) {
            
            LayoutParams titleViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleViewParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            titleViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            
            titleView = new TextView(getContext());
            updateTextColor();
            titleView.setPadding(DisplayUtils.dpToPx(getContext(), 6), 0, 0, 0);
            titleView.setIncludeFontPadding(false);
            // Tabs reuse this id, which matters only as an anchor inside each tab.
            titleView.setId(R.id.view_home_indicator_title);
            addView(titleView, titleViewParam);
            
            LayoutParams iconViewParam = new LayoutParams(DisplayUtils.dpToPx(getContext(), 18), LayoutParams.WRAP_CONTENT);
            iconViewParam.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());
            iconViewParam.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
            LinearLayout linearLayout = new LinearLayout(getContext());
            newIcon = new ImageView(context);
            newIcon.setImageResource(R.drawable.nav_prompt_new);
            LayoutParams imgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearLayout.setPadding(DisplayUtils.dpToPx(getContext(), 6), 0, DisplayUtils.dpToPx(getContext(), 6), 0);
            linearLayout.addView(newIcon, imgParams);
            
            addView(linearLayout, iconViewParam);
        }
        
        /**
         * Starts from fixed default colours. Each one can be overridden separately by the page
         * style's hex strings from HomeCoursesModel entry data. A "#" is prepended, so
         * Color.parseColor gets the form it expects: RRGGBB or AARRGGBB.
         */
        public void updateTextColor() {
            int selectedColor = Color.parseColor("#FF008AFF");
            int normalColor = Color.parseColor("#FF526373");
            ColorStateList newColorStateList = createColorStateList(normalColor, selectedColor, selectedColor);
            
            EntryData entryData = HomeCoursesModel.getInstance().getEntryData();
            if (entryData != null && entryData.getPageStyleItem() != null) {
                String subject_highlight_color = entryData.getPageStyleItem().subject_highlight_color;
                String subject_normal_color = entryData.getPageStyleItem().subject_normal_color;
                if (!TextUtils.isEmpty(subject_highlight_color) && !TextUtils.isEmpty(subject_normal_color)) {
                    int highlightSubjectColor = Color.parseColor("#" + subject_highlight_color);
                    int normalSubjectColor = Color.parseColor("#" + subject_normal_color);
                    
                    newColorStateList = createColorStateList(normalSubjectColor, highlightSubjectColor, highlightSubjectColor);
                } else if (!TextUtils.isEmpty(subject_highlight_color)) {
                    int highlightSubjectColor = Color.parseColor("#" + subject_highlight_color);
                    newColorStateList = createColorStateList(normalColor, highlightSubjectColor, highlightSubjectColor);
                } else if (!TextUtils.isEmpty(subject_normal_color)) {
                    int normalSubjectColor = Color.parseColor("#" + subject_normal_color);
                    
                    newColorStateList = createColorStateList(normalSubjectColor, selectedColor, selectedColor);
                }
            }
            
            if (titleView != null) {
                titleView.setTextColor(newColorStateList);
            }
        }


        /**
         * Measures once, then measures again at exactly maxTabWidth if the first result was wider
         * than the cap.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Re-measure if we went beyond our maximum size.
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        public int getIndex() {
            return index;
        }
        
        /**
         * ColorStateList uses the first state set that matches, so selected wins over pressed and
         * the empty set is the fallback. The focused argument supplies the selected colour.
         */
        private ColorStateList createColorStateList(int normal, int pressed, int focused) {
            int[] colors = new int[] { focused, pressed, normal };
            int[][] states = new int[3][];
            states[0] = new int[] { android.R.attr.state_selected };
            states[1] = new int[] { android.R.attr.state_pressed };
            states[2] = new int[] {};
            return new ColorStateList(states, colors);
        }
    }
}
