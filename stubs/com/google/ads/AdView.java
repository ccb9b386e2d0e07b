/*
 * Plain stand-in for the ad service's banner view: an empty view that the sketch's layout holds.
 * It fetches and shows no ads.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

  /**
   * The size and ad unit id are ignored, unlike in the ad library.
   */
  public AdView(Activity activity, AdSize size, String adUnitId) {
    super(activity);
  }

  public void loadAd(AdRequest request) {
  }
}
