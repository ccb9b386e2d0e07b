/*
 * Small working replacement of the Ani tweening library, written from the sketch's calls: a tween
 * moves a float field of an object from its value now to an end value over some seconds of the
 * sketch's millis(), easing out, and is moved on before each of the sketch's frames.
 */
package de.looksgood.ani;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import processing.core.PApplet;

public class Ani {

  private static PApplet applet;
  private static final ArrayList<Ani> running = new ArrayList<>();

  private Object target;
  private Field field;
  private float begin, end, millis;
  private int startMillis;

  private Ani() {
  }

  /** Ties the tweens to the sketch: they are moved on before each of its frames. */
  public static void init(PApplet sketch) {
    applet = sketch;
    running.clear();
    sketch.registerMethod("pre", new Ani());
  }

  /** Tweens target's float field to end over the given seconds; it replaces a tween of that field. */
  public Ani(Object target, float seconds, String fieldName, float end) {
    try {
      field = target.getClass().getDeclaredField(fieldName);
      field.setAccessible(true);
      begin = field.getFloat(target);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
    this.target = target;
    this.end = end;
    millis = seconds * 1000;
    startMillis = applet.millis();
    running.removeIf(ani -> ani.target == target && ani.field.equals(field));
    running.add(this);
  }

  /** Moves every running tween to where it stands now (easing out: fast first, slow at the end). */
  public void pre() {
    int now = applet.millis();
    for (Iterator<Ani> it = running.iterator(); it.hasNext(); ) {
      Ani ani = it.next();
      float t = Math.min(1, (now - ani.startMillis) / ani.millis);
      try {
        ani.field.setFloat(ani.target, ani.begin + (ani.end - ani.begin) * (1 - (1 - t) * (1 - t)));
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
      if (t >= 1) it.remove();
    }
  }
}
