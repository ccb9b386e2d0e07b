/*
 * Stand-in for Processing's PFont (part of the engine's stand-in, see PApplet): a typeface and
 * the size it was made at.
 */
package processing.core;

import android.graphics.Typeface;

public class PFont {

  final Typeface typeface;
  final float size;

  PFont(Typeface typeface, float size) {
    this.typeface = typeface;
    this.size = size;
  }
}
