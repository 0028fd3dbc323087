/*
 * Updates the post input box as the user types. onTextChanged switches the send button, delete
 * button, support area and count background between the empty and the non-empty look.
 * afterTextChanged shows how many characters remain and adjusts line spacing once the text wraps.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.DisplayUtils;

class PostInputTextWatcher implements TextWatcher {
    final PostInputBoxView inputBox;

    PostInputTextWatcher(PostInputBoxView inputBox) {
        this.inputBox = inputBox;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            inputBox.supportContainer.setVisibility(View.GONE);
            inputBox.moreContainer.setVisibility(View.GONE);
            inputBox.sendButton.setEnabled(false);
            inputBox.contentDeleteView.setVisibility(View.GONE);
            inputBox.contentCountContainer.setBackgroundResource(R.drawable.btn_grey_bg);
        } else {
            inputBox.supportContainer.setVisibility(View.VISIBLE);
            // The more panel is hidden in both cases, so any edit closes it.
            inputBox.moreContainer.setVisibility(View.GONE);
            inputBox.sendButton.setEnabled(true);
            inputBox.contentDeleteView.setVisibility(View.VISIBLE);
            inputBox.contentCountContainer.setBackgroundResource(R.drawable.btn_grey_stroke);

        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        // The remaining count can go below zero. If maxInputLength were 140, 150 characters would
        // show -10 in red, and 140 characters would show 0 in grey.
        int count = PostInputBoxView.maxInputLength - s.length();
        if (count < 0) {
            inputBox.contentCountText.setTextColor(Color.parseColor("#ff5546"));
        } else {
            inputBox.contentCountText.setTextColor(Color.parseColor("#999999"));
        }
        inputBox.contentCountText.setText(String.valueOf(count));
        // Adds 4 dp of extra spacing between lines at two or more lines, and sets it back to none
        // at one line.
        if (inputBox.inputEditText.getLineCount() > 1) {
            inputBox.inputEditText.setLineSpacing(DisplayUtils.dpToPx(inputBox.getContext(), 4), 1);
        } else {
            inputBox.inputEditText.setLineSpacing(DisplayUtils.dpToPx(inputBox.getContext(), 0), 1);
        }
    }
}
