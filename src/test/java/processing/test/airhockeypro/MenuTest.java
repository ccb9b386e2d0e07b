/*
 * Drives the menus with taps and the menu key, then checks the sketch's flags, the options page
 * and the volumes Robolectric records for each player. Each test starts from the main menu that
 * launch() leaves. The options test first starts a two-player game, since the options page is
 * reached by pausing with the menu key.
 */
package processing.test.airhockeypro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import apwidgets.APMediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MenuTest extends HostTest {

  private void assertVolume(float volume, APMediaPlayer... players) throws Exception {
    for (APMediaPlayer player : players) {
      assertEquals(volume, shadowOf(media(player)).getLeftVolume(), 1e-6);
      assertEquals(volume, shadowOf(media(player)).getRightVolume(), 1e-6);
    }
  }

  /**
   * The options page is recognised by the game being paused away from the main menu and by the
   * green mark inside the first option button.
   */
  private boolean onOptionsPage() {
    return sketch.pause == 1 && !sketch.mainmenu && pixel(sketch.opt1.xx + 20, sketch.opt1.yy + 40) == 0xff00ff00;
  }

  @Test
  public void onePlayerShowsTheLevelsAndEachStartsAGameAtItsPace() {
    AirHockeyPro.buttons1[] levels = {sketch.lev1, sketch.lev2, sketch.lev3, sketch.lev4};
    // The xlevel and ylevel expected for lev1 to lev4, matched exactly.
    float[][] paces = {{1.7f, 1.5f}, {1.3f, 1.0f}, {0.8f, 0.9f}, {0.3f, 0.4f}};
    for (int i = 0; i < levels.length; i++) {
      tap(sketch.main1);
      assertTrue(sketch.level && sketch.mainmenu && sketch.pause == 1);
      tap(levels[i]);
      assertTrue(sketch.pause == 0 && sketch.singlemode && !sketch.mainmenu && !sketch.level);
      assertEquals(paces[i][0], sketch.xlevel, 0);
      assertEquals(paces[i][1], sketch.ylevel, 0);
      // Pausing and then picking opt1 returns to the main menu, so the next round starts from
      // main1 again.
      menuKey();
      tap(sketch.opt1);
    }
  }

  @Test
  public void twoPlayerStartsATwoPlayerGame() {
    tap(sketch.main2);
    assertTrue(sketch.pause == 0 && !sketch.singlemode && !sketch.mainmenu);
    assertEquals(18, sketch.vmax, 0);
  }

  @Test
  public void settingsOpensTheOptionsAndATapBesideTheButtonsDoesNothing() {
    tap(10, 10);
    assertTrue(sketch.mainmenu && !sketch.level && sketch.pause == 1);
    tap(sketch.main3);
    assertTrue(onOptionsPage());
    tap(10, 10);
    assertTrue(onOptionsPage());
  }

  @Test
  public void menuKeyPausesOnceAPressAndTheOptionsWork() throws Exception {
    tap(sketch.main2);
    // A back key press on its own leaves the game running.
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    assertEquals(0, sketch.pause);
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
    assertTrue(onOptionsPage());
    // A down with repeat count 1 is the key being held. The page must stay up, so one press
    // toggles the pause only once until its up arrives.
    sketch.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 1));
    frames(2);
    assertTrue(onOptionsPage());
    key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU);
    // A fresh press resumes the game, and the next one pauses it again for the option checks.
    menuKey();
    assertEquals(0, sketch.pause);
    menuKey();

    tap(sketch.opt3);
    assertVolume(0, sketch.player1, sketch.player2, sketch.player3, sketch.player4, sketch.click1, sketch.scorefx1);
    assertEquals("SoundFX:Off", sketch.opt3.select == 1 ? sketch.opt3.slable : sketch.opt3.dlable);
    tap(sketch.opt3);
    assertVolume(1, sketch.player1, sketch.player2, sketch.player3, sketch.player4, sketch.click1);
    // Turning the effects back on restores full volume except for scorefx1, which returns to half.
    assertVolume(0.5f, sketch.scorefx1);
    assertEquals("SoundFX:On", sketch.opt3.select == 1 ? sketch.opt3.slable : sketch.opt3.dlable);
    tap(sketch.opt4);
    assertVolume(0, sketch.backloop1);
    tap(sketch.opt4);
    assertVolume(0.1f, sketch.backloop1);

    tap(sketch.opt5);
    assertTrue(sketch.pause == 0 && !sketch.mainmenu);
    menuKey();
    // A non-zero score beforehand makes the reset by opt2 visible.
    sketch.score1.myscore = 3;
    tap(sketch.opt2);
    assertTrue(sketch.pause == 0 && !sketch.mainmenu && sketch.score1.myscore == 0);
    menuKey();
    sketch.score1.urscore = 3;
    tap(sketch.opt1);
    assertTrue(sketch.pause == 1 && sketch.mainmenu && sketch.score1.urscore == 0);
  }

  @Test
  public void exitReleasesTheMusicAndWallSounds() throws Exception {
    // Robolectric's shadow reaches END only on release(), so each of these five players must be
    // released when the activity is destroyed.
    host.pause().stop().destroy();
    for (APMediaPlayer player : new APMediaPlayer[] {sketch.backloop1, sketch.player1, sketch.player2, sketch.player3, sketch.player4}) {
      assertEquals(ShadowMediaPlayer.State.END, shadowOf(media(player)).getState());
    }
  }
}
