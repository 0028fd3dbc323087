package com.lorrorex.courser.model.contact;

public class MyAddressInfo extends ContractBase {

	public int address_id;
	public String name;
	public String mobile;
	public String parent_mobile;
	public String province;
	public String city;
	public String area;
	public String post_code;
	public String address;
	public int is_default;//1为默认地址
	

    /**
     * True only when is_default is exactly 1; zero or any other value, such as 2, reads as not
     * default.
     */
    public boolean isDetault(){
        return is_default == 1;
    }
}
