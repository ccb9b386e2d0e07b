/*
 * Stand-in for Processing's PImage (part of the engine's stand-in, see PApplet): a picture held
 * as an android.graphics.Bitmap.
 */
package processing.core;

import android.graphics.Bitmap;

public class PImage {

  protected Bitmap bitmap;

  /**
   * Stores only the Bitmap, while Processing's PImage also sets width and height from it.
   */
  public PImage(Bitmap bitmap) {
    this.bitmap = bitmap;
  }
}
