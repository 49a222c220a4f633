/*
 * Tests for the share-locked "vivid" filter. Tapping it in a filter list opens an unlock dialog. A
 * Facebook share unlocks it on the camera screen once the activity is resumed. A Twitter share
 * works only once a Twitter activity that accepts ACTION_SEND of images exists. Closing the
 * dialog, or sharing while offline, grants nothing. The editor's dialog unlocks the filter and
 * selects it at once. setUp installs the Facebook package and leaves Twitter absent, and every
 * test depends on that. The helpers find the filter's position by its path, scroll it into view
 * and tap it.
 */
package com.melnetor.selfie.capture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.melnetor.filter.FilterView;
import com.melnetor.selfie.camera.CameraActivity;
import com.melnetor.selfie.editor.EditorActivity;
import com.melnetor.selfie.editor.EditorKit;
import com.selfiecam.iawd.cosbook.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareToUnlockTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// A default CameraInfo: facing and orientation are both 0, which is a back camera mounted
		// at 0°.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		PackageInfo fb = new PackageInfo();
		// Only Facebook is installed, so its button can share at once, while the Twitter button
		// first meets a missing app.
		fb.packageName = "com.facebook.katana";
		shadowOf(app.getPackageManager()).installPackage(fb);
	}

	private static int vividPosition(FilterAdapter adapter) {
		// Linear search by path, not by display name; it fails loudly rather than returning -1 so
		// that later lookups never use a bad position.
		for (int p = 0; p < adapter.size(); p++) {
			if ("vivid".equals(adapter.getFilter(p).getPath())) return p;
		}
		throw new AssertionError("no vivid filter");
	}

	/** Taps the share-to-unlock filter in the list and returns the unlock dialog it opens. */
	private static Dialog tapVivid(RecyclerView list) {
		int p = vividPosition((FilterAdapter) list.getAdapter());
		// The RecyclerView only has holders for laid-out rows, so the list is scrolled and the
		// looper run before findViewHolderForAdapterPosition, which would otherwise give null.
		list.scrollToPosition(p);
		ShadowLooper.idleMainLooper();
		list.findViewHolderForAdapterPosition(p).itemView.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Checks that the tap really opened a dialog rather than applying the filter straight
		// away.
		assertTrue(d.isShowing());
		return d;
	}

	private ActivityController<CameraActivity> cameraWithFilterList() {
		ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class).setup();
		// This click opens the filter list, whose RecyclerView the tests then read.
		c.get().findViewById(R.id.ctfilter).performClick();
		return c;
	}

	@Test
	public void facebookShareOnCameraUnlocksFilterAfterResume() {
		ActivityController<CameraActivity> c = cameraWithFilterList();
		CameraActivity a = c.get();
		RecyclerView list = (RecyclerView) a.findViewById(R.id.filter_recyclerView_view);
		int vivid = vividPosition((FilterAdapter) list.getAdapter());
		Dialog d = tapVivid(list);
		d.findViewById(R.id.dialog_btn_facebook_ll).performClick();
		// The whole background-and-return cycle runs, because on the camera screen the filter is
		// applied only once the activity comes back from the share.
		c.pause().stop().restart().start().resume();
		ShadowLooper.idleMainLooper();

		assertEquals("vivid", ((FilterView) a.findViewById(R.id.filter_view)).getFilter().getPath());
		// A new adapter reads the stored unlock state: 0 here, against 1 in the close/offline
		// test, where the filter stays locked.
		assertEquals(0, new FilterAdapter(a, "", null).getFilter(vivid).getUnlockType());
	}

	@Test
	public void twitterUnlockNeedsTheTwitterApp() throws Exception {
		ActivityController<CameraActivity> c = cameraWithFilterList();
		CameraActivity a = c.get();
		Dialog d = tapVivid((RecyclerView) a.findViewById(R.id.filter_recyclerView_view));
		d.findViewById(R.id.dialog_btn_twitter_ll).performClick();
		// Without Twitter installed the click only shows the not-installed toast and the dialog
		// stays open.
		assertEquals(a.getString(R.string.twitter_notinstall_alert), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());

		ComponentName tw = new ComponentName("com.twitter.android", "com.twitter.Compose");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(tw);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "image/*");
		send.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(tw, send);
		d.findViewById(R.id.dialog_btn_twitter_ll).performClick();
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// The share is aimed at that exact component and carries the image as EXTRA_STREAM; the
		// dialog closes once it is sent.
		assertEquals(tw, sent.getComponent());
		assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertFalse(d.isShowing());
		c.pause().stop().restart().start().resume();
		assertEquals("vivid", ((FilterView) a.findViewById(R.id.filter_view)).getFilter().getPath());
	}

	@Test
	public void closeOrOfflineShareGrantsNothing() {
		ActivityController<CameraActivity> c = cameraWithFilterList();
		CameraActivity a = c.get();
		RecyclerView list = (RecyclerView) a.findViewById(R.id.filter_recyclerView_view);
		int vivid = vividPosition((FilterAdapter) list.getAdapter());
		Dialog d = tapVivid(list);
		d.findViewById(R.id.dialog_unlock_close).performClick();
		assertFalse(d.isShowing());
		// A null active network makes the app see itself offline for the second share attempt.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapVivid(list).findViewById(R.id.dialog_btn_facebook_ll).performClick();
		assertEquals(a.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
		// Only pause and resume, without stop and restart, yet nothing is unlocked.
		c.pause().resume();

		// The filter view keeps its previous filter, and the stored state below is still 1.
		assertNotEquals("vivid", ((FilterView) a.findViewById(R.id.filter_view)).getFilter().getPath());
		assertEquals(1, new FilterAdapter(a, "", null).getFilter(vivid).getUnlockType());
	}

	@Test
	public void editorUnlockDialogGrantsTheSameReward() throws Exception {
		// A small 40x30 black photo is enough, because only the filter list and dialog are
		// exercised.
		File f = EditorKit.jpeg(new File(app.getCacheDir(), "edit.jpg"), 40, 30, Color.BLACK);
		Intent i = new Intent(app, EditorActivity.class).setData(Uri.fromFile(f));
		EditorActivity a = Robolectric.buildActivity(EditorActivity.class, i).setup().get();
		RecyclerView list = (RecyclerView) a.findViewById(R.id.edit_filter_scroll);
		int vivid = vividPosition((FilterAdapter) list.getAdapter());
		Dialog d = tapVivid(list);
		d.findViewById(R.id.dialog_btn_facebook_ll).performClick();

		assertFalse(d.isShowing());
		// In the editor the share selects vivid right away, with no lifecycle round trip, unlike
		// on the camera screen.
		assertEquals(vivid, a.filterListAdapter.getSelectedPosition());
		assertEquals(0, new FilterAdapter(a, "", null).getFilter(vivid).getUnlockType());
	}
}
