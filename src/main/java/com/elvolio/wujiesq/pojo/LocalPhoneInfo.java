/*
 * Carries one record made of the string fields id, connectername, connectphome, tou and relation,
 * plus a Bitmap in connecttou. Every field is set and read through a plain getter and setter with
 * no checks, and stays null until set.
 */
package com.elvolio.wujiesq.pojo;

import android.graphics.Bitmap;

/**
 * 获取通讯录内容
 * 
 */

public class LocalPhoneInfo {
	private String id;
	private String connectername;
	private String connectphome;
	/**
	 * The only non-string field; it holds a decoded Bitmap, so each record kept alive keeps that
	 * image's pixel data in memory as well.
	 */
	private Bitmap connecttou;
	private String tou;
	private String relation;
	
	public String getTou() {
		return tou;
	}
	public void setTou(String tou) {
		this.tou = tou;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getConnectername() {
		return connectername;
	}
	public String getConnectphome() {
		return connectphome;
	}
	public Bitmap getConnecttou() {
		return connecttou;
	}
	public String getRelation() {
		return relation;
	}
	public void setConnectername(String connectername) {
		this.connectername = connectername;
	}
	public void setConnectphome(String connectphome) {
		this.connectphome = connectphome;
	}
	public void setConnecttou(Bitmap connecttou) {
		this.connecttou = connecttou;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}
	

}
