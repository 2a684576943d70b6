/*
 * Serializable bean for one past entry: ids, title and description, part counts, product id,
 * status, images and link URLs, times, a Winner, two price strings and two int flags. Each
 * instance field has a get/set pair that reads or writes it directly, with no checks or
 * conversion. Numeric fields stay 0 and references stay null until a setter runs.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class MyYydbPastData implements Serializable {

	/**
	 * Java deserialization rejects bytes written under a different value, so changing this stops
	 * earlier serialized copies from loading; added fields keep the same value and simply load
	 * with defaults.
	 */
	private static final long serialVersionUID = 1l;
	
	private String period_no;
	
	public String getPeriod_no() {
		return period_no;
	}

	public void setPeriod_no(String period_no) {
		this.period_no = period_no;
	}

	/**
	 * Static, so bean introspection does not treat it as an instance property; it only returns the
	 * constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * An unset long id reads as 0, so a missing id cannot be told apart from an explicit 0.
	 */
	private long yydb_id;

	private String title;

	private String desc;

	private long article_id;

	private long total_part;

	/**
	 * Nothing ties now_part to total_part; a caller computing progress, such as 30 of 100 giving
	 * 0.3, must guard a total_part of 0 itself.
	 */
	private long now_part;

	private long product_id;

	private int status;

	private List<String> image_url;

	private String detail_url;

	private String icon_url;

	private String start_time;

	/**
	 * Serializing an instance with a non-null winner works only if Winner is serializable as well.
	 */
	private Winner winner;

	private String publish_time;

	/**
	 * Both prices are text, so any arithmetic or comparison needs parsing by the caller.
	 */
	private String x_price;
	
	private String h_price;

	public String getH_price() {
		return h_price;
	}

	public void setH_price(String h_price) {
		this.h_price = h_price;
	}

	public String getX_price() {
		return x_price;
	}

	public void setX_price(String x_price) {
		this.x_price = x_price;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public int getIs_discount() {
		return is_discount;
	}

	public void setIs_discount(int is_discount) {
		this.is_discount = is_discount;
	}

	private int is_vip;

	private int is_discount;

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

	public void setNow_part(long now_part) {
		this.now_part = now_part;
	}

	public long getProduct_id() {
		return product_id;
	}

	public void setProduct_id(long product_id) {
		this.product_id = product_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the stored list itself, so edits through it change this object; null until set.
	 */
	public List<String> getImage_url() {
		return image_url;
	}

	public void setImage_url(List<String> image_url) {
		this.image_url = image_url;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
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

	public Winner getWinner() {
		return winner;
	}

	public void setWinner(Winner winner) {
		this.winner = winner;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

}
