package com.melnetor.selfie.state;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/**
 * The camera's gallery button, showing the newest photo's thumbnail.
 */
public class CameraState {
	private ImageView button;

	public CameraState(Resources resources, ImageView button, ContentResolver resolver) {
		this.button = button;
	}

	public void attach(ImageView button) {
		this.button = button;
	}

	public void setThumbnail(Uri uri, Bitmap bitmap, boolean animate) {
		button.setImageBitmap(bitmap);
	}
}
