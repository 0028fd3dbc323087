/*
 * Holds a list of special topics with an overall total.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class TopicList extends ContractBase {
    public List<SpecialTopic> special_topics;
    public int total;
}
