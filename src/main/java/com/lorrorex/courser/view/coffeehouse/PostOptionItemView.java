/*
 * Shows one vote option as a row with text and a check box, and reports each user toggle to an
 * OptionClickListener, which PostOptionView implements. setData binds the option, the row colour,
 * whether changes are allowed and the listener, and updateView copies these into the child views.
 * A tap on the row or on the box ends in one listener call that carries the check box.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.PostOption;

public class PostOptionItemView extends RelativeLayout implements View.OnClickListener {
    private OptionClickListener listener;
    private int backgroundColor;
    private TextView contentText;
    private CheckBox checkBox;
    PostOption option;
    private View contentContainer;
    /**
     * When false, clicks are ignored, and the box is disabled on the next update.
     */
    private boolean enabled = true;

    public PostOptionItemView(Context context) {
        super(context);
    }

    public PostOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        listener = null;
        super.onDetachedFromWindow();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.post_option_content);
        checkBox = (CheckBox) findViewById(R.id.post_option_checkbox);
        contentContainer = findViewById(R.id.post_option_content_container);
        setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    /**
     * 绑定数据
     * 
     * @param option
     * @param backgroundColor
     * @param enable
     * @param listener
     */
    public void setData(PostOption option, int backgroundColor, boolean enable,
            OptionClickListener listener) {
        this.option = option;
        this.backgroundColor = backgroundColor;
        this.listener = listener;
        this.enabled = enable;
        updateView();
    }

    public String getOptionKey() {
        // Gives the option id as text, used as the vote key; it is null only when no option is
        // bound.
        return option == null ? null : String.valueOf(option.option_id);
    }

    private void updateView() {
        // Without an option nothing is rebound. A reused row then keeps its earlier text, colour
        // and check state.
        if (option == null) {
            return;
        }
        contentText.setText(option.option_content);
        contentContainer.setBackgroundColor(backgroundColor);
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
        checkBox.setEnabled(enabled);
        checkBox.setChecked(option.isChecked);
    }

    public CheckBox getOptionCheckBox() {
        return checkBox;
    }

    @Override
    public void onClick(View v) {
        if (!enabled) {
            return;
        }
        // A tap on the box has already toggled it, so only a tap elsewhere on the row flips it
        // here. In both cases the listener then sees the new state.
        switch (v.getId()) {
        case R.id.post_option_checkbox:
            break;
        default:
            checkBox.setChecked(!checkBox.isChecked());
            break;
        }

        if (listener != null) {
            // The box is passed instead of the row, so the receiver can tell which option changed
            // by comparing check boxes.
            listener.onOptionClick(checkBox);
        }
    }

    public interface OptionClickListener {
        void onOptionClick(View prevActionPostion);
    }

}
