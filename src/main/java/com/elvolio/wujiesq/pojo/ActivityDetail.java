/*
 * Serializable holder that pairs one Activitys entry (self) with a list of further Activitys
 * entries (rec), set and read through plain accessors.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;
import java.util.List;

public class ActivityDetail implements Serializable{
	private Activitys self;	
	private List<Activitys> rec;
	public Activitys getSelf() {
		return self;
	}
	public void setSelf(Activitys self) {
		this.self = self;
	}
	public List<Activitys> getRec() {
		return rec;
	}
	public void setRec(List<Activitys> rec) {
		this.rec = rec;
	}

}
