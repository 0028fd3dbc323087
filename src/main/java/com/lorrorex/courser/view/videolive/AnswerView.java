/*
 * Landscape answer panel for a live-video question. setData stores the question and rebuilds the
 * buttons for its type. The layout holds three LinearLayout containers. Only the one matching the
 * type is made visible and filled with AnswerTextView buttons, and submit is reset to disabled on
 * every rebuild. Each button's listener is built with this view (for true/false, with both buttons
 * as well), and the submit button gets a CrossSubmitListener built with this view.
 */
package com.lorrorex.courser.view.videolive;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.QuestionStartData;
import com.lorrorex.courser.util.DeviceUtils;

public class AnswerView extends RelativeLayout implements View.OnClickListener {
    /**
     * Option labels by index. realnumber must not exceed the 26 entries here, since letters[i] is
     * read for each option.
     */
    String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"
            , "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    String[] tOrFOptions = {"F", "T"};//判断题F在左T在右
    LinearLayout singleChoiceContainer;
    LinearLayout multipleChoiceContainer;
    LinearLayout tOrFContainer;
    Button submitButton;

    public QuestionStartData question;

    public AnswerView(Context context) {
        super(context);
        initViews();
    }

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Each call clears and rebuilds the options, so a null question or null data leaves every
     * container empty.
     */
    public void setData(QuestionStartData data) {
        this.question = data;
        updateOptions();
    }

    AnswerFinishListener onAnswerFinishListener;

    public void setOnAnswerFinishListener(AnswerFinishListener onAnswerFinishListener) {
        this.onAnswerFinishListener = onAnswerFinishListener;
    }

    private void updateOptions() {
        singleChoiceContainer.removeAllViews();
        multipleChoiceContainer.removeAllViews();
        tOrFContainer.removeAllViews();
        submitButton.setEnabled(false);
        submitButton.setClickable(false);
        // Types other than 1, 2 and 3 leave all containers empty, with whatever visibility they
        // had before.
        if (null != question && null != question.data) {
            switch (question.data.type) {
                // Type 1 fills the true/false row: F with index 0 on the left, then T with index 1
                // on the right.
                case 1:
                    singleChoiceContainer.setVisibility(View.GONE);
                    multipleChoiceContainer.setVisibility(View.GONE);
                    tOrFContainer.setVisibility(View.VISIBLE);
                    AnswerTextView judgeButtonF = new AnswerTextView(getContext());
                    judgeButtonF.setGravity(Gravity.CENTER);
                    judgeButtonF.setBackgroundResource(R.drawable.videolive_landscape_error_normal);
                    judgeButtonF.setIndex(0);
                    judgeButtonF.setName(tOrFOptions[0]);
                    // One LayoutParams instance serves both judge buttons, giving each a 39 dp
                    // square with a 24 dp left margin.
                    LinearLayout.LayoutParams fParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(getContext(), 39), DeviceUtils.dip2px(getContext(), 39));
                    fParams.setMargins(DeviceUtils.dip2px(getContext(), 24), 0, 0, 0);
                    tOrFContainer.addView(judgeButtonF, fParams);

                    AnswerTextView judgeButtonT = new AnswerTextView(getContext());
                    judgeButtonT.setGravity(Gravity.CENTER);
                    judgeButtonT.setBackgroundResource(R.drawable.videolive_landscape_right_normal);
                    judgeButtonT.setIndex(1);
                    judgeButtonT.setName(tOrFOptions[1]);

                    // Each judge listener receives the clicked button first and the other button
                    // second.
                    judgeButtonF.setOnClickListener(new LandscapeJudgeClickListener(this, judgeButtonF, judgeButtonT));

                    judgeButtonT.setOnClickListener(new LandscapeJudgeInvertedClickListener(this, judgeButtonT, judgeButtonF));

                    tOrFContainer.addView(judgeButtonT, fParams);

                    break;
                // Type 2 fills the single-choice row with realnumber buttons labelled A, B, C and
                // so on. Each button carries index i and name letters[i].
                case 2:
                    singleChoiceContainer.setVisibility(View.VISIBLE);
                    multipleChoiceContainer.setVisibility(View.GONE);
                    tOrFContainer.setVisibility(View.GONE);
                    for (int i = 0; i < question.data.realnumber; i++) {
                        AnswerTextView optionButton = new AnswerTextView(getContext());
                        optionButton.setText(letters[i]);
                        // Size is set in raw pixels from DeviceUtils.dip2px, so the system
                        // font-scale setting is not applied.
                        optionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(getContext(), 14));
                        optionButton.setTextColor(Color.WHITE);
                        optionButton.setGravity(Gravity.CENTER);
                        optionButton.setBackgroundResource(R.drawable.bg_answerbutton_normal_land);
                        optionButton.setIndex(i);
                        optionButton.setName(letters[i]);
                        optionButton.setOnClickListener(new LandscapeSingleChoiceListener(this));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(getContext(), 39), DeviceUtils.dip2px(getContext(), 39));
                        layoutParams.setMargins(DeviceUtils.dip2px(getContext(), 24), 0, 0, 0);
                        singleChoiceContainer.addView(optionButton, layoutParams);
                    }
                    break;
                // Type 3 builds the same lettered buttons as type 2, but in the multiple-choice
                // row with LandscapeMultiChoiceListener.
                case 3:
                    singleChoiceContainer.setVisibility(View.GONE);
                    multipleChoiceContainer.setVisibility(View.VISIBLE);
                    tOrFContainer.setVisibility(View.GONE);
                    for (int i = 0; i < question.data.realnumber; i++) {
                        AnswerTextView optionButton = new AnswerTextView(getContext());
                        optionButton.setText(letters[i]);
                        optionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(getContext(), 14));
                        optionButton.setTextColor(Color.WHITE);
                        optionButton.setGravity(Gravity.CENTER);
                        optionButton.setBackgroundResource(R.drawable.bg_answerbutton_normal_land);
                        optionButton.setIndex(i);
                        optionButton.setName(letters[i]);
                        optionButton.setOnClickListener(new LandscapeMultiChoiceListener(this));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dip2px(getContext(), 39), DeviceUtils.dip2px(getContext(), 39));
                        layoutParams.setMargins(DeviceUtils.dip2px(getContext(), 24), 0, 0, 0);
                        multipleChoiceContainer.addView(optionButton, layoutParams);
                    }
                    break;
            }
        }
    }

    private void initViews() {
        // Inflating with this as root attaches view_answer's contents and returns this same
        // RelativeLayout, which the lookups below then search.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_answer, this);
        singleChoiceContainer = (LinearLayout) relativeLayout.findViewById(R.id.singleChooseAnswer);
        multipleChoiceContainer = (LinearLayout) relativeLayout.findViewById(R.id.multipleChooseAnswer);
        tOrFContainer = (LinearLayout) relativeLayout.findViewById(R.id.TorFAnswer);


        submitButton = (Button) relativeLayout.findViewById(R.id.btAnswerSubmit);
        submitButton.setOnClickListener(new CrossSubmitListener(this));
    }


}
