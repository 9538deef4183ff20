/*
 * Groups the results of one combined search into five lists: VideoEntity, Lives, Activitys, a
 * second Lives list and BusinessChance. Each list is stored as given and stays null until its
 * setter is called.
 */
package com.elvolio.wujiesq.pojo;

import java.util.ArrayList;

public class AllSearch {
	private ArrayList<VideoEntity> video;
	private ArrayList<Lives> live;
	private ArrayList<Activitys> activity;
	/**
	 * Uses the same Lives element type as live, but the two lists are filled and read separately.
	 */
	private ArrayList<Lives> subscribe;
	private ArrayList<BusinessChance> opportunity;


	public ArrayList<VideoEntity> getVideo() {
		return video;
	}

	public void setVideo(ArrayList<VideoEntity> video) {
		this.video = video;
	}

	public ArrayList<Lives> getLive() {
		return live;
	}

	public void setLive(ArrayList<Lives> live) {
		this.live = live;
	}

	public ArrayList<Activitys> getActivity() {
		return activity;
	}

	public void setActivity(ArrayList<Activitys> activity) {
		this.activity = activity;
	}

	public ArrayList<Lives> getSubscribe() {
		return subscribe;
	}

	public void setSubscribe(ArrayList<Lives> subscribe) {
		this.subscribe = subscribe;
	}

	public ArrayList<BusinessChance> getOpportunity() {
		return opportunity;
	}

	public void setOpportunity(ArrayList<BusinessChance> opportunity) {
		this.opportunity = opportunity;
	}

}
