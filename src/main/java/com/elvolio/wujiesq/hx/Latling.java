/*
 * Holds an address, its country, province and city, and coordinates.
 */
package com.elvolio.wujiesq.hx;

public class Latling {
	public String addr;
	public String country;
	public String province;

	public String city;
	public double lon;
	public double lat;
}
