/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.lorrorex.courser.bean;


public class VisibleHideEvent {
}
