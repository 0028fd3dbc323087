/*
 * Marker event with no fields; its type alone is the message.
 */
package com.lorrorex.courser.bean;


public class AccountForbiddenEvent {
}
