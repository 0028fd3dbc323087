/*
 * Event pairing a QuestionInfo with a DynamicHeightImageView; it holds a live view reference, so
 * subscribers receive that same view instance.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.QuestionInfo;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;

public class CropAnswerImageEvent {
    public QuestionInfo info;
    public DynamicHeightImageView myAnswerImage;

    public static CropAnswerImageEvent build(QuestionInfo info, DynamicHeightImageView myAnswerImage) {
        CropAnswerImageEvent event = new CropAnswerImageEvent();
        event.info = info;
        event.myAnswerImage = myAnswerImage;
        return event;
    }
}
