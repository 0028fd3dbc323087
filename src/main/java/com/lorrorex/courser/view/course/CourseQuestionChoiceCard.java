/*
 * Lets the learner answer a choice question with four check boxes keyed A to D. updateContentImage
 * syncs each box to the question's user_answer list. ChoiceCheckedListener reports later taps
 * through applyAnswerChange into updateAnswer, which adds or removes the key in that same list.
 * The model list is therefore the only record of the answer and is created on the first added key.
 * For question_type 1, adding a key replaces any previous one; otherwise keys accumulate in sorted
 * order without duplicates.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

import java.util.ArrayList;
import java.util.Collections;

public class CourseQuestionChoiceCard extends BaseCourseQuestionCard {
    CheckBox firstChoiceCheckBox;
    private TextView firstChoiceTip;
    private View firstChoiceContainer;
    CheckBox secondChoiceCheckBox;
    private TextView secondChoiceTip;
    private View secondChoiceContainer;
    CheckBox thirdChoiceCheckBox;
    private TextView thirdChoiceTip;
    private View thirdChoiceContainer;
    CheckBox fourthChoiceCheckBox;
    private TextView fourthChoiceTip;
    private View fourthChoiceContainer;
    private CompoundButton.OnCheckedChangeListener checkedListener = new ChoiceCheckedListener(this);

    // Lets the checked-change listener update the card's answer
    static void applyAnswerChange(CourseQuestionChoiceCard card, String key, boolean isAdd) {
        card.updateAnswer(key, isAdd);
    }

    public CourseQuestionChoiceCard(Context context) {
        super(context);
    }

    public CourseQuestionChoiceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initStub(ViewStub stub) {
        if (null != stub) {
            stub.setLayoutResource(R.layout.view_course_coursequestionchoicecard);
            View info = stub.inflate();
            firstChoiceContainer = info
                    .findViewById(R.id.coursetestchoicecard_first_choice_container);
            firstChoiceCheckBox = (CheckBox) info
                    .findViewById(R.id.coursetestchoicecard_first_choice_checkbox);
            firstChoiceTip = (TextView) info
                    .findViewById(R.id.coursetestchoicecard_first_choice_tip);
            secondChoiceContainer = info
                    .findViewById(R.id.coursetestchoicecard_second_choice_container);
            secondChoiceCheckBox = (CheckBox) info
                    .findViewById(R.id.coursetestchoicecard_second_choice_checkbox);
            secondChoiceTip = (TextView) info
                    .findViewById(R.id.coursetestchoicecard_second_choice_tip);
            thirdChoiceContainer = info
                    .findViewById(R.id.coursetestchoicecard_third_choice_container);
            thirdChoiceCheckBox = (CheckBox) info
                    .findViewById(R.id.coursetestchoicecard_third_choice_checkbox);
            thirdChoiceTip = (TextView) info
                    .findViewById(R.id.coursetestchoicecard_third_choice_tip);
            fourthChoiceContainer = info
                    .findViewById(R.id.coursetestchoicecard_fourth_choice_container);
            fourthChoiceCheckBox = (CheckBox) info
                    .findViewById(R.id.coursetestchoicecard_fourth_choice_checkbox);
            fourthChoiceTip = (TextView) info
                    .findViewById(R.id.coursetestchoicecard_fourth_choice_tip);
        }
    }

    @Override
    protected void updateContentImage() {
        super.updateContentImage();
        // The boxes show the stored answer; the listener is attached here, after construction,
        // because initStub runs before this card's fields are initialised.
        CheckBox[] boxes = {firstChoiceCheckBox, secondChoiceCheckBox, thirdChoiceCheckBox, fourthChoiceCheckBox};
        // keys[i] is the answer key for boxes[i], so the two arrays must stay in the same order.
        String[] keys = {"A", "B", "C", "D"};
        for (int i = 0; i < boxes.length; i++) {
            // Null boxes are skipped, which is the case when initStub was given no stub.
            if (boxes[i] != null) {
                // The listener is detached while setChecked runs. Otherwise syncing a box to the
                // model would fire it and write the change back into user_answer, which for single
                // choice would clear the list.
                boxes[i].setOnCheckedChangeListener(null);
                boxes[i].setChecked(hasAnswer(keys[i]));
                boxes[i].setOnCheckedChangeListener(checkedListener);
            }
        }
    }

    /**
     * isAdd is the box's new checked state: true adds the key and false removes it.
     */
    private void updateAnswer(String key, boolean isAdd) {
        if (isAdd) {
            addAnswer(key);
        } else {
            removeAnswer(key);
        }
    }

    /**
     * False for a null question, a null list or an empty list; otherwise a plain membership test.
     */
    private boolean hasAnswer(String key) {
        boolean notEmpty = null != question
                && null != question.user_answer
                && 0 != question.user_answer.size();
        if (notEmpty) {
            return question.user_answer.contains(key);
        }
        return false;
    }

    private void addAnswer(String key) {
        if (null != question) {
            // The first key creates the list, whatever the question type.
            if (null == question.user_answer) {
                question.user_answer = new ArrayList<String>();
                question.user_answer.add(key);
            } else {
                // Single choice: the list always ends up holding just the new key, e.g. [A] plus C
                // gives [C].
                if (question.question_type == 1) {// 单选
                    question.user_answer.clear();
                    question.user_answer.add(key);
                } else if (!question.user_answer.contains(key)) {// 不包含
                    question.user_answer.add(key);
                    Collections.sort(question.user_answer);
                }
            }
        }
    }

    private void removeAnswer(String key) {
        if (null != question && null != question.user_answer) {
            // Removes only the first occurrence; a key not in the list leaves it unchanged.
            question.user_answer.remove(key);
        }
    }
}
