package com.dorderel.strive.http.resp.data;

import java.util.List;

/**
 * Red-packet page art: banners, boxes and ribbons.
 */
public class ImgShow {

	/**
	 * Each list is null, not empty, when the reply lacks its key.
	 */
	private List<Banner> banners;
	private List<Boxs> boxes;
	private List<Ribbons> ribbons;

	public List<Banner> getBanners() {
		return banners;
	}

	public List<Boxs> getBoxes() {
		return boxes;
	}

	public List<Ribbons> getRibbons() {
		return ribbons;
	}

	/** 盒子图; no member is read by the app. */
	public static class Boxs {
	}
}
