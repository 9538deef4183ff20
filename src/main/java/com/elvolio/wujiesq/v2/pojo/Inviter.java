/*
 * Describes an inviter contact and derives two display values from the stored fields. getName
 * chooses between real name and nickname using a flag. getPinyin turns the nickname into a sort
 * key, grouping keys that do not start with A–Z under "#", and caches it in the pinyin field.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.text.TextUtils;

import com.elvolio.wujiesq.util.PinYinUtil;

public class Inviter {

	private String avatar;
	private String city;
	private String gender;
	private String id;
	// 1: 公开真实姓名
	private String is_public_realname;

	private String nickname;
	private String phone;
	private String pinyin;
	private String realname;
	private String role;
	private String[] tags;

	public String getAvatar() {
		return avatar;
	}

	public String getCity() {
		return city;
	}

	public String getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public String getIs_public_realname() {
		return is_public_realname;
	}

	/**
	 * 公开真实姓名时返回真实姓名, 否则返回昵称
	 */
	public String getName() {
		// Only the exact string "1" exposes the real name. Any other value, including null, falls
		// back to the nickname.
		if ("1".equals(is_public_realname)) {
			return realname;
		} else {
			return nickname;
		}
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * A non-empty pinyin, whether set directly or computed earlier, is returned without
	 * recomputation.
	 */
	public String getPinyin() {
		if (TextUtils.isEmpty(pinyin)) {
			if (TextUtils.isEmpty(nickname)) {
				// An empty nickname sorts under "#" on its own.
				pinyin = "#";
				return pinyin;
			} else {
				// The result of PinYinUtil is stored in the cache before the prefix check, so the
				// cache always holds the final key.
				pinyin = PinYinUtil.getPinyin(nickname);
				// 非大写字母开头的归到 # 下
				if (pinyin.charAt(0) < 'A' || pinyin.charAt(0) > 'Z') {
					// Keys starting with a lowercase letter, a digit or any other non A–Z
					// character get "#" in front. For example, "abc" becomes "#abc".
					pinyin = "#" + pinyin;
				}
			}
		}
		return pinyin;
	}

	public String getRealname() {
		return realname;
	}

	public String getRole() {
		return role;
	}

	public String[] getTags() {
		return tags;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_public_realname(String is_public_realname) {
		this.is_public_realname = is_public_realname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

}
