/*
 * Result popup content that inflates its layout and shows one of two drawables, depending on
 * whether an answer was right. The hosting dialog is handed in through setParentDialog. The result
 * image's click listener is constructed with this view.
 */
package com.lorrorex.courser.view.videolive;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.umeng.socialize.media.UMImage;

public class AnswerFinishView extends LinearLayout {

    public AnswerFinishView(Context context) {
        super(context);
        initView();
    }

    public AnswerFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnswerFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private UMImage umImage;

    private void initView() {
        // Inflation must come before findViewById, since imgResult lives in the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view__answer_finish_view, this);
        resultImage = (ImageView) findViewById(R.id.imgResult);
        resultImage.setOnClickListener(new ResultImageClickListener(this));
    }

    ImageView resultImage;
    Dialog parentDialog;

    public void setParentDialog(Dialog dialog) {
        this.parentDialog = dialog;
    }

    /**
     * true shows the answer-right drawable; false shows the answer-error one.
     */
    public void setData(boolean isRight) {
        if (isRight) {
            resultImage.setImageResource(R.drawable.videolive_answerright_popup);
        } else {
            resultImage.setImageResource(R.drawable.videolive_answererror_popup);
        }
    }
}
