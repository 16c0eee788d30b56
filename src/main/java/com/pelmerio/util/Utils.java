/*
 * Static helpers that decode images from the assets and convert degrees to integer microdegrees.
 */
package com.pelmerio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Utils {

	private Utils() {
	}

	/**
	 * Decodes an image of the assets. Throws IOException when the asset can't be read.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String path) throws IOException {
		// Closing in finally releases the asset stream even when decoding throws; decodeStream
		// returns null, not an exception, for data it cannot decode.
		InputStream in = context.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Degrees to the microdegrees that GeoPoint takes, truncated toward zero.
	 */
	public static int toMDegrees(double degrees) {
		// 1.5 gives 1500000, and -0.0000015 gives -1 because the cast truncates toward zero; ±180
		// degrees stays well inside the int range.
		return (int) (degrees * 1000000);
	}
}
