/*
 * Holds a session id string.
 */
package com.lorrorex.courser.model.contact;


public class SessionInfo extends ContractBase {
    public String session_id;
}
