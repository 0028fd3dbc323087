/*
 * Describes one share target with two int image values, an enabled flag and a title.
 */
package com.lorrorex.courser.bean;


public class SharedPlatInfo {
    public int disenableImage;
    public boolean enable;
    public int sharedImage;
    public String sharedTitle;
}
