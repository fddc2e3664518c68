package com.veldezo.zendanix.sdk.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.veldezo.zendanix.sdk.game.SdkLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's images, packed in its jar beside this class (folder "images") and read by file
 * name, so no Context or R is needed.
 */
public class ResourceUtil {

	private static final String IMAGE_FOLDER = "images/";

	/**
	 * Returns the image as a drawable, or null when the SDK has no image of that name.
	 */
	public static BitmapDrawable getBitmapDrawable(String fileName) {
		InputStream in = ResourceUtil.class.getResourceAsStream(IMAGE_FOLDER + fileName);
		if (in == null) {
			SdkLogger.log("no image " + fileName);
			return null;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to read
			}
		}
	}
}
