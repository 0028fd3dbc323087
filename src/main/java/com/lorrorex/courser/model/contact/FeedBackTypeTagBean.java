/*
 * Namespace for two serializable nested types: a feedback tag with an id and title, and a type
 * that groups a list of such tags.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;
import java.util.List;

public class FeedBackTypeTagBean extends ContractBase {

    public static class FeedBackTag implements Serializable {
        public int tag_id;
        public String title;
    }

    public static class FeedBackTypeTag implements Serializable {
        public List<FeedBackTag> tag_list;
    }
}
