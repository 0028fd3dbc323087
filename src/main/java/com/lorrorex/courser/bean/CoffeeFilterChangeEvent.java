/*
 * Event carrying the key of the filter that is now current.
 */
package com.lorrorex.courser.bean;


public class CoffeeFilterChangeEvent {
    public String currentFilterKey;
}
