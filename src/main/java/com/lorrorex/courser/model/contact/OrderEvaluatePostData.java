/*
 * Bundles the content, grade, product id and sid of an order evaluation as public fields.
 */
package com.lorrorex.courser.model.contact;


public class OrderEvaluatePostData extends ContractBase {
    public String content;
    public int grade;
    public int productID;
    public String sid;
}
