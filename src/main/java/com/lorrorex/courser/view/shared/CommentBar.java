/*
 * Horizontal row of four buttons, total, good, middle and bad, for the comment categories. Each
 * constructor inflates view_shared_commentbar into this layout and wires the buttons. A click
 * highlights that button and passes its CommentType to the listener. Counts are plain fields and
 * appear only when updateCountTexts is called. Highlighting resets all four buttons, then styles
 * the chosen one.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.CommentType;

/**
 * This bar is a horizontal bar shown in comment module, we use it to show all-good-middle-bad comments.
 */
public class CommentBar extends LinearLayout implements View.OnClickListener {

    /**
     * How to react on button selected.
     */
    public interface OnCommentSelectedListener {

        /**
         * Specified button has been selected.
         *
         * @param type button type
         */
        void onCommentSelected(CommentType type);
    }

    // NON XML ATTRIBUTES ------>
    public int allCount, goodCount, midCount, badCount;
    // <------ NON XML ATTRIBUTES
    // XML ATTRIBUTES ---------->
    private Button totalButton, goodButton, midButton, badButton;
    // <----------- XML ATTRIBUTES
    // INTERNAL VALUES ---------->
    private OnCommentSelectedListener selectedListener;
    // <---------- INTERNAL VALUES

    public CommentBar(Context context) {
        // Inflating in every constructor means the buttons exist straight after construction,
        // whether the bar is created in code or from XML.
        super(context);
        bindViews();
    }

    public CommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public CommentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    /**
     * The count setters only store values. updateCountTexts must be called to show them.
     */
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setMidCount(int midCount) {
        this.midCount = midCount;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    private void bindViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_shared_commentbar, this);
        totalButton = (Button) findViewById(R.id.commentbar_total);
        goodButton = (Button) findViewById(R.id.commentbar_good);
        midButton = (Button) findViewById(R.id.commentbar_middle);
        badButton = (Button) findViewById(R.id.commentbar_bad);
        totalButton.setOnClickListener(this);
        goodButton.setOnClickListener(this);
        midButton.setOnClickListener(this);
        badButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing, not even highlight the button.
        if (selectedListener != null) {
            CommentType type;
            switch (v.getId()) {
                // default comes before Total and has no statements, so an unknown id falls through
                // and is treated as Total.
                default:
                case R.id.commentbar_total:
                    type = CommentType.Total;
                    break;
                case R.id.commentbar_good:
                    type = CommentType.Good;
                    break;
                case R.id.commentbar_middle:
                    type = CommentType.Middle;
                    break;
                case R.id.commentbar_bad:
                    type = CommentType.Bad;
                    break;
            }
            // The button is highlighted before the listener is told, so the new selection is
            // already drawn when the callback runs.
            setSelectView(type);
            selectedListener.onCommentSelected(type);
        }
    }

    /**
     * Specified a listener to react on button selected.
     *
     * @param listener listener
     */
    public void setCommentSelectedListener(OnCommentSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void resetButtonStyles(){
        // getColor returns a colour value, not a resource id, despite the variable name.
        int normalRes = getResources().getColor(R.color.course_comment_commentbar_normal);
        totalButton.setBackgroundResource(R.drawable.btn_commentbar_selector);
        goodButton.setBackgroundResource(R.drawable.btn_commentbar_selector);
        midButton.setBackgroundResource(R.drawable.btn_commentbar_selector);
        badButton.setBackgroundResource(R.drawable.btn_commentbar_selector);
        totalButton.setTextColor(normalRes);
        goodButton.setTextColor(normalRes);
        midButton.setTextColor(normalRes);
        badButton.setTextColor(normalRes);
    }

    /**
     * Show count texts on comment bar.
     */
    public void updateCountTexts() {
        // A negative count leaves that button's previous text unchanged. Counts default to 0, so
        // without the setters the labels read 全部0 and so on. An allCount of 12 gives 全部12.
        if (allCount >= 0)
            totalButton.setText("全部" + allCount);
        if (goodCount >= 0)
            goodButton.setText("好评" + goodCount);
        if (midCount >= 0)
            midButton.setText("中评" + midCount);
        if (badCount >= 0)
            badButton.setText("差评" + badCount);
    }

    /**
     * Set selected when user pressed.
     *
     * @param type button type
     */
    public void setSelectView(CommentType type) {
        // Resetting first keeps exactly one button highlighted.
        resetButtonStyles();
        int selectedRes = getResources().getColor(R.color.course_comment_commentbar_press);
        switch (type){
            // Types other than the four listed are styled as Total. A null type throws
            // NullPointerException at the switch.
            default:
            case Total:
                totalButton.setBackgroundResource(R.drawable.view_commentbar_blue_bg);
                totalButton.setTextColor(selectedRes);
                break;
            case Good:
                goodButton.setBackgroundResource(R.drawable.view_commentbar_blue_bg);
                goodButton.setTextColor(selectedRes);
                break;
            case Middle:
                midButton.setBackgroundResource(R.drawable.view_commentbar_blue_bg);
                midButton.setTextColor(selectedRes);
                break;
            case Bad:
                badButton.setBackgroundResource(R.drawable.view_commentbar_blue_bg);
                badButton.setTextColor(selectedRes);
                break;
        }
    }
}
