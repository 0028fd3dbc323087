/*
 * Holds the popup entries and the server data version, dver.
 */
package com.lorrorex.courser.business.popup.bean;

import java.util.List;

public class RpbdData {
    public List<Data> data;
    public long dver; // 数据版本号
}
