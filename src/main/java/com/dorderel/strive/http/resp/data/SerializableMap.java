/*
 * Serializable holder for a map from CanCouponData keys to Boolean values; its accessors pass the
 * map reference through unchanged.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1l;
	/**
	 * Serializing needs the runtime map, its keys and values to be serializable; lookups depend on
	 * CanCouponData's equals and hashCode.
	 */
	private Map<CanCouponData, Boolean> map;
	
	public Map<CanCouponData, Boolean> getMap() {
		return map;
	}
	
	public void setMap(Map<CanCouponData, Boolean> map) {
		this.map = map;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
