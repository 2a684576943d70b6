/*
 * Serializable bean for one entry's detail: its own id and a separate yydb_id, texts, an article
 * id as a string, part counts, product id, status, images, icon URL, times, a discount flag, a
 * Winner, a period number and a next-entry id kept as text. Each field has a direct get/set pair.
 * The next_yydb_id accessors sit above that field's declaration, which Java allows because fields
 * are class members whatever their position in the source.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class Yydbarticle implements Serializable{
	
	private static final long serialVersionUID = 1l;
	/**
	 * id and yydb_id are separate longs, both 0 until set, and nothing here keeps them equal.
	 */
	private long id;
	
	private String title;
	
	private String desc;
	
	/**
	 * Stored as a String, while MyYydbPastData and YydbListData keep article_id as a long, so
	 * values copied between them must be converted.
	 */
	private String article_id;
	
	private long total_part;
	
	private long now_part;
	
	private long product_id;
	
	private int status;
	
	private List<String> image_url;
	
	private String icon_url;
	
	private String start_time;
	
	private String publish_time;
	
	private int is_discount;
	
	private Winner winner;
	
	// 摇一摇大本ID
	private long yydb_id;
	
	private String period_no;

	/**
	 * Returns next_yydb_id as text even though yydb_id is a long, so comparing the two needs
	 * parsing; null means it was never set.
	 */
	public String getNext_yydb_id() {
		return next_yydb_id;
	}

	public void setNext_yydb_id(String next_yydb_id) {
		this.next_yydb_id = next_yydb_id;
	}

	public String getPeriod_no() {
		return period_no;
	}

	public void setPeriod_no(String period_no) {
		this.period_no = period_no;
	}

	public long getYydb_id() {
		return yydb_id;
	}

	public void setYydb_id(long yydb_id) {
		this.yydb_id = yydb_id;
	}

	public int getIs_discount() {
		return is_discount;
	}

	public void setIs_discount(int is_discount) {
		this.is_discount = is_discount;
	}

	/**
	 * Static accessor for the constant, not an instance property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	// 下期编号
	private String next_yydb_id;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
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
	 * Returns the stored list itself, so edits through it change this object.
	 */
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
}
