/*
 * Checks the state right after launch: the main menu flags, the green mark near the bottom of each
 * main-menu button, the table image's colour at (30, 300), the background music looping at volume
 * 0.1, and both scores at zero.
 */
package processing.test.airhockeypro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;

public class LaunchTest extends HostTest {

  @Test
  public void startShowsTheMainMenuOverTheTableWithMusic() throws Exception {
    assertTrue(sketch.mainmenu && !sketch.level && sketch.pause == 1);
    for (AirHockeyPro.buttons1 button : new AirHockeyPro.buttons1[] {sketch.main1, sketch.main2, sketch.main3}) {
      assertEquals(0xff00ff00, pixel(button.xx + 20, button.yy + button.hh * 0.9f));
    }
    assertEquals(0xffd0e3f4, pixel(30, 300)); // table.jpg, drawn into tab1
    MediaPlayer music = media(sketch.backloop1);
    assertTrue(music.isPlaying() && music.isLooping());
    assertEquals(0.1f, shadowOf(music).getLeftVolume(), 1e-6);
    assertEquals(0, sketch.score1.myscore + sketch.score1.urscore);
  }
}
