/*
 * Carries an order's values as plain strings, with one getter and setter per field and no parsing
 * or checks, so every field stays null until set. order_no, product, body, order_lefttime and
 * order_status form one group, and realname through pay_at form a second group.
 */
package com.elvolio.wujiesq.pojo;

public class Order {
	/**
	 * These four share one declaration and are all String, so order_lefttime is plain text and any
	 * countdown arithmetic needs the caller to parse it first.
	 */
	private String order_no,product,body,order_lefttime;
	private String order_status;
	// 品牌商品订单核验后返回的订单信息
	private String realname, username, amount, score, online_money, created_at_format, pay_at;
	
	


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

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * amount, score and online_money are strings too, so sums or comparisons need a parse by the
	 * caller, where a null or non-numeric value fails instead of here.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getOnline_money() {
		return online_money;
	}

	public void setOnline_money(String online_money) {
		this.online_money = online_money;
	}

	public String getCreated_at_format() {
		return created_at_format;
	}

	public void setCreated_at_format(String created_at_format) {
		this.created_at_format = created_at_format;
	}

	public String getPay_at() {
		return pay_at;
	}

	public void setPay_at(String pay_at) {
		this.pay_at = pay_at;
	}
}
