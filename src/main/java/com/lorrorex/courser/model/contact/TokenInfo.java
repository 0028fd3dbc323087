/*
 * Holds a single token string.
 */
package com.lorrorex.courser.model.contact;


public class TokenInfo extends ContractBase {
    public String token;
}
