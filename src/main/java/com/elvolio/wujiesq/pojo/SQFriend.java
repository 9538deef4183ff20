/*
 * Pairs a list of UserInfor with a count kept as a string; nothing here ties count to the list's
 * size.
 */
package com.elvolio.wujiesq.pojo;

import java.util.List;

public class SQFriend {
	private String count;
	private List<UserInfor> userlist;

	public List<UserInfor> getUserlist() {
		return userlist;
	}

	public void setUserlist(List<UserInfor> userlist) {
		this.userlist = userlist;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
