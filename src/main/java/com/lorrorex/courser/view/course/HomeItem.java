/*
 * Builds one home-page module: a HomeCourseSection header plus a container of course cards built
 * from MainContentData.content_list. setData passes the data to the header and calls
 * refreshContents. That method clears the container and picks a layout. It uses topic cards when
 * display_special is set, two cards per row for module "1", and otherwise one full-width card per
 * row, choosing the live or plain variant by is_live. Every card-adding method writes the module's
 * id into each course before binding, so the cards can tag their analytics events. Paired rows
 * also cross-link each card with the card opposite it.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.MainContentCourse;
import com.lorrorex.courser.model.contact.MainContentData;
import com.lorrorex.courser.util.DisplayUtils;

public class HomeItem extends LinearLayout {

    private HomeCourseSection sectionView;
    LinearLayout contentsLayout;
    MainContentData data;

    public HomeItem(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homeitem, this);
        initViews();
    }


    public HomeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homeitem, this);
        initViews();
    }


    public HomeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homeitem, this);
        initViews();
    }


    /**
     * refreshContents runs even for null data, which just empties the container.
     */
    public void setData(MainContentData data) {
        this.data = data;
        if (this.data != null) {
            sectionView.setData(this.data);
        }
        refreshContents();
    }

    private void initViews() {
        sectionView = (HomeCourseSection) findViewById(R.id.lltitle);
        contentsLayout = (LinearLayout) findViewById(R.id.llcontents);
    }

    public void refreshContents() {
        // Clearing first keeps repeated setData calls from appending a second set of cards.
        contentsLayout.removeAllViews();
        if (data != null && data.content_list != null && data.content_list.size() > 0) {
            for (int i = 0; i < data.content_list.size(); i++) {
                // display_special and module_id belong to the whole module, so every iteration
                // sets the line visibility to the same value. With an empty list it is left
                // unchanged.
                if (data.display_special) {
                    sectionView.setLineVisibility(GONE);
                    addTopicCard(data.content_list.get(i), data.module_id);
                } else {
                    // module "1" shows two courses per row
                    if ("1".equals(data.module_id)) {
                        sectionView.setLineVisibility(GONE);
                        // Two items are consumed per row. With five items: i=0 pairs 0 and 1, then
                        // the extra i++ and the loop step move to 2, which pairs 2 and 3. At i=4
                        // the test 4 < 4 fails, so item 4 gets a row with an empty right half.
                        if (i < data.content_list.size() - 1) {
                            addCoursePair(data.content_list.get(i), data.content_list.get(i + 1), data.module_id);
                            i++;
                        } else {
                            addCoursePair(data.content_list.get(i), null, data.module_id);
                        }
                        // This skips the single-column code below for the pair layout.
                        continue;
                    }
                    sectionView.setLineVisibility(VISIBLE);
                    // The last course is marked so its card hides its tail strip and no separator
                    // follows the final row.
                    if (data.content_list.size() - 1 == i) {
                        addCourseCard(data.content_list.get(i), data.module_id, true);
                    } else {
                        addCourseCard(data.content_list.get(i), data.module_id, false);
                    }
                }
            }
        }
    }

    public void addTopicCard(MainContentCourse courseLeft, String module_id) {
        if (courseLeft != null) {
            // The course object from the list is modified in place, so module_id stays set on it
            // after this call.
            courseLeft.module_id = module_id;
            HomeTopicCard cardleft = new HomeTopicCard(getContext());
            cardleft.setData(courseLeft);
            LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentsLayout.addView(cardleft, leftparams);
        }
    }

    public void addCourseCard(MainContentCourse courseLeft, String module_id, boolean line) {
        // A null course adds nothing. Otherwise is_live selects the live or the plain no-image
        // card, and both are set up the same way.
        if (courseLeft != null && !courseLeft.is_live) {
            courseLeft.module_id = module_id;
            HomeCourseNoImageItemCard cardleft = new HomeCourseNoImageItemCard(getContext());
            cardleft.setData(courseLeft);
            if (line) {
                cardleft.hideTail();
            } else {
                cardleft.showTail();
            }
            LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentsLayout.addView(cardleft, leftparams);
        } else if (courseLeft != null && courseLeft.is_live) {
            courseLeft.module_id = module_id;
            HomeLiveCourseNoImageItemCard cardleft = new HomeLiveCourseNoImageItemCard(getContext());
            cardleft.setData(courseLeft);
            if (line) {
                cardleft.hideTail();
            } else {
                cardleft.showTail();
            }
            LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            contentsLayout.addView(cardleft, leftparams);
        }
    }

    public void addCoursePair(MainContentCourse courseLeft, MainContentCourse courseRight, String module_id) {
        LinearLayout linear = new LinearLayout(getContext());
        linear.setOrientation(HORIZONTAL);
        HomeCourseItemCard cardleft = null;
        HomeCourseItemCard cardRight = null;
        HomeLiveCourseItemCard liveCardLeft = null;
        HomeLiveCourseItemCard liveCardRight = null;
        // Both columns have weight 1 and mirror each other's margins: 10dp on the outer edge and
        // 3.5dp toward the center. This gives two equal halves.
        LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        leftparams.leftMargin = DisplayUtils.dip2px(getContext(), 10);
        leftparams.rightMargin = DisplayUtils.dip2px(getContext(), 3.5f);
        LinearLayout.LayoutParams rightparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        rightparams.rightMargin = DisplayUtils.dip2px(getContext(), 10);
        rightparams.leftMargin = DisplayUtils.dip2px(getContext(), 3.5f);
        if (courseLeft != null) {
            courseLeft.module_id = module_id;
            if (courseLeft.is_live) {
                liveCardLeft = new HomeLiveCourseItemCard(getContext());
                liveCardLeft.setData(courseLeft);
                linear.addView(liveCardLeft, leftparams);
                // The title height is set after addView, because the card's title layout params
                // are then in place to change.
                liveCardLeft.setTitleHeight(false);
            } else {
                cardleft = new HomeCourseItemCard(getContext());
                cardleft.setData(courseLeft);
                linear.addView(cardleft, leftparams);
                cardleft.setTitleHeight(false);
            }
        } else {
            // An empty View with the same weight fills a missing side, so a lone card keeps half
            // the width instead of stretching.
            linear.addView(new View(getContext()), leftparams);
        }
        if (courseRight != null) {
            courseRight.module_id = module_id;
            if (courseRight.is_live) {
                liveCardRight = new HomeLiveCourseItemCard(getContext());
                liveCardRight.setData(courseRight);
                linear.addView(liveCardRight, rightparams);
                liveCardRight.setTitleHeight(false);
            } else {
                cardRight = new HomeCourseItemCard(getContext());
                cardRight.setData(courseRight);
                linear.addView(cardRight, rightparams);
                cardRight.setTitleHeight(false);
            }
        } else {
            linear.addView(new View(getContext()), rightparams);
        }
        LinearLayout.LayoutParams borderparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Listeners are attached only after the row is in the container, so every card of the row
        // exists when they are created.
        contentsLayout.addView(linear, borderparams);
        if (liveCardLeft != null) {
            // Each present card gets a listener holding this item, itself and both possible cards
            // of the other column. Since each side creates only one card, at most one of those two
            // is non-null, and both are null when the other side is empty.
            liveCardLeft.setTextViewListener(new PairLiveLeftListener(this, liveCardLeft, liveCardRight, cardRight));
        }
        if (cardleft != null) {
            cardleft.setTextViewListener(new PairLeftListener(this, cardleft, liveCardRight, cardRight));
        }
        if (liveCardRight != null) {
            liveCardRight.setTextViewListener(new PairRightLiveListener(this, liveCardRight, liveCardLeft, cardleft));
        }
        if (cardRight != null) {
            cardRight.setTextViewListener(new PairRightListener(this, cardRight, liveCardLeft, cardleft));
        }
    }

}
