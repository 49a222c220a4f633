/*
 * Drives the home screen (IndexActivity) through Robolectric. The start-up guide animation is
 * played frame by frame on a paused Choreographer. Each button must start its screen with the
 * slide animation pair, and back must finish the screen. The screen's handler must turn messages
 * into a toast or a finish. The helpers build a set-up activity, read the next started activity
 * and advance the main looper clock.
 */
package com.melnetor.selfie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import com.melnetor.gallery.GalleryActivity;
import com.melnetor.selfie.camera.CameraActivity;
import com.melnetor.selfie.index.IndexActivity;
import com.selfiecam.iawd.cosbook.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Home screen: start, guide, buttons, back, and the message dispatch every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

  private IndexActivity home() {
    // setup() runs the create, start, resume and visible steps, so the views and the handler exist
    // when a test uses them.
    return Robolectric.buildActivity(IndexActivity.class).setup().get();
  }

  private static String next(Activity a) {
    // Each call takes the next started intent from the shadow's queue, so successive calls see
    // successive starts. It fails with an exception if nothing was started.
    return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
  }

  private static void play(int ms) {
    // The clock moves in 10 ms steps, so play(2000) is 200 steps. With the Choreographer paused,
    // each step gives one frame, and animations advance as on a display rather than jumping to
    // their end.
    for (int t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
  }

  @Test
  public void startShowsHomeAndGuidePlaysToItsEnd() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    ShadowChoreographer.setPaused(true); // one frame per clock step, as a display refreshes
    IndexActivity a = home();
    assertNotNull(AppConfig.getInstance().context);
    for (int id : new int[] {R.id.index_camera_image, R.id.index_editor_image, R.id.index_setting_image})
      assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
    View guide = a.findViewById(R.id.load_guide_view);
    assertEquals(View.VISIBLE, guide.getVisibility());
    play(2000); // logo spins and fades
    // After 2000 ms only the logo part is gone. The whole guide needs the 3600 ms reached after
    // the second play.
    assertEquals(View.GONE, a.findViewById(R.id.guide_context_view).getVisibility());
    assertEquals(View.VISIBLE, guide.getVisibility()); // guide animation still playing
    play(1600); // guide animation ends
    assertEquals(View.GONE, guide.getVisibility());
  }

  @Test
  public void homeButtonsOpenTheirScreens() {
    IndexActivity a = home();
    a.findViewById(R.id.index_camera_image).performClick();
    assertEquals(CameraActivity.class.getName(), next(a));
    a.findViewById(R.id.index_editor_image).performClick();
    assertEquals(GalleryActivity.class.getName(), next(a));
    a.findViewById(R.id.index_setting_image).performClick();
    assertEquals(SettingActivity.class.getName(), next(a));
    ShadowActivity s = shadowOf(a);
    // The shadow keeps the pair from the latest overridePendingTransition, here the one made after
    // the settings click.
    assertEquals(R.anim.slide_in, s.getPendingTransitionEnterAnimationResourceId());
    assertEquals(R.anim.slide_out, s.getPendingTransitionExitAnimationResourceId());
  }

  @Test
  public void backOnHomeExitsWithoutOnlinePrompt() {
    IndexActivity a = home();
    a.onBackPressed();
    assertTrue(a.isFinishing());
  }

  @Test
  public void messageHandlerDispatchesToastAndFinish() {
    IndexActivity a = home();
    // The message carries the string resource id in arg1. The handler must show that string as a
    // toast and leave the screen open.
    a.handler.sendMessage(Message.obtain(a.handler, 4100, R.string.common_network_error, 0));
    // Runs the queued message. Without this the toast would not exist yet and the assertion would
    // read an older one or null.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(a.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
    assertFalse(a.isFinishing());
    // A message with no arguments and this code must finish the screen, once the looper runs it.
    a.handler.sendEmptyMessage(4098);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(a.isFinishing());
  }
}
