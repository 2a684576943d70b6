/*
 * Wraps each bitmap that Universal Image Loader hands over in a CircleDrawable and sets it on the
 * view. The drawable fits its shader to the bounds in onBoundsChange, and draw then paints one
 * circle with that shader, so a drawable whose bounds were never set draws nothing.
 */
package com.dorderel.strive.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a loaded image cropped to a circle, with margin pixels left clear around it.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	private final int margin;

	public CircleBitmapDisplayer(int margin) {
		this.margin = margin;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageDrawable(new CircleDrawable(bitmap, margin));
	}

	/**
	 * Scales the bitmap to cover the bounds less the margin and paints it as the biggest circle
	 * that fits there.
	 */
	static class CircleDrawable extends Drawable {

		private final Bitmap bitmap;
		private final int margin;
		private final BitmapShader shader;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF area = new RectF();

		CircleDrawable(Bitmap bitmap, int margin) {
			this.bitmap = bitmap;
			this.margin = margin;
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			paint.setShader(shader);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			area.set(bounds.left + margin, bounds.top + margin, bounds.right - margin, bounds.bottom - margin);
			// The larger ratio makes the image cover the area and crops the longer side: a 200x100
			// bitmap in a 90x90 area gives max(0.45, 0.9) = 0.9, so the image becomes 180x90.
			float scale = Math.max(area.width() / bitmap.getWidth(), area.height() / bitmap.getHeight());
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			// Centres the scaled image on the area: with bounds 0,0,100,100 and margin 5 the
			// centre is 50,50, so the 180x90 image moves by 50-90 = -40 on x and 50-45 = 5 on y.
			matrix.postTranslate(area.centerX() - bitmap.getWidth() * scale / 2,
					area.centerY() - bitmap.getHeight() * scale / 2);
			shader.setLocalMatrix(matrix);
		}

		@Override
		public void draw(Canvas canvas) {
			// The radius is half the shorter side, so a non-square area shows a centred circle.
			canvas.drawCircle(area.centerX(), area.centerY(), Math.min(area.width(), area.height()) / 2, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			// The unscaled bitmap plus the margin on both sides.
			return bitmap.getWidth() + 2 * margin;
		}

		@Override
		public int getIntrinsicHeight() {
			return bitmap.getHeight() + 2 * margin;
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}
}
