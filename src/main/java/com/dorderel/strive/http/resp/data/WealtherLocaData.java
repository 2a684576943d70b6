package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

/**
 * Every value is display text such as "8℃" or "北风5级", not a number. Parse it before comparing
 * temperatures.
 */
public class WealtherLocaData implements Serializable{
	
	private String nowTem;//当前气温 如:8℃ ;
    private String windSc;//当前风向风力 如:北风5级;
    private String temMax;//今日最高气温；
    private String airQlty;//当前空气质量；
    private String nowTxt;//温度描述 如:阵雨;
    private String temMin;//今日最低气温;
    private String pm;//空气质量评价;
    /**
     * sunR is sunrise and sunL is sunset, as the getter notes say.
     */
    private String sunR;//日出时间;
    private String sunL;//日落时间;
    private String windDir;//风向 如:北风;
    private String city;//城市;
	/**
	 * Each setter stores its value unchanged, so units stay inside the string.
	 */
	public void setNowTem(String nowTem) {
		this.nowTem = nowTem;
	}
	/**
	  * 获取当前气温 如:8℃
	 * @return
	 */
	public String getNowTem() {
		return nowTem;
	}
	public void setWindSc(String windSc) {
		this.windSc = windSc;
	}
	/**
	   * 获取当前风向风力 如:北风5级
	 * @return
	 */
	public String getWindSc() {
		return windSc;
	}
	public void setTemMax(String temMax) {
		this.temMax = temMax;
	}
	/**
	  * 获取 今日最高气温；
	 * @return
	 */
	public String getTemMax() {
		return temMax;
	}
	public void setAirQlty(String airQlty) {
		this.airQlty = airQlty;
	}
	/**
	  * 获取当前空气质量；
	 * @return
	 */
	public String getAirQlty() {
		return airQlty;
	}
	public void setNowTxt(String nowTxt) {
		this.nowTxt = nowTxt;
	}
	/**
	 * 获取 温度描述 如:阵雨;
	 * @return
	 */
	public String getNowTxt() {
		return nowTxt;
	}
	public void setTemMin(String temMin) {
		this.temMin = temMin;
	}
	/**
	  * 获取 今日最低气温;
	 * @return
	 */
	public String getTemMin() {
		return temMin;
	}
	public void setPm(String pm) {
		this.pm = pm;
	}
	/**
	  * 空气质量评价；
	 * @return
	 */
	public String getPm() {
		return pm;
	}
	public void setSunR(String sunR) {
		this.sunR = sunR;
	}
	/**
	  * 日出时间；
	 * @return
	 */
	public String getSunR() {
		return sunR;
	}
	public void setSunL(String sunL) {
		this.sunL = sunL;
	}
	/**
	 * 日落时间;
	 * @return
	 */
	public String getSunL() {
		return sunL;
	}
	public void setWindDir(String windDir) {
		this.windDir = windDir;
	}
	/**
	 *  风向 如:北风
	 * @return
	 */
	public String getWindDir() {
		return windDir;
	}
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * City has no note. It is stored as given.
	 */
	public String getCity() {
		return city;
	}
	
	
	
	 
}
