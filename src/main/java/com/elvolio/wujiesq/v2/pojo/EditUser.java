/*
 * Carries a user's editable profile fields as raw values. Every field is a String except industry,
 * which is a list of strings. Setters store exactly what they receive, with no checks or
 * conversion, and getters return it unchanged.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.util.List;

public class EditUser {

	private String activity_remind;
	private String avatar;
	private String birth;
	private String diploma;
	private String earning;
	private String gender;
	private List<String> industry;
	private String invest_intention;
	/**
	 * Kept as strings with no check that the minimum does not exceed the maximum.
	 */
	private String investment_max;
	private String investment_min;
	private String nickname;
	private String other_demand;
	private String profession;
	private String realname;
	private String sign;
	private String tel;
	private String uid;
	private String zone_id;

	public String getActivity_remind() {
		return activity_remind;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBirth() {
		return birth;
	}

	public String getDiploma() {
		return diploma;
	}

	public String getEarning() {
		return earning;
	}

	public String getGender() {
		return gender;
	}

	/**
	 * Returns the same list instance passed to setIndustry, so changes made through either
	 * reference are visible in both.
	 */
	public List<String> getIndustry() {
		return industry;
	}

	public String getInvest_intention() {
		return invest_intention;
	}

	public String getInvestment_max() {
		return investment_max;
	}

	public String getInvestment_min() {
		return investment_min;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOther_demand() {
		return other_demand;
	}

	public String getProfession() {
		return profession;
	}

	public String getRealname() {
		return realname;
	}

	public String getSign() {
		return sign;
	}

	public String getTel() {
		return tel;
	}

	public String getUid() {
		return uid;
	}

	public String getZone_id() {
		return zone_id;
	}

	public void setActivity_remind(String activity_remind) {
		this.activity_remind = activity_remind;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setDiploma(String diploma) {
		this.diploma = diploma;
	}

	public void setEarning(String earning) {
		this.earning = earning;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * Stores the caller's list reference rather than a copy.
	 */
	public void setIndustry(List<String> industry) {
		this.industry = industry;
	}

	public void setInvest_intention(String invest_intention) {
		this.invest_intention = invest_intention;
	}

	public void setInvestment_max(String investment_max) {
		this.investment_max = investment_max;
	}

	public void setInvestment_min(String investment_min) {
		this.investment_min = investment_min;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOther_demand(String other_demand) {
		this.other_demand = other_demand;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

}
