/*
 * Declares no fields or methods, so it holds only what ContractBase provides.
 */
package com.lorrorex.courser.model.contact;


public class PostShareInfo extends ContractBase {
}
