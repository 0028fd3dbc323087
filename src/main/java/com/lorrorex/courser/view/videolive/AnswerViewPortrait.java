/*
 * Portrait answer panel for a live-video question, built like AnswerView but on three GridLayout
 * containers. setData stores the question and rebuilds the options. All grids are cleared, and
 * submit is disabled and its text greyed. Only the grid matching the type is shown and filled with
 * AnswerTextView buttons wired to Portrait listeners built with this view. Option buttons are laid
 * out four per row, and the submit button gets a VerticalSubmitListener.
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
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.QuestionStartData;
import com.lorrorex.courser.util.DeviceUtils;

public class AnswerViewPortrait extends RelativeLayout implements View.OnClickListener {
    /**
     * Labels by option index; realnumber must not exceed these 26 entries.
     */
    String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"
            , "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    String[] tOrFOptions = {"F", "T"};//判断题F在左T在右
    GridLayout singleChoiceContainer;
    GridLayout multipleChoiceContainer;
    GridLayout tOrFContainer;
    Button submitButton;

    public QuestionStartData question;

    public AnswerViewPortrait(Context context) {
        super(context);
        initViews();
    }

    public AnswerViewPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnswerViewPortrait(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Each call rebuilds everything, so a null question or null data leaves all three grids empty.
     */
    public void setData(QuestionStartData data) {
        this.question = data;
        updateOptions();
    }

    AnswerFinishListener onAnswerFinishListener;

    private void updateOptions() {
        // Removing children first keeps buttons from a previous question out of every grid.
        singleChoiceContainer.removeAllViews();
        multipleChoiceContainer.removeAllViews();
        tOrFContainer.removeAllViews();
        submitButton.setEnabled(false);
        submitButton.setClickable(false);
        // Submit text is reset to grey along with the disabled state.
        submitButton.setTextColor(Color.parseColor("#cdcdcd"));
        // Type codes: 1 fills the true/false grid, 2 the single-choice grid and 3 the
        // multiple-choice grid. Any other value leaves the grids empty with their earlier
        // visibility.
        if (null != question && null != question.data) {
            switch (question.data.type) {
                case 1:
                    singleChoiceContainer.setVisibility(View.GONE);
                    multipleChoiceContainer.setVisibility(View.GONE);
                    tOrFContainer.setVisibility(View.VISIBLE);
                    AnswerTextView judgeButtonF = new AnswerTextView(getContext());
                    judgeButtonF.setGravity(Gravity.CENTER);
                    judgeButtonF.setBackgroundResource(R.drawable.videolive_vertical_error_normal);
                    judgeButtonF.setIndex(0);
                    judgeButtonF.setName(tOrFOptions[0]);
                    // F sits in row 0, column 0. T gets its own LayoutParams below, because its
                    // column spec is 1.
                    GridLayout.LayoutParams fParams = new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(0));
                    int MARGIN = DeviceUtils.dip2px(getContext(), 12);
                    // Width and height both come from 39 dp, giving square cells.
                    fParams.width = DeviceUtils.dip2px(getContext(), 39);
                    fParams.height = DeviceUtils.dip2px(getContext(), 39);
                    fParams.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
                    tOrFContainer.addView(judgeButtonF, fParams);

                    AnswerTextView judgeButtonT = new AnswerTextView(getContext());
                    judgeButtonT.setGravity(Gravity.CENTER);
                    judgeButtonT.setBackgroundResource(R.drawable.videolive_vertical_right_normal);
                    judgeButtonT.setIndex(1);
                    judgeButtonT.setName(tOrFOptions[1]);
                    // Each judge listener receives the clicked button first and the other button
                    // second.
                    judgeButtonF.setOnClickListener(new PortraitJudgeClickListener(this, judgeButtonF, judgeButtonT));
                    judgeButtonT.setOnClickListener(new PortraitJudgeInvertedClickListener(this, judgeButtonT, judgeButtonF));

                    GridLayout.LayoutParams tParams = new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(1));
                    tParams.width = DeviceUtils.dip2px(getContext(), 39);
                    tParams.height = DeviceUtils.dip2px(getContext(), 39);
                    tParams.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
                    tOrFContainer.addView(judgeButtonT, tParams);

                    break;
                case 2:
                    singleChoiceContainer.setVisibility(View.VISIBLE);
                    multipleChoiceContainer.setVisibility(View.GONE);
                    tOrFContainer.setVisibility(View.GONE);
                    // One button per option, realnumber in all, labelled from letters by index.
                    for (int i = 0; i < question.data.realnumber; i++) {
                        AnswerTextView optionButton = new AnswerTextView(getContext());
                        optionButton.setText(letters[i]);
                        // Size is set in raw pixels from dip2px, so the system font scale is not
                        // applied.
                        optionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(getContext(), 14));
                        optionButton.setTextColor(Color.parseColor("#131313"));
                        optionButton.setGravity(Gravity.CENTER);
                        optionButton.setBackgroundResource(R.drawable.bg_answerbutton_normal_port);
                        optionButton.setIndex(i);
                        optionButton.setName(letters[i]);
                        optionButton.setOnClickListener(new PortraitSingleChoiceListener(this));
                        // Buttons fill the grid row by row, four per row. For example, i = 5 gives
                        // row 5 / 4 = 1 and column 5 % 4 = 1, the second cell of the second row.
                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(i / 4), GridLayout.spec(i % 4));
                        int margin = DeviceUtils.dip2px(getContext(), 12);
                        layoutParams.width = DeviceUtils.dip2px(getContext(), 39);
                        layoutParams.height = DeviceUtils.dip2px(getContext(), 39);
                        layoutParams.setMargins(margin, margin, margin, margin);
                        singleChoiceContainer.addView(optionButton, layoutParams);
                    }
                    break;
                case 3:
                    singleChoiceContainer.setVisibility(View.GONE);
                    multipleChoiceContainer.setVisibility(View.VISIBLE);
                    tOrFContainer.setVisibility(View.GONE);
                    // Same grid of lettered buttons as type 2, but in the multiple-choice grid
                    // with PortraitMultiChoiceListener.
                    for (int i = 0; i < question.data.realnumber; i++) {
                        AnswerTextView optionButton = new AnswerTextView(getContext());
                        optionButton.setText(letters[i]);
                        optionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dip2px(getContext(), 14));
                        optionButton.setTextColor(Color.parseColor("#131313"));
                        optionButton.setGravity(Gravity.CENTER);
                        optionButton.setBackgroundResource(R.drawable.bg_answerbutton_normal_port);
                        optionButton.setIndex(i);
                        optionButton.setName(letters[i]);
                        optionButton.setOnClickListener(new PortraitMultiChoiceListener(this));
                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(i / 4), GridLayout.spec(i % 4));
                        int margin = DeviceUtils.dip2px(getContext(), 12);
                        layoutParams.width = DeviceUtils.dip2px(getContext(), 39);
                        layoutParams.height = DeviceUtils.dip2px(getContext(), 39);
                        layoutParams.setMargins(margin, margin, margin, margin);
                        multipleChoiceContainer.addView(optionButton, layoutParams);
                    }
                    break;
            }
        }
    }

    public void setOnAnswerFinishListener(AnswerFinishListener onAnswerFinishListener) {
        this.onAnswerFinishListener = onAnswerFinishListener;
    }

    private void initViews() {
        // With this as root, the inflated content is attached and this RelativeLayout is returned,
        // so the lookups search it.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_answer_portrait, this);
        singleChoiceContainer = (GridLayout) relativeLayout.findViewById(R.id.singleChooseAnswer);
        multipleChoiceContainer = (GridLayout) relativeLayout.findViewById(R.id.multipleChooseAnswer);
        tOrFContainer = (GridLayout) relativeLayout.findViewById(R.id.TorFAnswer);


        submitButton = (Button) relativeLayout.findViewById(R.id.btAnswerSubmit);
        // Looked up here in the constructor, so updateOptions can disable it on every rebuild.
        submitButton.setOnClickListener(new VerticalSubmitListener(this));
    }


}
