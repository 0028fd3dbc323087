/*
 * Describes one ticket: balance, description, name, type code and URL.
 */
package com.lorrorex.courser.model.contact;


public class Ticket extends ContractBase {
    public int ticket_balance;
    public String ticket_description;
    public String ticket_name;
    public int ticket_type;
    public String url;
}
