/*
 * Extends DataBase with a list of service tags, each a FeedBackTypeTagBean.FeedBackTag.
 */
package com.lorrorex.courser.model.contact;

import com.lorrorex.courser.view.course.feedback.FeedBackTag;
import java.util.List;

public class HelpFeedbackObject extends DataBase {
    public List<FeedBackTypeTagBean.FeedBackTag> service_tag;
}
