/*
 * Encodes text with ZXing as a QR bit matrix, using UTF-8 so non-ASCII text is kept, then copies
 * it row by row into an ARGB pixel array and sets the bitmap on the view. An encoding error is
 * only logged, and the view keeps the image it had.
 */
package com.dorderel.strive.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws text as a black-on-white QR code into an image view.
 */
public class CreateQr {

	private static final String TAG = CreateQr.class.getSimpleName();

	public static void createImage(String text, ImageView imageView, int width, int height) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major index: pixel x,y lives at y*width+x; a set module becomes opaque
					// black and every other one opaque white.
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
			imageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			Log.e(TAG, "createImage", e);
		}
	}
}
