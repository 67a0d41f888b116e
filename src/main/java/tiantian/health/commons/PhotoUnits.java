package tiantian.health.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * The folder pictures are kept in, the last photo taken, and decoding of picture files.
 */
public class PhotoUnits {

	public static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory(), "tthealth");
	// the last photo taken
	public static String path = "";

	static {
		PHOTO_DIR.mkdirs();
	}

	public static Bitmap getBitmap(String path, float density) {
		return getBitmap(path, density, false);
	}

	/** Scaled to about a third of the screen's width, or a small thumbnail. */
	public static Bitmap getBitmap(String path, float density, boolean small) {
		int side = (int) ((small ? 60 : 240) * density);
		return readBitmapAutoSize(path, side, side);
	}

	/** Decodes the file, scaled down by powers of two until it fits w x h; null when missing. */
	public static Bitmap readBitmapAutoSize(String path, int w, int h) {
		if (path == null || path.equals("") || !new File(path).exists())
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		while (options.outWidth / (scale * 2) >= w && options.outHeight / (scale * 2) >= h)
			scale *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}
}
