/*
 * Holds one SubjectFilterData in a public field that callers assign directly.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.business.home.bean.SubjectFilterData;

public class LoadSubjectFilterEvent {
    public SubjectFilterData mSubjectFilterData;
}
