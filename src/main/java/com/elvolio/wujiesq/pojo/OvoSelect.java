/*
 * Groups a city_name and a headName with a list of Makers, all set and read through plain
 * accessors; the list is stored as given and is null until setMakerList runs.
 */
package com.elvolio.wujiesq.pojo;

import java.util.List;

public class OvoSelect {

		private String city_name;
		private String headName;
		private List<Makers> makerList;
	
		public String getCity_name() {
			return city_name;
		}
		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}
		public List<Makers> getMakerList() {
			return makerList;
		}
		public void setMakerList(List<Makers> makerList) {
			this.makerList = makerList;
		}
		public String getHeadName() {
			return headName;
		}
		public void setHeadName(String headName) {
			this.headName = headName;
		}
		
}
