/*
 * Check-in record of a day string and a nullable line sign.
 */
package com.lorrorex.courser.model.contact;


public class CheckInData extends ContractBase {
    public String day;
    public Integer line_sign;

    public String getDay() {
        return day;
    }

    /**
     * A null line_sign reads as 0, where unboxing it directly would throw NullPointerException.
     */
    public int getLineSign() {
        return line_sign == null ? 0 : line_sign;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setLineSign(Integer line_sign) {
        this.line_sign = line_sign;
    }
}
