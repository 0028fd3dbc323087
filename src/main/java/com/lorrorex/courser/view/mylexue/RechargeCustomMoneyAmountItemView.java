/*
 * A checkable item built on CheckboxBaseItemView whose body is a money input field. setupView
 * inflates the layout, binds the views and calls updateDividers, which this class overrides to set
 * the input hint from the allowed range and clear the field; setAmountRange stores a new range and
 * hint and runs it again. Clicks on the root container toggle the check state after the base class
 * has handled the click, and getMoneyInput reads the typed text as a float.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.shared.CheckboxBaseItemView;
import com.lorrorex.courser.view.widget.EditTextWithDel;

/**
 * 钱包充值的自定义金额Item
 *
 */
public class RechargeCustomMoneyAmountItemView extends CheckboxBaseItemView implements View.OnClickListener {

    /**
     * The input field, found again on each bindViews call.
     */
    private EditTextWithDel moneyInputView;
    
    // 输入的最小值
    private int minAmount;
    // 输入的最大值
    private int maxAmount;
    // 输入提示
    private String hintText;

    /**
     * Each constructor inflates and binds through setupView, so the field is set before any public
     * method runs.
     */
    public RechargeCustomMoneyAmountItemView(Context context) {
        super(context);
        setupView();
    }

    public RechargeCustomMoneyAmountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public RechargeCustomMoneyAmountItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    private void setupView() {
        // 填充视图
        LayoutInflater.from(getContext()).inflate(R.layout.view_recharge_money_custom_amount_itemview, this);
        // 初始化控件引用
        bindViews();
        // 刷新界面显示
        updateDividers();
    }

    /**
     * After inflation from XML, bindViews runs again, re-reading the view references and
     * re-attaching the click listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 初始化控件引用
        bindViews();
    }

    /**
     * Returns the same field that the other methods here read and write.
     */
    public EditText getMoneyEditText() {
        return moneyInputView;
    }
    
    /**
     * 设置钱包充值金额的输入框中显示的数值
     * 
     * @param amount
     */
    public void setMoneyAmountInput(int amount) {
        // Writes the amount and moves the cursor after its last digit, e.g. 200 places it at index
        // 3.
        moneyInputView.setText(String.valueOf(amount));
        moneyInputView.setSelection(String.valueOf(amount).length());
    }
    
    /**
     * 获取输入框中的钱数
     * 
     * @return
     */
    public float getMoneyInput() {
        // Empty or non-numeric text makes parseFloat throw, so the result stays 0; e.g. "12.5"
        // gives 12.5 and "" gives 0.
        float input = 0;
        try {
            input = Float.parseFloat(moneyInputView.getText().toString());
        } catch (Exception e) { }
        return input;
    }
    
    /**
     * The cursor is shown only while the field has focus.
     */
    public void setFocus(boolean focus) {
        if (focus) {
            moneyInputView.requestFocus();
            moneyInputView.setCursorVisible(true);
        } else {
            moneyInputView.clearFocus();
            moneyInputView.setCursorVisible(false);
        }
    }
    
    /**
     * 设置输入范围
     * 
     * @param min
     * @param max
     * @param hint
     */
    public void setAmountRange(int min, int max, String hint) {
        // Every call empties the field, since updateDividers clears the entered text.
        minAmount = min;
        maxAmount = max;
        hintText = hint;
        updateDividers();
    }
    
    @Override
    protected void updateDividers() {
        super.updateDividers();

        // A hint is set only when min is below max: (10, 500, null) formats the tip resource with
        // 10 and 500, a non-null hint is used as given, and equal or reversed bounds leave the
        // hint empty.
        if (minAmount < maxAmount) {
            moneyInputView.setHint(hintText != null ? hintText : //
                    String.format(getContext().getResources().getString(R.string.pay_custom_input_tip), minAmount, maxAmount));
        } else {
            moneyInputView.setHint("");
        }
        
        // Runs on each call, so any typed amount is lost whenever the range is set.
        moneyInputView.setText("");
    }
    
    @Override
    protected void bindViews() {
        super.bindViews();
        moneyInputView = (EditTextWithDel) findViewById(R.id.recharge_money_amount_input);
        // 取消显示删除按钮
        moneyInputView.setDrawable(0);
        // The root container sends its clicks to onClick here.
        findViewById(R.id.recharge_money_amount_root_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; then a click on the root or on the input toggles
        // the checked state, and any other id is ignored.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.recharge_money_amount_root_container: {
                toggleCheck();
                break;
            }

            case R.id.recharge_money_amount_input: {
                toggleCheck();
                break;
            }

            default:
                break;
        }
    }

}
