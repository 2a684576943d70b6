package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

/**
 * A lottery period: its item and the user's own lottery codes in it.
 */
public class YyydbDetailData implements Serializable {

	private static final long serialVersionUID = 1L;
	private Yydbarticle yydb_article;
	private List<String> code; //我的夺宝号码

	/**
	 * Public no-argument constructor, as a reflective JSON or Serializable reader would need to
	 * create the object.
	 */
	public YyydbDetailData() {
	}

	public Yydbarticle getYydb_article() {
		return yydb_article;
	}

	public void setYydb_article(Yydbarticle yydb_article) {
		this.yydb_article = yydb_article;
	}

	public List<String> getCode() {
		return code;
	}
}
