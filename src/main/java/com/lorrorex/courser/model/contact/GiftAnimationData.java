/*
 * Pairs a product id with an animation time value.
 */
package com.lorrorex.courser.model.contact;


public class GiftAnimationData extends ContractBase {
    public int animationTime;
    public int productId;
}
