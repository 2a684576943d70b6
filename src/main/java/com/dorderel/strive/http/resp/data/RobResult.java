package com.dorderel.strive.http.resp.data;

/**
 * Result of grabbing a red packet: the score won.
 */
public class RobResult {

	/**
	 * A long, unlike the int scores of the wallet items.
	 */
	private long score;

	public long getScore() {
		return score;
	}
}
