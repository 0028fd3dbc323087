/*
 * Describes a topic point with its name and its sub-points; pointId is a nullable Integer, while
 * each SubPoint id is a plain int.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;
import java.util.List;

public class SpecialTopic extends ContractBase {
    public Integer pointId;
    public String pointName;
    public List<SubPoint> subPointList;

    public static class SubPoint implements Serializable {
        public String subPointName;
        public int subPointId;
    }
}
