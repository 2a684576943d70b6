package com.dorderel.strive.service;

import android.content.Context;

/**
 * Created by StriveApplication at start with the application context. The Baidu location SDK
 * is not part of this build, so it only keeps the context and does no locating.
 */
public class LocationService {

	/**
	 * An application context, so holding it for the process's life keeps no activity alive.
	 */
	private Context context;

	public LocationService(Context context) {
		this.context = context;
	}
}
