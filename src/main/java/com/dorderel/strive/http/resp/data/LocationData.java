package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

/**
 * A delivery address; passed back in an Intent as "myLocation".
 */
public class LocationData implements Serializable {

	/**
	 * Serializable so it can travel as the "myLocation" Intent extra. All fields are plain types.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private String contacts; //联系人
	private String phone;
	private String area; //省市区
	private String address; //详细地址
	private int is_default; //1 = 默认地址

	public long getId() {
		return id;
	}

	public String getContacts() {
		return contacts;
	}

	public String getPhone() {
		return phone;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public int getIs_default() {
		return is_default;
	}
}
