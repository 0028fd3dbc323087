package com.lorrorex.courser.model.contact;

/**
 * These are the common response fields. ADData and OpenEvaData extend this class.
 */
public class DataBase {
	
	
	public String msg;//返回的消息
	public long tsrp;//加工数据结束时间
	public long tssr;//请求时间截(R=Request 请求)
	public int rpco;//返回的代码

}
