/*
 * Event carrying one int vid, set directly since it has no builder.
 */
package com.lorrorex.courser.bean;


public class DeleteCourserEvent {
    public int vid;
}
