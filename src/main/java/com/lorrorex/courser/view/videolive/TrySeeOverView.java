/*
 * Shows a panel with a tip and up to two purchase buttons, and tells an OnBuyClickListener which
 * button was tapped. setViewType sets the tip and decides whether the year-card button shows.
 * bindOption can then replace the button labels and the tip from a TrySeePreviewOption, so
 * whichever of the two is called last sets the tip.
 */
package com.lorrorex.courser.view.videolive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.TrySeePreviewOption;

public class TrySeeOverView extends LinearLayout implements View.OnClickListener {

    public static final int VIEW_TYPE_COIN = 0x9D;
    public static final int VIEW_TYPE_DIAMOND = 0x11;

    private TextView tipText;
    private Button buyOneButton;// 购买当前课程
    private Button buyYearCardButton;// 购买年卡

    public interface OnBuyClickListener {
        /**
         * Codes handed to onBuyClick: BUY_ONE for the single-course button and BUY_YEAR_CARD for
         * the year-card button.
         */
        final int BUY_ONE = 1;
        final int BUY_YEAR_CARD = 2;

        public void onBuyClick(int buyType);
    }

    private OnBuyClickListener listener;

    /**
     * Both constructors inflate the layout and find the buttons.
     */
    public TrySeeOverView(Context context) {
        super(context);
        initViews();
    }

    public TrySeeOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_try_see_over, this, true);
        tipText = (TextView) v.findViewById(R.id.tv_buy_tips);
        buyOneButton = (Button) v.findViewById(R.id.btn_video_buy_one);
        buyYearCardButton = (Button) v.findViewById(R.id.btn_video_buy_year_card);
        buyOneButton.setOnClickListener(this);
        buyYearCardButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_video_buy_one:
            // With no listener set, taps on either button are ignored.
            if (listener != null) {
                listener.onBuyClick(OnBuyClickListener.BUY_ONE);
            }
            break;
        case R.id.btn_video_buy_year_card:
            if (listener != null) {
                listener.onBuyClick(OnBuyClickListener.BUY_YEAR_CARD);
            }
            break;
        }
    }

    public void bindOption(TrySeePreviewOption option) {
        if (option != null) {
            if (option.forwards != null) {
                // forwards[0] names the single-course button and forwards[1] the year-card button;
                // missing entries keep the labels already there.
                if (option.forwards.size() >= 1) {
                    buyOneButton.setText(option.forwards.get(0).name);
                }
                if (option.forwards.size() >= 2) {
                    buyYearCardButton.setText(option.forwards.get(1).name);
                }
            }

            // An empty or null tip keeps the current tip text.
            if (!TextUtils.isEmpty(option.tip)) {
                tipText.setText(option.tip);
            }
        }
    }

    /**
     * 设置当前View的样式
     * 
     * @param buyType 类型。
     * @see #VIEW_TYPE_COIN
     * @see #VIEW_TYPE_DIAMOND
     */
    public void setViewType(int buyType) {
        // Coin hides the year-card button and diamond shows it; any other value changes neither
        // the tip nor the buttons.
        if (buyType == VIEW_TYPE_COIN) {
            tipText.setText(R.string.tips_video_try_see_coin);
            buyYearCardButton.setVisibility(View.GONE);
        } else if (buyType == VIEW_TYPE_DIAMOND) {
            tipText.setText(R.string.tips_video_try_see_diamond);
            buyYearCardButton.setVisibility(View.VISIBLE);
        }
    }

    public void setOnBtnClickListener(OnBuyClickListener listener) {
        this.listener = listener;
    }
}
