/*
 * Extends HelpFeedbackObject with a body whose basis_type_list holds FeedBackTypeTag groups, each
 * with its own tag list.
 */
package com.lorrorex.courser.model.contact;

import com.lorrorex.courser.model.contact.FeedBackTypeTagBean.FeedBackTypeTag;
import java.io.Serializable;
import java.util.List;

public class FeedBackTypeTagData extends HelpFeedbackObject {
    public BodyInfo body;

    public static class BodyInfo implements Serializable {
        public List<FeedBackTypeTagBean.FeedBackTypeTag> basis_type_list;
    }
}
