/*
 * One live course status option, an integer id and a name, with plain getters and setters.
 */
package com.lorrorex.courser.model.contact;


public class LiveCourseStatus extends ContractBase {
    public int status_id;
    public String status_name;

    public int getStatusId() {
        return status_id;
    }

    public String getStatusName() {
        return status_name;
    }

    public void setStatusId(int status_id) {
        this.status_id = status_id;
    }

    public void setStatusName(String status_name) {
        this.status_name = status_name;
    }
}
