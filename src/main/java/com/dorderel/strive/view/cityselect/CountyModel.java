package com.dorderel.strive.view.cityselect;

/**
 * 县（区）
 */
public class CountyModel {

	private String county;

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}
}
