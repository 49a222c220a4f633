/*
 * Checks the rating prompt shown on the camera screen's back press. backAfterLaunches grants the
 * camera permission, registers a back-facing camera and starts the screen a given number of times,
 * then presses back. Four launches finish the screen without a dialog. Five show the prompt and
 * reset the stored count. The rate button stores "likeappOk" and opens the market page resolved by
 * installMarket, while the later button only closes. Both buttons then finish the screen.
 */
package com.melnetor.selfie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import com.melnetor.selfie.camera.CameraActivity;
import com.selfiecam.iawd.cosbook.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** The rating prompt on the camera screen's back press once the launch count passes its limit. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * Opened under the same name that is passed to saveVersion below. The tests read
   * "launchCountIn7days" and "likeappOk" from it.
   */
  private final SharedPreferences likeapp = app.getSharedPreferences("likeapp20151130", 0);

  /** Camera screen started `launches` times, the last one left open; back pressed there. */
  private CameraActivity backAfterLaunches(int launches) {
    // Without the permission and a registered camera, the screen could not reach its normal start.
    // The back press would then not be tested on a working screen.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, info);
    AppConfig.getInstance().saveVersion("likeapp20151130"); // this version has been seen before
    CameraActivity a = null;
    for (int i = 0; i < launches; i++) {
      // Finishing the previous instance keeps only the last launch open, and back is pressed on
      // that one.
      if (a != null) a.finish();
      a = Robolectric.buildActivity(CameraActivity.class).setup().get();
      // Runs whatever the new screen posted to the main looper before the next launch or the back
      // press.
      shadowOf(Looper.getMainLooper()).idle();
    }
    a.onBackPressed();
    return a;
  }

  @Test
  public void backExitsWhileCountIsWithinLimit() {
    CameraActivity a = backAfterLaunches(4);
    assertTrue(a.isFinishing());
    assertNull(ShadowDialog.getLatestDialog());
  }

  /** A market app installed that takes this app's market page; returns that page's intent. */
  static Intent installMarket(Context app) {
    // The market Uri is built from this app's package name. Registering a ResolveInfo for exactly
    // this intent makes the package manager report an app able to open it.
    Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
    ResolveInfo ri = new ResolveInfo();
    ri.activityInfo = new ActivityInfo();
    ri.activityInfo.packageName = "com.android.vending";
    ri.activityInfo.name = "Market";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, ri);
    return market;
  }

  @Test
  public void promptAfterLimitRateOpensMarketAndFinishes() {
    Intent market = installMarket(app);
    // Five launches is the first count at which the prompt appears instead of a finish.
    CameraActivity a = backAfterLaunches(5);
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    assertFalse(a.isFinishing());
    // The count reads 1 after the prompt is shown, which the test takes as the reset.
    assertEquals(1, likeapp.getInt("launchCountIn7days", 1)); // count reset
    d.findViewById(R.id.rating_rate_btn).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(likeapp.getBoolean("likeappOk", false));
    // Rate must store the flag, start a view of the same market Uri, close the dialog and finish.
    assertEquals(market.getData(), shadowOf(a).getNextStartedActivity().getData());
    assertFalse(d.isShowing());
    assertTrue(a.isFinishing());
  }

  @Test
  public void promptLaterButtonClosesAndFinishes() {
    CameraActivity a = backAfterLaunches(5);
    Dialog d = ShadowDialog.getLatestDialog();
    d.findViewById(R.id.rating_later_btn).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(d.isShowing());
    // The later button leaves the flag false, so only rate marks the app as liked.
    assertFalse(likeapp.getBoolean("likeappOk", false));
    assertTrue(a.isFinishing());
  }
}
