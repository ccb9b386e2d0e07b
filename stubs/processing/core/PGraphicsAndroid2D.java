/*
 * Stand-in for Processing's Android 2D renderer (part of the engine's stand-in, see PApplet): the
 * offscreen graphics that createGraphics gives, drawn later with image() like any PImage.
 */
package processing.core;

public class PGraphicsAndroid2D extends PGraphics {

  /**
   * Processing's own class has a public no-argument constructor; this stub's constructor takes the
   * size.
   */
  PGraphicsAndroid2D(int width, int height) {
    super(width, height);
  }
}
