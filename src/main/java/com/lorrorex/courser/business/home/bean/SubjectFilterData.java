/*
 * Course filter options from the server: phases, sorts and video types each carry a display name
 * and a list of FilterItem options, while specialTopic carries a name and a list of SpecialTopics.
 * The nested groups and FilterItem implement Serializable; the outer SubjectFilterData does not.
 */
package com.lorrorex.courser.business.home.bean;

import com.lorrorex.courser.model.contact.SpecialTopics;
import java.io.Serializable;
import java.util.List;

public class SubjectFilterData {
    public Phases phases;
    public Sorts sorts;
    public SpecialTopicInfo specialTopic;
    public VideoTypes video_types;

    /**
     * Each option pairs a display name with an integer type code.
     */
    public static class FilterItem implements Serializable {
        public String name;
        public int type;
    }

    public static class Phases implements Serializable {
        public String name;
        public List<FilterItem> phasesList;
    }

    public static class Sorts implements Serializable {
        public String name;
        public List<FilterItem> sortsList;
    }

    public static class SpecialTopicInfo implements Serializable {
        public String name;
        public List<SpecialTopics> point_list;
    }

    public static class VideoTypes implements Serializable {
        public String name;
        public List<FilterItem> typesList;
    }
}
