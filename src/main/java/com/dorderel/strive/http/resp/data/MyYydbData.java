/*
 * MyYydbData describes one yydb round as seen by a user: title, user id, total, user and current
 * part counts, luck code, status, publish time, the user's codes, the winner, ids and two icon
 * fields. Each accessor only stores or returns its field. total_part can be reached through two
 * pairs of accessor names.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class MyYydbData  implements Serializable{

	private static final long serialVersionUID = 1L;

	private String title;//标题
	private long user_id;//用户ID
	private int total_part;//总人次
	private int u_part;//用户参与次数
	private String luck_code;//中奖号码
	/**
	 * An unset status reads as 0, which is not one of the listed states, so 0 means the status was
	 * never set.
	 */
	private int status;  //购买状态 1=待公布, 2=正在揭晓, 3=已揭晓
	private String publish_time;//公布时间
	/**
	 * The code list is stored by reference as given and is null until set.
	 */
	private List<String> yydb_code;//夺宝号码
	/**
	 * winner stays null until set, for example while the result is not yet published.
	 */
	private Winner winner;	 //中奖人信息
	private long yydb_id;
	private String icon;
	/**
	 * now_part is its own counter; nothing here checks it against total_part or u_part.
	 */
	private int now_part;
	private String product_id;
	/**
	 * icon and icon_url are two separate fields; setting one does not fill the other.
	 */
	private String icon_url;

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public List<String> getYydb_code() {
		return yydb_code;
	}

	public void setYydb_code(List<String> yydb_code) {
		this.yydb_code = yydb_code;
	}

	public long getYydb_id() {
		return yydb_id;
	}

	public void setYydb_id(long yydb_id) {
		this.yydb_id = yydb_id;
	}



	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public int getTotal_part() {
		return total_part;
	}

	public void setTotal_part(int total_part) {
		this.total_part = total_part;
	}

	public int getU_part() {
		return u_part;
	}

	public void setU_part(int u_part) {
		this.u_part = u_part;
	}

	public String getLuck_code() {
		return luck_code;
	}

	public void setLuck_code(String luck_code) {
		this.luck_code = luck_code;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}

	/**
	 * setTotal_Part and getTotal_Part use the same total_part field as setTotal_part and
	 * getTotal_part, so a value written through either name is seen by both getters.
	 */
	public void setTotal_Part(int total_Part){
		this.total_part=total_Part;
	}
	public int getTotal_Part(){
		return this.total_part;
	}

	public void setNow_part(int now_part){
		this.now_part=now_part;
	}
	public int getNow_part(){
		return this.now_part;
	}
	public void setStatus(int status){
		this.status=status;
	}
	public int getStatus(){
		return this.status;
	}

	public void setIcon(String icon){
		this.icon=icon;
	}
	public String getIcon(){
		return this.icon;
	}


	public Winner getWinner() {
		return winner;
	}

	public void setWinner(Winner winner) {
		this.winner = winner;
	}

}
