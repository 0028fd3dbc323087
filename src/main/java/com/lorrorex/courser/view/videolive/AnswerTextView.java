package com.lorrorex.courser.view.videolive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One answer button of a live question: its position, whether it is chosen and the option value
 * (its name) it submits.
 */
public class AnswerTextView extends TextView {
    boolean chosen;
    String optionValue = "";
    private int index;

    public AnswerTextView(Context context) {
        super(context);
    }

    public AnswerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The option value submitted when this button is chosen. */
    public void setName(String name) {
        this.optionValue = name == null ? "" : name;
    }
}
