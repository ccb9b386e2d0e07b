/*
 * Small working replacement of the apwidgets media player, written from the sketch's calls: plays a
 * sound from the app's assets through android.media.MediaPlayer.
 */
package apwidgets;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import processing.core.PApplet;

public class APMediaPlayer {

  private final PApplet applet;
  private final MediaPlayer player = new MediaPlayer();

  public APMediaPlayer(PApplet applet) {
    this.applet = applet;
  }

  /** Readies the asset of that name to play. */
  public void setMediaFile(String name) {
    try (AssetFileDescriptor file = applet.getAssets().openFd(name)) {
      player.setDataSource(file);
      player.prepare();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public void start() {
    player.start();
  }

  public void setLooping(boolean looping) {
    player.setLooping(looping);
  }

  public void setVolume(float left, float right) {
    player.setVolume(left, right);
  }

  public void release() {
    player.release();
  }
}
