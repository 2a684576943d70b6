package com.dorderel.strive.view.cityselect;

import java.util.List;

/**
 * 城市和它下面的县（区）
 */
public class CityModel {

	private String city;
	private List<CountyModel> county_list;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public List<CountyModel> getCounty_list() {
		return county_list;
	}

	public void setCounty_list(List<CountyModel> county_list) {
		this.county_list = county_list;
	}
}
