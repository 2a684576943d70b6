package com.dorderel.strive.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.dorderel.strive.AppContext;

import java.util.Random;

public class Utils {

	private static final Random RANDOM = new Random();

	/**
	 * A random whole number from min to max, both included, as text.
	 */
	public static String getRadom(int min, int max) {
		// The bound is max - min + 1: 3 to 5 draws 0 to 2 and adds 3. max below min throws, and a
		// range wider than Integer.MAX_VALUE overflows.
		return String.valueOf(min + RANDOM.nextInt(max - min + 1));
	}

	public static int getScreenWidth() {
		return AppContext.APPLICATION_CONTEXT.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The text with its first piece in firstColor and its last piece in secondColor; a piece not
	 * found in the text stays uncoloured.
	 */
	public static CharSequence getText(String text, String first, int firstColor, String second, int secondColor) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		color(builder, text.indexOf(first), first, firstColor);
		// lastIndexOf, so a second piece that appears twice is coloured only at its last place.
		color(builder, text.lastIndexOf(second), second, secondColor);
		return builder;
	}

	private static void color(SpannableStringBuilder builder, int start, String piece, int color) {
		if (start >= 0) {
			builder.setSpan(new ForegroundColorSpan(color), start, start + piece.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1 and a digit from 3 to 9.
	 */
	public static boolean isMobileNO(String mobiles) {
		// The whole string must match: "13800000000" passes, "+8613800000000" fails.
		return mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * True when the text is only letters and digits.
	 */
	public static boolean judgeIsLetterNum(String str) {
		// The + needs at least one character, so an empty string fails.
		return str.matches("[a-zA-Z0-9]+");
	}

	/**
	 * Splits an amount at its first point into whole part and decimals; without a point the
	 * array holds the text alone, and a leading point comes back as "." (".5" gives ".", "5").
	 */
	public static String[] splitPoint(String str) {
		int point = str.indexOf('.');
		if (point < 0) {
			return new String[] { str };
		}
		// A trailing point gives an empty decimal part: "5." gives "5", "".
		return new String[] { point == 0 ? "." : str.substring(0, point), str.substring(point + 1) };
	}
}
