/*
 * Wraps one topic's details: bought flag, mall id, orign_price and real_price as ints, cover,
 * description, status, title and its course videos.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;
import java.util.List;

public class TopicDetail extends ContractBase {
    public TopicDetailInfo topic_detail;

    public static class TopicDetailInfo implements Serializable {
        public boolean bought;
        public String mall_id;
        public int orign_price;
        public int real_price;
        public ImageInfo topic_cover;
        public String topic_desc;
        public int topic_status;
        public String topic_title;
        public List<Course> videos;
    }
}
