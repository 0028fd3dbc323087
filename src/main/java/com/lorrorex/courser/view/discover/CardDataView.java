/*
 * Shows one discover card: an icon loaded through ImageRender, a title and a description from
 * CardData, one of two dividers, and an optional new-message badge. setIsPublicCafeHouse sets the
 * flag that updateIndicator reads, so it has to be called first, or the badge stays hidden.
 * updateIndicator sizes the badge by how many characters its count text needs.
 */
package com.lorrorex.courser.view.discover;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.CardData;
import com.lorrorex.courser.util.ImageRender;

public class CardDataView extends RelativeLayout {

    private ImageView icon;

    private TextView title;

    private TextView content;

    private View longDivider;

    private View shortDivider;

    private View indicatorContainer;

    private TextView indicatorNum;

    private CardData cardData;

    /**
     * Gate for the badge; it starts false, so updateIndicator hides the badge until
     * setIsPublicCafeHouse(true) is called.
     */
    private boolean publicCafeHouse;

    public CardDataView(Context context) {
        super(context);
    }

    public CardDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Views are looked up here, so setData and the divider and badge methods need an instance
     * inflated from layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        icon = (ImageView) findViewById(R.id.carddataview_discover_icon);
        title = (TextView) findViewById(R.id.carddataview_discover_title);
        content = (TextView) findViewById(R.id.carddataview_discover_content);
        longDivider = findViewById(R.id.long_divider);
        shortDivider = findViewById(R.id.short_divider);
        indicatorContainer = findViewById(R.id.new_post_message_indicator_container);
        indicatorNum = (TextView) findViewById(R.id.new_post_message_indicator_num);
    }

    public void setData(CardData cardData) {
        this.cardData = cardData;
        updateView();
    }

    /**
     * Exactly one divider is visible at a time: true shows the long one, false the short one.
     */
    public void setShowLongDivider(boolean show) {
        longDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        shortDivider.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void updateView() {
        if (cardData != null) {
            // A card without an icon passes a null URL together with the fallback drawable
            // resource.
            ImageRender.getInstance().setImage(icon, cardData.getCardIcon() == null ? null : cardData.getCardIcon().url,
                    R.drawable.discovery_coffee_icon);
            title.setText(cardData.getCardName());
            content.setText(cardData.getCardDescription());
        }
    }

    /**
     * 只有公共咖啡馆显示新消息角标
     */
    public void setIsPublicCafeHouse(boolean isPublicCafeHouse) {
        this.publicCafeHouse = isPublicCafeHouse;
        // The badge is made INVISIBLE rather than GONE, so it keeps its space in the layout and
        // the card does not shift when it hides.
        if (indicatorContainer != null) {
            indicatorContainer.setVisibility(publicCafeHouse ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The badge appears only when the card is a public cafe house, needIndicator is true and count
     * is positive; a count of zero or below hides it.
     */
    public void updateIndicator(boolean needIndicator, int count) {
        if (publicCafeHouse) {
            if (needIndicator && count > 0) {
                indicatorContainer.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in the text, so 150 shows "99+".
                if (count > 99) {
                    indicatorNum.setText("99+");
                } else {
                    indicatorNum.setText(count + "");
                }
                Resources res = getResources();
                int oneDigitWidth = res.getDimensionPixelSize(R.dimen.view_shared_tabbar_indicator_one_digit_width);
                int twoDigitWidth = res.getDimensionPixelSize(R.dimen.view_shared_tabbar_indicator_two_digit_width);
                int threeDigitWidth = res
                        .getDimensionPixelSize(R.dimen.view_shared_tabbar_indicator_three_digit_width);
                int height = res.getDimensionPixelSize(R.dimen.view_shared_tabbar_indicator_height);
                // Calculate width
                int indicatorWidth;
                // Width follows the shown text: 7 uses the one-digit width, 42 the two-digit
                // width, and 150 (shown as "99+") the three-digit width, while the height is the
                // same in every case.
                if (count < 10) {
                    indicatorWidth = oneDigitWidth;
                } else if (count >= 0 && count <= 99) {
                    indicatorWidth = twoDigitWidth;
                } else {
                    indicatorWidth = threeDigitWidth;
                }

                ViewGroup.LayoutParams params = indicatorContainer.getLayoutParams();
                params.width = indicatorWidth;
                params.height = height;
                indicatorContainer.setLayoutParams(params);
            } else {
                indicatorContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            indicatorContainer.setVisibility(View.INVISIBLE);
        }
    }
}
