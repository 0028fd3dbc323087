/*
 * Adds no fields to ContractBase, so instances carry only the inherited state.
 */
package com.lorrorex.courser.model.contact;


public class RealVideoInfo extends ContractBase {
}
