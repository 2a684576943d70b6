package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

/**
 * One picture of the main page (MainPageYData); no member is read by the app.
 */
public class MainPageData implements Serializable {

	/**
	 * A fixed version id, so the serialized form stays readable.
	 */
	private static final long serialVersionUID = 1L;
}
