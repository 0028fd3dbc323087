/*
 * Empty marker class with no fields, so its type alone carries the signal.
 */
package com.lorrorex.courser.bean;


public class GuideShow {
}
