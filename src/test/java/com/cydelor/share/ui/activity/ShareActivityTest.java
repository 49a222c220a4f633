/*
 * Drives ShareActivity under Robolectric with a freshly generated JPEG: open() writes it to the
 * cache folder and starts the activity with its Uri as data and its path as "shareImagePath". The
 * tests then read what the activity hands back or starts: the return type on finishing, a direct
 * send intent or a toast for Twitter, and the chooser for the other target.
 */
package com.cydelor.share.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetor.selfie.editor.EditorKit;
import com.selfiecam.iawd.cosbook.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by each open(); the tests compare the Uri in sent intents against it.
	 */
	private Uri photo;

	private ShareActivity open() throws Exception {
		// A 40x30 image, so the preview's width can be checked against 40.
		File f = EditorKit.jpeg(new File(app.getCacheDir(), "share.jpg"), 40, 30, 0xffff0000);
		photo = Uri.fromFile(f);
		Intent i = new Intent(app, ShareActivity.class).setData(photo).putExtra("shareImagePath", f.getPath());
		// setup() takes the activity through create, start and resume, so its views are ready.
		return Robolectric.buildActivity(ShareActivity.class, i).setup().get();
	}

	/** Taps the grid item labelled with the string labelId. */
	private void tap(Activity a, int labelId) {
		GridView grid = (GridView) a.findViewById(R.id.share_gridview);
		// Runs pending main-looper work so the grid has its item views before they are searched.
		ShadowLooper.idleMainLooper();
		for (int p = 0; p < grid.getChildCount(); p++) {
			View item = grid.getChildAt(p);
			// Found by label text rather than position, so reordering the targets does not break
			// the taps.
			if (a.getString(labelId).equals(((TextView) item.findViewById(R.id.share_item_label)).getText().toString())) {
				grid.performItemClick(item, p, grid.getItemIdAtPosition(p));
				return;
			}
		}
		fail("no grid item " + a.getString(labelId));
	}

	@Test
	public void homeAndCameraButtonsReturnTheirTypeBackKeyNeither() throws Exception {
		ShareActivity a = open();
		Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.share_image_preview)).getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		a.findViewById(R.id.share_btn_home).performClick();
		assertTrue(a.isFinishing());
		// 1 for home and 2 for camera; 0 is the default for a missing extra.
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("shareActivityReturnType", 0));

		// A fresh activity per button, since the previous one is already finishing.
		a = open();
		a.findViewById(R.id.share_btn_camera).performClick();
		assertTrue(a.isFinishing());
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("shareActivityReturnType", 0));

		a = open();
		a.onBackPressed();
		assertTrue(a.isFinishing());
		Intent back = shadowOf(a).getResultIntent();
		// Back finishes without a return type, whether or not a result intent was set.
		assertTrue(back == null || !back.hasExtra("shareActivityReturnType"));
	}

	@Test
	public void twitterGetsTheImageWhenInstalledElseToast() throws Exception {
		ShareActivity a = open();
		tap(a, R.string.share_label_twitter);
		// Robolectric's package manager starts without the Twitter package, so the tap starts
		// nothing and only shows the toast.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.twitter_notinstall_alert), ShadowToast.getTextOfLatestToast());

		PackageInfo twitter = new PackageInfo();
		twitter.packageName = "com.twitter.android";
		// Installing the package on the shadow package manager is enough for the same activity to
		// see it at the next tap.
		shadowOf(app.getPackageManager()).installPackage(twitter);
		tap(a, R.string.share_label_twitter);
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// Addressed to the Twitter package directly instead of through a chooser.
		assertEquals("com.twitter.android", sent.getPackage());
		assertEquals(photo, sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void otherOpensTheChooser() throws Exception {
		ShareActivity a = open();
		tap(a, R.string.share_label_other);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(a.getString(R.string.share_send_to), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// The send intent travels inside the chooser as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
