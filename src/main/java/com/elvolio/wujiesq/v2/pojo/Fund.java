/*
 * Holds one fund entry as plain values. Only status is a primitive, so it reads 0 until set, while
 * every unset String field reads null.
 */
package com.elvolio.wujiesq.v2.pojo;

public class Fund {

	private String code;
	private String expire_time;
	private String fund;
	private String id;
	private String name;
	private String serial_no;
	/**
	 * An int, so a missing value cannot be told apart from 0.
	 */
	private int status;
	private String title;

	public String getCode() {
		return code;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public String getFund() {
		return fund;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public void setFund(String fund) {
		this.fund = fund;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
