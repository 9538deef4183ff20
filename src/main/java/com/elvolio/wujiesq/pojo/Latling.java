/*
 * Holds one position as public lat and lon doubles, read and written directly.
 */
package com.elvolio.wujiesq.pojo;

public class Latling {
	public double	lat;	// 纬度
	public double 	lon;	// 经度

}
