/*
 * Plain stand-in for the ad service's banner sizes (see AdView).
 */
package com.google.ads;

public class AdSize {

  public static final AdSize BANNER = new AdSize();
}
