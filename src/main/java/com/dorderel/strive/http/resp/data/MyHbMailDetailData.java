/*
 * MyHbMailDetailData carries the detail of one item: id, title, description, a jump URL, an
 * article id, an icon, several prices, flag fields, a task type and two image lists. Each accessor
 * only stores or returns its field. All prices are strings, so they keep whatever format the
 * sender used, and any arithmetic must parse them first. The flags are ints rather than booleans.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class MyHbMailDetailData implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private String title;
	private String desc;
	private String ad_url; //红包任务跳转地址
	private long article_id; //文章ID
	private String icon;//图标
	/**
	 * The four prices (vip_price, h_price, x_price, jd_price) are independent strings; nothing
	 * here derives one from another or checks that they are numbers.
	 */
	private String vip_price;//VIP价
	private String h_price;//高佣价
	private String x_price;//原价
	/**
	 * is_discount, is_yydb and is_vip are plain ints, so a value outside the listed codes is
	 * stored and returned unchanged.
	 */
	private int is_discount;//是否包邮包税
	private String jd_price;//京东价
	private int is_yydb;//是否是云夺宝 0是否  1是
	private int is_vip;//是否是VIPTAB  0否  1是
	/**
	 * yydb_id and is_yydb both describe the yydb case, but nothing here keeps them in agreement.
	 * Check whichever one the calling code relies on.
	 */
	private long yydb_id;//云夺宝ID  存在为云夺宝
	private int type;//任务类型
	/**
	 * Both image lists are stored by reference as given and are null until set, so callers must
	 * handle null as well as an empty list.
	 */
	private List<String> goods_img;//商品轮播图
	private List<String> goods_detail;//商品详情轮播图


	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getH_price() {
		return h_price;
	}

	public void setH_price(String h_price) {
		this.h_price = h_price;
	}

	public String getVip_price() {
		return vip_price;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	public String getJd_price() {
		return jd_price;
	}

	public void setJd_price(String jd_price) {
		this.jd_price = jd_price;
	}

	/**
	 * setX_price is declared apart from getX_price, but both use the same x_price field.
	 */
	public void setX_price(String x_price){
		this.x_price = x_price;
	}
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
	public long getArticle_id() {
		return article_id;
	}
	public void setArticle_id(long article_id) {
		this.article_id = article_id;
	}
	public String getAd_url() {
		return ad_url;
	}
	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}
	public String getX_price() {
		return x_price;
	}
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getIs_yydb() {
		return is_yydb;
	}

	public void setIs_yydb(int is_yydb) {
		this.is_yydb = is_yydb;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public List<String> getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(List<String> goods_img) {
		this.goods_img = goods_img;
	}

	public List<String> getGoods_detail() {
		return goods_detail;
	}

	public void setGoods_detail(List<String> goods_detail) {
		this.goods_detail = goods_detail;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
