package com.elvolio.wujiesq.pojo;

public class Order {
	/**
	 * All order fields, including order_lefttime, stay as raw strings; nothing here parses or
	 * validates them.
	 */
	private String order_no,product,body,order_lefttime;
	private String order_status;
	
	


	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_lefttime() {
		
		return order_lefttime;
	}

	public void setOrder_lefttime(String order_lefttime) {
		this.order_lefttime = order_lefttime;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
	

}
