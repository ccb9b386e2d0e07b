/*
 * Stand-in for Processing's Android core (the engine and renderer), written for this sketch: the
 * Activity that holds a sketch, shows its frames in a full-screen view, runs setup() and draw() on
 * the main thread's Handler and passes on touches and keys. Only the members the sketch calls.
 */
package processing.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PApplet extends Activity {

  public static final char CODED = 0xffff;
  public static final int PORTRAIT = 1;
  public static final int SQUARE = 1, ROUND = 2;
  public static final int CENTER = 3;
  public static final int BASELINE = 0, TOP = 101, BOTTOM = 102;
  public static final float PI = (float) Math.PI;

  public int width, height, displayWidth, displayHeight;
  public int mouseX, mouseY;
  public boolean mousePressed;
  public char key;
  public int keyCode;

  protected PGraphics g;
  private View surface;
  private float frameRate = 60;
  private int frameCount;
  private long startMillis;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final ArrayList<Object[]> preMethods = new ArrayList<>();

  private final Runnable frame = new Runnable() {
    public void run() {
      handler.postDelayed(this, (long) (1000 / frameRate));
      for (Object[] pre : preMethods) {
        try {
          ((Method) pre[0]).invoke(pre[1]);
        } catch (ReflectiveOperationException e) {
          throw new RuntimeException(e);
        }
      }
      if (frameCount++ == 0) setup(); else draw();
      surface.invalidate();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    displayWidth = metrics.widthPixels;
    displayHeight = metrics.heightPixels;
    width = sketchWidth();
    height = sketchHeight();
    g = new PGraphics(width, height);
    startMillis = SystemClock.uptimeMillis();
    surface = new View(this) {
      @Override
      protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(g.bitmap, 0, 0, null);
      }

      @Override
      public boolean onTouchEvent(MotionEvent event) {
        return surfaceTouchEvent(event);
      }
    };
    setContentView(surface);
  }

  @Override
  protected void onResume() {
    super.onResume();
    handler.post(frame);
  }

  @Override
  protected void onPause() {
    super.onPause();
    handler.removeCallbacks(frame);
  }

  public void setup() {
  }

  public void draw() {
  }

  public int sketchWidth() {
    return displayWidth;
  }

  public int sketchHeight() {
    return displayHeight;
  }

  /** Calls target's public no-argument method of that name before each frame ("pre"). */
  public void registerMethod(String name, Object target) {
    try {
      // Every registered method runs before each frame, whatever its name, unlike Processing,
      // which runs "draw", "post" and other names at their own points.
      preMethods.add(new Object[] {target.getClass().getMethod(name), target});
    } catch (NoSuchMethodException e) {
      throw new RuntimeException(e);
    }
  }

  public boolean surfaceTouchEvent(MotionEvent event) {
    // Only the first pointer and the pressed flag are kept, while Processing also calls the
    // sketch's mousePressed(), mouseDragged() and mouseReleased().
    mouseX = (int) event.getX(0);
    mouseY = (int) event.getY(0);
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) mousePressed = true;
    else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mousePressed = false;
    return true;
  }

  @Override
  public boolean onKeyDown(int code, KeyEvent event) {
    takeKey(event);
    keyPressed();
    return super.onKeyDown(code, event);
  }

  @Override
  public boolean onKeyUp(int code, KeyEvent event) {
    takeKey(event);
    keyReleased();
    return super.onKeyUp(code, event);
  }

  private void takeKey(KeyEvent event) {
    keyCode = event.getKeyCode();
    int unicode = event.getUnicodeChar();
    key = unicode == 0 ? CODED : (char) unicode;
  }

  public void keyPressed() {
  }

  public void keyReleased() {
  }

  public void orientation(int which) {
    setRequestedOrientation(which == PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  public void frameRate(float fps) {
    frameRate = fps;
  }

  public int millis() {
    return (int) (SystemClock.uptimeMillis() - startMillis);
  }

  public void delay(int napTime) {
    SystemClock.sleep(napTime);
  }

  public PImage loadImage(String name) {
    // A missing image throws here, whereas Processing's loadImage prints an error and returns
    // null.
    try (InputStream in = getAssets().open(name)) {
      return new PImage(BitmapFactory.decodeStream(in));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /** The font shipped in the assets as name.ttf. */
  public PFont createFont(String name, float size) {
    // Always adds .ttf and reads from the assets, while Processing takes a file name with its
    // extension or an installed font's name.
    return new PFont(Typeface.createFromAsset(getAssets(), name + ".ttf"), size);
  }

  public PGraphics createGraphics(int w, int h, String renderer) {
    // The renderer is ignored, while Processing picks the graphics class from it.
    return new PGraphicsAndroid2D(w, h);
  }

  public static void println(String what) {
    System.out.println(what);
  }

  public final float random(float low, float high) {
    return low + (float) Math.random() * (high - low);
  }

  public final int color(float r, float g, float b) {
    // No clamping, unlike Processing, which limits each channel to 0..255. Here r = 300 shifts to
    // 0x012C0000, so red comes out as 0x2C = 44.
    return 0xff000000 | (int) r << 16 | (int) g << 8 | (int) b;
  }

  public static final float dist(float x1, float y1, float x2, float y2) {
    return (float) Math.hypot(x2 - x1, y2 - y1);
  }

  public static final float atan2(float y, float x) {
    return (float) Math.atan2(y, x);
  }

  public static final float sin(float angle) {
    return (float) Math.sin(angle);
  }

  public static final float cos(float angle) {
    return (float) Math.cos(angle);
  }

  // Drawing goes to the frame's graphics, g.

  public void background(int rgb) { g.background(rgb); }
  public void fill(int rgb) { g.fill(rgb); }
  public void fill(int rgb, float alpha) { g.fill(rgb, alpha); }
  public void fill(float r, float gr, float b) { g.fill(r, gr, b); }
  public void noFill() { g.noFill(); }
  public void stroke(int rgb) { g.stroke(rgb); }
  public void strokeWeight(float weight) { g.strokeWeight(weight); }
  public void strokeCap(int cap) { g.strokeCap(cap); }
  public void ellipse(float x, float y, float w, float h) { g.ellipse(x, y, w, h); }
  public void rect(float x, float y, float w, float h) { g.rect(x, y, w, h); }
  public void rect(float x, float y, float w, float h, float r) { g.rect(x, y, w, h, r); }
  public void line(float x1, float y1, float x2, float y2) { g.line(x1, y1, x2, y2); }
  public void image(PImage img, float x, float y) { g.image(img, x, y); }
  public void image(PImage img, float x, float y, float w, float h) { g.image(img, x, y, w, h); }
  public void text(String str, float x, float y) { g.text(str, x, y); }
  public void text(int num, float x, float y) { g.text(String.valueOf(num), x, y); }
  public void textFont(PFont font) { g.textFont(font); }
  public void textSize(float size) { g.textSize(size); }
  public void textAlign(int alignX) { g.textAlign(alignX); }
  public void textAlign(int alignX, int alignY) { g.textAlign(alignX, alignY); }
  public void pushStyle() { g.pushStyle(); }
  public void popStyle() { g.popStyle(); }
  public void pushMatrix() { g.pushMatrix(); }
  public void popMatrix() { g.popMatrix(); }
  public void translate(float x, float y) { g.translate(x, y); }
}
