/*
 * Builds the rows of a study-course list from IeaguerCourse items. For each item it picks either a
 * live row (StudyPlanLiveItemView, filled through toLiveCourse) or a lesson card
 * (CourseLearningCard, filled through toMyLessons). Rows before sectionLimit form the visible
 * section and get header, footer, learning-label and refresh flags according to their position;
 * rows at or after it are drawn with those flags off. Each getView call builds a new view rather
 * than reusing the one passed in. setCourses and setEditMode redraw the list, while
 * setSectionLimit and setCardListener only store a value that takes effect on the next redraw.
 */
package com.lorrorex.courser.adapter.mylexue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.IeaguerCourse;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.model.contact.MyLessons;
import com.lorrorex.courser.view.course.CourseLearningCard;
import com.lorrorex.courser.view.course.CourseView;
import com.lorrorex.courser.view.mylexue.StudyPlanLiveItemView;

import java.util.Iterator;
import java.util.List;

public class StudyCourseAdapter extends BaseListAdapter<IeaguerCourse> {

    private static final int TYPE_LIVE = 0x1;
    private static final int TYPE_NORMAL = 0x00;
    /**
     * The default of 1 puts only the first row in the visible section.
     */
    private int sectionLimit = 1;

    private Context context;
    private boolean editMode;

    @Override
    public Object getItem(int i) {
        return getCourse(i);
    }

    public StudyCourseAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setCardListener(CourseLearningCard.CardListener cardListener) {
        this.cardListener = cardListener;
    }

    private CourseLearningCard.CardListener cardListener;

