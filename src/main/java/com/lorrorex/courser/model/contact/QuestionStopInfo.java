/*
 * Declares no fields of its own, so instances carry only what ContractBase provides.
 */
package com.lorrorex.courser.model.contact;


public class QuestionStopInfo extends ContractBase {
}
