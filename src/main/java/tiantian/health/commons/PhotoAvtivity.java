/*
 * Opens the camera as soon as it is created. When the picture comes back it saves it through
 * Record.saveImage, stores the saved file's path in PhotoUnits.path and finishes with RESULT_OK,
 * or with RESULT_CANCELED if nothing was taken or saved.
 */
package tiantian.health.commons;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import tiantian.health.food.record.Record;

/**
 * Takes a picture with the device's camera, saves it and puts its path in PhotoUnits.path.
 */
public class PhotoAvtivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri = null;
		// Without an output location the camera returns a small bitmap in the "data" extra; a
		// cancelled shot brings no extras.
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null)
			uri = Record.saveImage((Bitmap) data.getExtras().get("data"));
		if (uri != null) {
			PhotoUnits.path = uri.getPath();
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
