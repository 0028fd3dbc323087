/*
 * Wraps one EvaBean in the isOpenResponse field, with no behaviour.
 */
package com.lorrorex.courser.model.contact;

public class OpenEvaBean {
   public EvaBean isOpenResponse;
}
