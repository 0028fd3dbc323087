/*
 * Holds only a public int videoId, which stays 0 unless a caller assigns it.
 */
package com.lorrorex.courser.bean;


public class DeletePriceContainerEvent {
    public int videoId;
}
