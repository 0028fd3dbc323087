/*
 * No fields or methods: receiving an instance is the only information it gives.
 */
package com.lorrorex.courser.bean;


public class MyPostNullEvent {
}
