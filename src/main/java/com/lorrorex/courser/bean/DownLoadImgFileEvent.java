/*
 * Holds one boxed Boolean, so the field can also be null, which is its default.
 */
package com.lorrorex.courser.bean;


public class DownLoadImgFileEvent {
    public Boolean bool;
}
