/*
 * Carries only the common status and error fields it inherits.
 */
package com.lorrorex.courser.model.contact;


public class CheckAuthData extends ContractBase {
}
