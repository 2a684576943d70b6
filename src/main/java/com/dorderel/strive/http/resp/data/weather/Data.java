/*
 * Wraps a list of HeWeather objects behind a getter and setter, and its toString prints that list
 * together with the class, the hash code and Object's own toString text.
 */
package com.dorderel.strive.http.resp.data.weather;

import java.util.List;

public class Data {
	private List<HeWeather> HeWeather;

	public List<HeWeather> getHeWeather() {
		return HeWeather;
	}

	public void setHeWeather(List<HeWeather> heWeather) {
		HeWeather = heWeather;
	}

	@Override
	public String toString() {
		return "Data [HeWeather=" + HeWeather + ", getHeWeather()="
				+ getHeWeather() + ", getClass()=" + getClass() + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}

}
