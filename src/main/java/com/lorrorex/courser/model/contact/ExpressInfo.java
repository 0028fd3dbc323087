/*
 * Shipment details: company, outgoing express id and express price as an int.
 */
package com.lorrorex.courser.model.contact;


public class ExpressInfo extends ContractBase {
    public String company;
    public String express_out_id;
    public int express_price;
}
