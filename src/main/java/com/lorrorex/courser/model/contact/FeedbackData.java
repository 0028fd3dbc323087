/*
 * Feedback submission: contact, suggestion text, an int type and attached images.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class FeedbackData extends ContractBase {
    public String contact;
    public List<ImageInfo> images_url;
    public String suggest;
    public int type;
}
