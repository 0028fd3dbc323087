/*
 * Popup notice response: the common response base plus its rpbd body.
 */
package com.lorrorex.courser.business.popup.bean;

import com.lorrorex.courser.model.contact.DataBase;

/**
 * 弹出框通知
 */

public class PopupData extends DataBase {
    public RpbdData rpbd;
}
