package com.elvolio.wujiesq.pojo;

/**
 * Sizes are raw long values; no unit conversion happens here.
 */
public class RoomSizeInfo {
	public long freesize;	// 可用内存大小
	public long worksize; 	// 工作大小
	public long totalsize;	// 总大小
}
