/*
 * Checks the launch counter behind the rating prompt: it counts launches within a window, starts a
 * new window at 1 after more than a week, and reset removes the count.
 */
package com.melnetor.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules behind the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchHelperTest {

  private final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void launchCountCountsInItsWindowRestartsAfterAWeekAndResets() {
    // The counter lives in this named preference file, and the test reads its keys directly.
    SharedPreferences p = app.getSharedPreferences("likeapp20151130", 0);
    AppLaunchHelper.countLaunch(app);
    AppLaunchHelper.countLaunch(app);
    assertEquals(2, p.getInt("launchCountIn7days", -1));
    long start = p.getLong("launchWindowStart", 0);
    assertTrue(System.currentTimeMillis() - start < 60000);
    // Moves the window start back 8 days, so the next launch falls outside the 7-day window.
    p.edit().putLong("launchWindowStart", start - 8L * 24 * 3600 * 1000).commit();
    AppLaunchHelper.countLaunch(app);
    // The stale window restarts the count at 1 and sets a new start that is not earlier than the
    // old one.
    assertEquals(1, p.getInt("launchCountIn7days", -1));
    assertTrue(p.getLong("launchWindowStart", 0) >= start);
    AppLaunchHelper.countLaunch(app);
    AppLaunchHelper.resetLaunchCount(p);
    // Reset removes the key rather than writing 0, and the next launch counts from 1.
    assertFalse(p.contains("launchCountIn7days"));
    AppLaunchHelper.countLaunch(app);
    assertEquals(1, p.getInt("launchCountIn7days", -1));
  }
}
