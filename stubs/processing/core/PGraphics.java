/*
 * Stand-in for Processing's PGraphics (part of the engine's stand-in, see PApplet): drawing as a
 * thin mapping onto an android.graphics.Canvas over a Bitmap. Only the members the sketch calls.
 */
package processing.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayDeque;

public class PGraphics extends PImage {

  private final Canvas canvas;
  private Paint fill = new Paint();
  private Paint stroke = new Paint();
  private boolean filled = true, stroked = true;
  private int alignY = PApplet.BASELINE;
  private final ArrayDeque<Object[]> styles = new ArrayDeque<>();

  PGraphics(int width, int height) {
    super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    canvas = new Canvas(bitmap);
    fill.setColor(0xffffffff);
    fill.setTextSize(12);
    stroke.setColor(0xff000000);
    stroke.setStyle(Paint.Style.STROKE);
    stroke.setStrokeCap(Paint.Cap.ROUND);
  }

  /** An int from 0 to 255 with no alpha is a grey level, as in Processing; else it is 0xAARRGGBB. */
  private static int argb(int rgb) {
    return (rgb & 0xff000000) == 0 && rgb <= 255 ? 0xff000000 | rgb * 0x010101 : rgb;
  }

  public void beginDraw() {
  }

  public void endDraw() {
  }

  public void smooth(int level) {
    fill.setAntiAlias(true);
    stroke.setAntiAlias(true);
  }

  public void background(int rgb) {
    canvas.drawColor(argb(rgb));
  }

  public void fill(int rgb) {
    fill.setColor(argb(rgb));
    filled = true;
  }

  public void fill(int rgb, float alpha) {
    fill.setColor(argb(rgb) & 0xffffff | (int) alpha << 24);
    filled = true;
  }

  public void fill(float r, float g, float b) {
    // No clamping, unlike Processing: a channel above 255 spills its high bits into the next
    // channel up.
    fill.setColor(0xff000000 | (int) r << 16 | (int) g << 8 | (int) b);
    filled = true;
  }

  public void noFill() {
    filled = false;
  }

  public void stroke(int rgb) {
    stroke.setColor(argb(rgb));
    stroked = true;
  }

  public void strokeWeight(float weight) {
    stroke.setStrokeWidth(weight);
  }

  public void strokeCap(int cap) {
    stroke.setStrokeCap(cap == PApplet.ROUND ? Paint.Cap.ROUND : Paint.Cap.BUTT);
  }

  public void ellipse(float x, float y, float w, float h) {
    RectF oval = new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
    if (filled) canvas.drawOval(oval, fill);
    if (stroked) canvas.drawOval(oval, stroke);
  }

  public void rect(float x, float y, float w, float h) {
    rect(x, y, w, h, 0);
  }

  public void rect(float x, float y, float w, float h, float r) {
    if (filled) canvas.drawRoundRect(x, y, x + w, y + h, r, r, fill);
    if (stroked) canvas.drawRoundRect(x, y, x + w, y + h, r, r, stroke);
  }

  public void line(float x1, float y1, float x2, float y2) {
    if (stroked) canvas.drawLine(x1, y1, x2, y2, stroke);
  }

  public void image(PImage img, float x, float y) {
    canvas.drawBitmap(img.bitmap, x, y, null);
  }

  public void image(PImage img, float x, float y, float w, float h) {
    canvas.drawBitmap(img.bitmap, null, new RectF(x, y, x + w, y + h), null);
  }

  /** Text is drawn in the fill colour; TOP and BOTTOM move the baseline to the text's edge. */
  public void text(String str, float x, float y) {
    Paint.FontMetrics metrics = fill.getFontMetrics();
    // A vertical CENTER falls through to the baseline, whereas Processing centres the text on y.
    float base = alignY == PApplet.TOP ? y - metrics.ascent : alignY == PApplet.BOTTOM ? y - metrics.descent : y;
    canvas.drawText(str, x, base, fill);
  }

  public void textFont(PFont font) {
    fill.setTypeface(font.typeface);
    fill.setTextSize(font.size);
  }

  public void textSize(float size) {
    fill.setTextSize(size);
  }

  public void textAlign(int alignX) {
    textAlign(alignX, PApplet.BASELINE);
  }

  public void textAlign(int alignX, int alignY) {
    // Every horizontal alignment except CENTER, RIGHT included, draws left-aligned, whereas
    // Processing's RIGHT ends the text at x.
    fill.setTextAlign(alignX == PApplet.CENTER ? Paint.Align.CENTER : Paint.Align.LEFT);
    this.alignY = alignY;
  }

  public void pushStyle() {
    styles.push(new Object[] {new Paint(fill), new Paint(stroke), filled, stroked, alignY});
  }

  public void popStyle() {
    Object[] style = styles.pop();
    fill = (Paint) style[0];
    stroke = (Paint) style[1];
    filled = (Boolean) style[2];
    stroked = (Boolean) style[3];
    alignY = (Integer) style[4];
  }

  public void pushMatrix() {
    canvas.save();
  }

  public void popMatrix() {
    canvas.restore();
  }

  public void translate(float x, float y) {
    canvas.translate(x, y);
  }
}
