package com.dorderel.strive.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.AppContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DrawableUtils {

	/**
	 * A rounded background: normalColorId normally, pressedColorId while pressed (colour
	 * resources; radius in pixels).
	 */
	public static Drawable createDrawable(int normalColorId, int pressedColorId, int radius) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, rounded(pressedColorId, radius));
		// The empty state set matches every state, and the first matching entry wins, so pressed
		// must be added before it.
		drawable.addState(new int[] {}, rounded(normalColorId, radius));
		return drawable;
	}

	private static Drawable rounded(int colorId, int radius) {
		GradientDrawable shape = new GradientDrawable();
		// colorId is a colour resource id, not a colour value.
		shape.setColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(colorId));
		shape.setCornerRadius(radius);
		return shape;
	}

	/**
	 * Decodes the image resource itself in RGB_565, so releaseViewBitmap can free the bitmap when
	 * the view is done with it.
	 */
	public static Drawable getBitmap(int resId) {
		Resources res = AppContext.APPLICATION_CONTEXT.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes a pixel against 4 for ARGB_8888, and has no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return new BitmapDrawable(res, BitmapFactory.decodeResource(res, resId, options));
	}

	/**
	 * Takes the bitmap background off the view and recycles it.
	 */
	public static void releaseViewBitmap(ImageView view) {
		Drawable background = view.getBackground();
		if (background instanceof BitmapDrawable) {
			// Taken off the view first so that it never draws the recycled bitmap.
			view.setBackgroundDrawable(null);
			Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
			if (bitmap != null) {
				// Any other drawable sharing this bitmap can no longer draw it after this.
				bitmap.recycle();
			}
		}
	}

	/**
	 * Puts the span on the first match of the pattern (one span object holds one range) and lets the text view pass taps to it.
	 */
	public static void setKeyClickable(TextView textView, SpannableString spannableString, Pattern pattern,
			ClickableSpan clickableSpan) {
		Matcher matcher = pattern.matcher(spannableString);
		// Only the first match gets the span; later matches stay plain.
		if (matcher.find()) {
			spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannableString);
		// Without LinkMovementMethod, taps never reach the ClickableSpan.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
