/*
 * Plain data holder for a voucher: its title, description and integer value.
 */
package com.lorrorex.courser.model.contact;


public class VoucherData extends ContractBase {
    public String voucher_desc;
    public String voucher_title;
    public int voucher_value;
}
