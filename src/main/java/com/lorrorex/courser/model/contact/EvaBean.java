/*
 * Plain holder of six public fields with no behaviour of its own.
 */
package com.lorrorex.courser.model.contact;

public class EvaBean
{
	public String icon;
	public String pnm;
	public String head;
	public int io;
	public String url;
	public String comment;
}
