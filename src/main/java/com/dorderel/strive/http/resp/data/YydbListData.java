/*
 * Serializable bean for one list entry: id, title, description, article id, total and current part
 * counts, product id as text, status, images, icon URL, times, a Winner, a discount flag and a
 * period number. Accessors read and write fields directly. now_part has two setters, one taking
 * long and one taking int, and both store into the same long field.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class YydbListData implements Serializable {

	private static final long serialVersionUID = 1l;
	private long yydb_id;

	private String title;

	private String desc;

	private long article_id;

	private long total_part;

	private long now_part;

	/**
	 * product_id is a String here, while the other entry classes keep it as a long, so moving
	 * values between them needs parsing.
	 */
	private String product_id;

	private int status;

	/**
	 * The getter returns this list itself, so changes made through it alter the entry.
	 */
	private List<String> image_url;

	private String icon_url;

	private String start_time;

	private Winner winner;

	private String publish_time;
	
	private int is_discount;
	
	private String period_no;

	public String getPeriod_no() {
		return period_no;
	}

	public void setPeriod_no(String period_no) {
		this.period_no = period_no;
	}

	public int getIs_discount() {
		return is_discount;
	}

	public void setIs_discount(int is_discount) {
		this.is_discount = is_discount;
	}

	/**
	 * Java picks this overload for long arguments and the int overload for int arguments;
	 * setNow_part(7) and setNow_part(7L) both leave 7.
	 */
	public void setNow_part(long now_part) {
		this.now_part = now_part;
	}

	public long getYydb_id() {
		return yydb_id;
	}

	public void setYydb_id(long yydb_id) {
		this.yydb_id = yydb_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getArticle_id() {
		return article_id;
	}

	public void setArticle_id(long article_id) {
		this.article_id = article_id;
	}

	public long getTotal_part() {
		return total_part;
	}

	public void setTotal_part(long total_part) {
		this.total_part = total_part;
	}

	public long getNow_part() {
		return now_part;
	}

	/**
	 * Widens the int to long, so every int value, including negatives, is stored exactly.
	 */
	public void setNow_part(int now_part) {
		this.now_part = now_part;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<String> getImage_url() {
		return image_url;
	}

	public void setImage_url(List<String> image_url) {
		this.image_url = image_url;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public Winner getWinner() {
		return winner;
	}

	public void setWinner(Winner winner) {
		this.winner = winner;
	}

	/**
	 * Static accessor for the constant, not an instance property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