    /**
     * Removes every entry whose video_id equals lessonId. Going through the iterator allows
     * removal while looping, and it changes the list that was passed to setCourses. Nothing is
     * redrawn when there is no list.
     */
    public void removeCourse(int lessonId) {
        if (courses != null) {
            Iterator<IeaguerCourse> iterator = courses.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().video_id == lessonId) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 可见区域的上限，比如，上限是1，则可见区域只有1个，后面的都不可见
     */
    public void setSectionLimit(int sectionLimit) {
        this.sectionLimit = sectionLimit;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setExtraCourses(List<IeaguerCourse> extraCourses) {
        this.extraCourses = extraCourses;
    }

    private List<IeaguerCourse> courses;
    private List<IeaguerCourse> extraCourses;
    private List<IeaguerCourse> allCourses;

    public void setCourses(List<IeaguerCourse> courses) {
        this.courses = courses;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    /**
     * 根据位置来获取课程数据
     */
    public IeaguerCourse getCourse(int index) {
        // Returns null for an index at or past the end; a negative index throws from List.get.
        return courses != null && courses.size() > index ? courses.get(index) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rtView;

        // getItemViewType always returns TYPE_LIVE, so the first test always holds and only
        // position >= sectionLimit picks this branch. With sectionLimit 1, row 0 goes to the
        // visible-section branch and rows 1 and later come here.
        if (getItemViewType(position) != TYPE_NORMAL && position >= sectionLimit) {
            //普通
            if (getCourse(position).is_live) {
                StudyPlanLiveItemView tempLiveItemView = new StudyPlanLiveItemView(context);
                // The divider flag is true only for the last row.
                tempLiveItemView.setData(toLiveCourse(getCourse(position)));
                //处理不同情况下的分割线
                tempLiveItemView.setDivider(position == getCount() - 1);

                rtView = tempLiveItemView;
            } else {
                CourseLearningCard card = new CourseLearningCard(context, true);
                //将position存入，方便后面获取
                card.setPosition(position);
                MyLessons myLesson = toMyLessons(getCourse(position));

                // dragHere is true only when lesson_to_flag equals 2.
                boolean dragHere = getCourse(position).lesson_to_flag == 2;
                // Both arms make the same call, so learn_progress does not change how the card is
                // bound.
                if (myLesson.learn_progress < 100) {
                    card.bindLessonState(myLesson, dragHere, false, editMode);
                } else {
                    card.bindLessonState(myLesson, dragHere, false, editMode);
                }
                card.setCardListener(cardListener);
                // Rows outside the section hide the learning label and refresh with false.
                card.setLearningVisible(false);
                card.onCardRefresh(false);
                rtView = card;
            }
        } else {

            if (getCourse(position).is_live) {
                StudyPlanLiveItemView tempLiveItemView = new StudyPlanLiveItemView(context);
                tempLiveItemView.setData(toLiveCourse(getCourse(position)));
                //处理不同情况下的分割线
                tempLiveItemView.setDivider(position == getCount() - 1);
                // Only row 0 shows a footer. A header is shown only at row sectionLimit - 1, and
                // only when the list has more than one row. With sectionLimit 3 and 5 rows, row 0
                // gets the footer and row 2 gets the header.
                if (sectionLimit > 0) {
                    //判断脚先显现
                    if (position == 0) {
                        //先看第一个显现
                        tempLiveItemView.setFooterVisible(true);
                    } else {
                        //先看第一个显现
                        tempLiveItemView.setFooterVisible(false);
                    }

                    // A list with a single row never shows the header, even though row 0 is then
                    // also the last row of the section.
                    if (getCount() == 1) {
                        tempLiveItemView.setHeaderVisible(false);
                    } else {
                        if (position < sectionLimit - 1) {
                            tempLiveItemView.setHeaderVisible(false);
                        } else if (position == sectionLimit - 1) {
                            tempLiveItemView.setHeaderVisible(true);
                        }
                    }
                } else {
                    tempLiveItemView.setFooterVisible(true);
                    tempLiveItemView.setHeaderVisible(true);
                }

                rtView = tempLiveItemView;
            } else {
                ////////////////////可见区域 //////////////////////
                CourseLearningCard card = new CourseLearningCard(context, true);
                //将position存入，方便后面获取
                card.setPosition(position);
                MyLessons myLesson = toMyLessons(getCourse(position));

                boolean dragHere = getCourse(position).lesson_to_flag == 2;

                if (myLesson.learn_progress < 100) {
                    card.bindLessonState(myLesson, dragHere, false, editMode);
                } else {
                    card.bindLessonState(myLesson, dragHere, false, editMode);
                }
                card.setCardListener(cardListener);
                // Follows the live-row rule: the learning label shows only on row 0, and
                // onCardRefresh(true) is called only for row sectionLimit - 1 when there is more
                // than one row.
                if (sectionLimit > 0) {
                    //判断脚先显现
                    if (position == 0) {
                        //先看第一个显现
                        card.setLearningVisible(true);
                    } else {
                        //先看第一个显现
                        card.setLearningVisible(false);
                    }

                    if (getCount() == 1) {
                        card.onCardRefresh(false);
                    } else {
                        if (position < sectionLimit - 1) {
                            card.onCardRefresh(false);
                        } else if (position == sectionLimit - 1) {
                            card.onCardRefresh(true);
                        }
                    }
                } else {
                    card.setLearningVisible(true);
                    card.onCardRefresh(true);
                }
                rtView = card;
            }


        }

        return rtView;
    }

    /**
     * 转化为mL
     */

    public MyLessons toMyLessons(IeaguerCourse course) {
        // Copies the shared course fields into a new MyLessons one by one; a null course throws.
        MyLessons lessons = new MyLessons();
        lessons.video_id = course.video_id;
        lessons.video_price = course.video_price;
        lessons.video_title = course.video_title;
        lessons.video_cover = course.video_cover;
        lessons.learn_progress = course.learn_progress;
        lessons.beyond_users_rate = course.beyond_users_rate;
        lessons.learned_users = course.learned_users;
        lessons.bought = course.bought;
        lessons.diamond_price = course.diamond_price;
        lessons.orig_price = course.orig_price;
        lessons.real_diamond_price = course.real_diamond_price;
        lessons.subject_short_name = course.subject_short_name;
        lessons.live_start_full = course.live_start_full;
        lessons.live_start = course.live_start;
        lessons.teacher_icon = course.teacher_icon;

        lessons.teacher_name = course.teacher_name;

        return lessons;
    }

    public LiveCourse toLiveCourse(IeaguerCourse course) {
        // live_id and video_id both take course.video_id, has_bought comes from bought, and
        // real_price comes from real_diamond_price.
        LiveCourse liveCourse = new LiveCourse();

        liveCourse.live_id = course.video_id;
        liveCourse.live_name = course.video_title;
        liveCourse.live_cover = course.video_cover;

        liveCourse.live_status = course.live_status;
        liveCourse.has_bought = course.bought;
        liveCourse.orig_price = course.orig_price;
        liveCourse.real_price = course.real_diamond_price;

        liveCourse.live_date = course.live_date;
        liveCourse.live_start = course.live_start;
        liveCourse.live_end = course.live_end;

        liveCourse.left_head = course.left_head;
        liveCourse.total_head = course.total_head;
        liveCourse.video_id = course.video_id;

        liveCourse.teacher_name = course.teacher_name;
        liveCourse.live_start_full = course.live_start_full;
        liveCourse.teacher_icon = course.teacher_icon;

        liveCourse.subject_short_name = course.subject_short_name;
        liveCourse.status_str = course.status_str;

        return liveCourse;
    }


    @Override
    public int getItemViewType(int position) {
        // The if body is empty, so the result is TYPE_LIVE whatever the list holds.
        if (courses != null && courses.size() > 0) {
        }
        return TYPE_LIVE;
    }

}
