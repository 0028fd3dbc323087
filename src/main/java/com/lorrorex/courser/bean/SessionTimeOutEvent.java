/*
 * Empty type whose class name is all it conveys.
 */
package com.lorrorex.courser.bean;


public class SessionTimeOutEvent {
}
