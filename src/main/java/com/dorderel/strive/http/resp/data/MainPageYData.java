/*
 * Serializable home-page layout: one head entry plus two lists, bubble and box, all made of
 * MainPageData. Each getter returns the stored object, which is null until set.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class MainPageYData implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 上部分大图 */
	private MainPageData head;

	/** 下部分大图 */
	private List<MainPageData> bubble;

	/** 盒子图 */
	private List<MainPageData> box;

	public MainPageData getHead() {
		return head;
	}

	/**
	 * head holds a single entry, not a list, so it carries exactly one top image.
	 */
	public void setHead(MainPageData head) {
		this.head = head;
	}

	public List<MainPageData> getBubble() {
		return bubble;
	}

	public void setBubble(List<MainPageData> bubble) {
		this.bubble = bubble;
	}

	public List<MainPageData> getBox() {
		return box;
	}

	public void setBox(List<MainPageData> box) {
		this.box = box;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
