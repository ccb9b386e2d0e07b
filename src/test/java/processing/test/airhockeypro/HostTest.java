/*
 * Drives the AirHockeyPro sketch under Robolectric as a user would. launch() builds and resumes it
 * before each test, and frames() advances the main looper's fake clock so that the sketch's posted
 * frames run. touch(), tap() and key() dispatch events, each followed by frames so the sketch sees
 * them. screen(), pixel() and shows() read back the drawn window, and media() exposes the
 * MediaPlayer inside a sketch's player for Robolectric's shadow. A gesture must begin with
 * ACTION_DOWN, which sets the down time its later events share.
 */
package processing.test.airhockeypro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import apwidgets.APMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the sketch as the host does, then plays it as a user does: touches, keys and frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class HostTest {

  ActivityController<AirHockeyPro> host;
  AirHockeyPro sketch;
  /**
   * Set by ACTION_DOWN and reused by every later event of that gesture; it stays 0 until the first
   * DOWN.
   */
  private long downTime;

  @Before
  public void launch() {
    // Robolectric stands in for the device's media system. Its looping player doubles its queued
    // events each time it loops, so every sound is a clip long enough not to loop in a test.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    host = Robolectric.buildActivity(AirHockeyPro.class).setup();
    sketch = host.get();
    // The first frame runs the sketch's setup(), so three frames leave it set up and drawing
    // before a test acts.
    frames(3);
  }

  /** Lets about n frames (16 ms each) go by. */
  void frames(int n) {
    // At the sketch's 60 fps the frame reposts itself every (long) (1000 / 60) = 16 ms, so
    // frames(3) runs about three frames. If the sketch changes its frame rate, the same time gives
    // a different count.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
  }

  /** A touch event with one finger per (x, y) pair; finger i has pointer id i. */
  void touch(int action, float... xy) {
    touch(action, null, xy);
  }

  /** A touch event whose fingers have the given pointer ids, in order. */
  void touch(int action, int[] ids, float... xy) {
    // An odd trailing coordinate is dropped.
    int count = xy.length / 2;
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = ids == null ? i : ids[i];
      properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    // Robolectric ties uptimeMillis to the looper's fake clock, so event times advance with
    // frames().
    long now = SystemClock.uptimeMillis();
    if (action == MotionEvent.ACTION_DOWN) downTime = now;
    sketch.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, count, properties, coords,
        0, 0, 1, 1, 0, 0, 0, 0));
  }

  void tap(float x, float y) {
    touch(MotionEvent.ACTION_DOWN, x, y);
    frames(2);
    touch(MotionEvent.ACTION_UP, x, y);
    frames(2);
  }

  /** Taps the middle of a button, where the sketch draws it. */
  void tap(AirHockeyPro.buttons1 button) {
    tap(button.xx + button.ww / 2, button.yy + button.hh / 2);
  }

  void key(int action, int code) {
    sketch.dispatchKeyEvent(new KeyEvent(action, code));
    frames(2);
  }

  void menuKey() {
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
    key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
  }

  /** What the user sees. */
  Bitmap screen() {
    View window = sketch.getWindow().getDecorView();
    Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(shot));
    return shot;
  }

  int pixel(float x, float y) {
    // Coordinates are truncated to whole pixels, and a point off the window makes getPixel throw.
    return screen().getPixel((int) x, (int) y);
  }

  boolean shows(int colour) {
    Bitmap shot = screen();
    int[] pixels = new int[shot.getWidth() * shot.getHeight()];
    shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
    // Only an exact ARGB match counts, so anti-aliased edges that blend a colour do not.
    return java.util.Arrays.stream(pixels).anyMatch(pixel -> pixel == colour);
  }

  /** The host's media player behind one of the sketch's players. */
  static MediaPlayer media(APMediaPlayer player) throws ReflectiveOperationException {
    Field field = APMediaPlayer.class.getDeclaredField("player");
    field.setAccessible(true);
    return (MediaPlayer) field.get(player);
  }
}
