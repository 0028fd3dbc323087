/*
 * Lists SpecialTopic points together with one subject id.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class SpecialTopics extends ContractBase {
    public List<SpecialTopic> points;
    public int subject_id;
}
