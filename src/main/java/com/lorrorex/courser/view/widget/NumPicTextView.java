/*
 * Shows a whole number as a row of digit images, rebuilt from scratch on every call. A plus image
 * follows when the number is over a given cap.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;

public class NumPicTextView extends LinearLayout {

    /**
     * 0 -- 9 及加号对应的 drawable
     */
    public static int[] digitDrawables = { R.drawable.home_studycentre_num_0,
                                           R.drawable.home_studycentre_num_1,
                                           R.drawable.home_studycentre_num_2,
                                           R.drawable.home_studycentre_num_3,
                                           R.drawable.home_studycentre_num_4,
                                           R.drawable.home_studycentre_num_5,
                                           R.drawable.home_studycentre_num_6,
                                           R.drawable.home_studycentre_num_7,
                                           R.drawable.home_studycentre_num_8,
                                           R.drawable.home_studycentre_num_9,
                                           R.drawable.home_studycentre_num_plus,};

    public NumPicTextView(Context context) {
        super(context);
    }

    public NumPicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NumPicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按位用图片显示数字
     * 
     * @param number 需要显示的数字
     */
    public void setNumber(int number) {
        removeAllViews();
        // Digits are taken least significant first, and each is inserted at index 0 so they end up
        // in reading order: 305 adds 5, then 0 before it, then 3, giving 3 0 5. The do-while makes
        // 0 show as one image.
        do {
            int digit = number % 10;
            number = number / 10;
            ImageView imageView = createDigitView(digit);
            addView(imageView, 0);
        } while (number != 0);
    }

    /**
     * A number above the cap shows the cap followed by the plus image, the last entry of
     * digitDrawables. For example, 120 with a cap of 99 shows 9 9 +.
     */
    public void setNumberWithLimit(int number, int uplimit) {
        if (number <= uplimit) {
            setNumber(number);
        } else {
            setNumber(uplimit);
            ImageView imageView = createDigitView(digitDrawables.length - 1);
            addView(imageView);
        }
    }

    /**
     * Returns null for a negative digit. Wrap-content size with zero margins and zero padding
     * keeps the images flush against each other.
     */
    private ImageView createDigitView(int digit) {
        ImageView imageView = null;
        if (digit < 0 || digit > digitDrawables.length) {
            return null;
        }

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = 0;
        params.rightMargin = 0;
        imageView = new ImageView(getContext());
        imageView.setImageResource(digitDrawables[digit]);
        imageView.setLayoutParams(params);
        imageView.setPadding(0, 0, 0, 0);

        return imageView;
    }

}
