/*
 * Checks the settings screen. It covers the version line, the save-original and watermark toggles
 * stored in "config_pref" with their on and off images, and the feedback row offline and with a
 * stored reply flag. It also covers the market row with and without an app to open it, the model
 * search row, and the closing slide animations. Before each test the cached preferences inside the
 * AppConfig singleton are cleared. Rows are tapped with raw touch events, and the images are
 * identified by the drawable resource they came from.
 */
package com.melnetor.selfie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.cydelor.activities.modelsearch.GlobalModelSearchActivity;
import com.selfiecam.iawd.cosbook.R;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings screen: version line, toggles, feedback, model search, back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  private final Context app = RuntimeEnvironment.getApplication();

  /** AppConfig keeps the preferences of the JVM's first application; each test is a new process. */
  @Before
  public void freshProcess() throws Exception {
    // The field is private, so it is set through reflection. Clearing it means no preferences
    // object from an earlier test's application is reused. Otherwise the toggles could write to a
    // store that prefs(...) here never reads.
    Field f = AppConfig.class.getDeclaredField("prefs");
    f.setAccessible(true);
    f.set(AppConfig.getInstance(), null);
  }

  private SettingActivity settings() {
    return Robolectric.buildActivity(SettingActivity.class).setup().get();
  }

  /** A finger taps the row: down, then up. */
  private static void tap(SettingActivity a, int rowId) {
    View row = a.findViewById(rowId);
    long t = SystemClock.uptimeMillis();
    // Down and up go through dispatchTouchEvent, so the row's own touch handling runs, not just a
    // click listener. The point (5, 5) lies inside the row, and the up event comes 50 ms after the
    // down.
    row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
  }

  private static int imageOf(SettingActivity a, int id) {
    // The shadow records which resource the drawable was created from. That lets the test compare
    // against R.drawable.setting_on and setting_off without comparing bitmaps.
    return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  private SharedPreferences prefs(String name) {
    return app.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  @Test
  public void versionLineAndTogglesPersistAndFlipTheirImages() {
    SettingActivity a = settings();
    // The expected line is the update_version string, two spaces, then the version name 1.0.
    assertEquals(a.getString(R.string.update_version) + "  1.0",
        ((TextView) a.findViewById(R.id.set_version_txt)).getText().toString());
    // Defaults on a fresh store: saving the original is off and the watermark is on.
    assertEquals(R.drawable.setting_off, imageOf(a, R.id.save_image_next));
    assertEquals(R.drawable.setting_on, imageOf(a, R.id.watermark_image_next));
    tap(a, R.id.save_image_rl);
    tap(a, R.id.watermark_rl);
    // The read defaults are the opposite of what must be stored, so each assertion passes only if
    // a value was written. The same holds for the true default below.
    assertTrue(prefs("config_pref").getBoolean("save_origin_image", false));
    assertFalse(prefs("config_pref").getBoolean("set_watermark", true));
    assertEquals(R.drawable.setting_on, imageOf(a, R.id.save_image_next));
    assertEquals(R.drawable.setting_off, imageOf(a, R.id.watermark_image_next));
    tap(a, R.id.save_image_rl);
    // A second tap flips the value back, which shows the row toggles instead of only setting true.
    assertFalse(prefs("config_pref").getBoolean("save_origin_image", true));
    assertEquals(R.drawable.setting_off, imageOf(a, R.id.save_image_next));
    // a new settings screen shows what was stored
    assertEquals(R.drawable.setting_off, imageOf(settings(), R.id.watermark_image_next));
  }

  @Test
  public void feedbackOfflineShowsNetworkError() {
    SettingActivity a = settings();
    // A null active network makes the app see no connection, so the feedback tap must end in the
    // network error toast.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    tap(a, R.id.feed_back_rl);
    assertEquals(a.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void feedbackOnlineClearsStoredReplyAndHidesBadge() {
    SettingActivity fresh = settings(); // no stored reply: sync finds none, no badge
    assertEquals(View.GONE, fresh.findViewById(R.id.feedback_new_check_image).getVisibility());
    // The flag is stored between two screens. Only the second screen, created after the flag
    // exists, is expected to show the badge.
    prefs("umeng_fb").edit().putBoolean("dev_reply", true).commit();
    SettingActivity a = settings();
    View badge = a.findViewById(R.id.feedback_new_check_image);
    assertEquals(View.VISIBLE, badge.getVisibility());
    tap(a, R.id.feed_back_rl);
    // Tapping online clears the stored flag and hides the badge, with no toast at all.
    assertFalse(prefs("umeng_fb").getBoolean("dev_reply", true));
    assertEquals(View.GONE, badge.getVisibility());
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void loveMeRowOpensThisAppsMarketPageOnlyWithAMarketApp() {
    SettingActivity a = settings();
    tap(a, R.id.love_me_rl);
    // With no app resolving the market intent, the tap starts nothing and shows no toast.
    assertNull(shadowOf(a).getNextStartedActivity());
    assertNull(ShadowToast.getTextOfLatestToast());
    // Uses the same resolver set-up as the rating prompt test. The row must then open a view of
    // that exact Uri.
    Intent market = RatingPromptTest.installMarket(app);
    tap(a, R.id.love_me_rl);
    Intent opened = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals(market.getData(), opened.getData());
  }

  @Test
  public void modelSearchRowOpensItsScreenWhichBackCloses() {
    SettingActivity a = settings();
    tap(a, R.id.model_search_rl);
    assertEquals(GlobalModelSearchActivity.class.getName(),
        shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    // Robolectric does not launch the started intent. The model search screen is therefore built
    // separately to check its back button.
    GlobalModelSearchActivity m = Robolectric.buildActivity(GlobalModelSearchActivity.class).setup().get();
    m.findViewById(R.id.model_search_back_btn).performClick();
    assertTrue(m.isFinishing());
  }

  @Test
  public void backButtonAndBackKeyCloseWithReverseSlide() {
    SettingActivity a = settings();
    a.findViewById(R.id.setting_back_btn).performClick();
    assertTrue(a.isFinishing());
    // The button path is checked through the enter animation, and the key path below through the
    // exit animation of the reverse slide pair.
    assertEquals(R.anim.slide_in_back, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
    SettingActivity b = settings();
    b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(b.isFinishing());
    assertEquals(R.anim.slide_out_back, shadowOf(b).getPendingTransitionExitAnimationResourceId());
  }
}
