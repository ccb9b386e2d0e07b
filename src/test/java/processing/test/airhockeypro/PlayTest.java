/*
 * Plays games started through the menus with synthetic fingers and checks the paddles, the puck
 * and the scores. Where a test needs a precise shot, puck() writes the puck's position and
 * velocity straight into the sketch, and the next frame moves it from there. middle() is the y of
 * the table's centre line, the border between the halves that the paddles may not cross.
 */
package processing.test.airhockeypro;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Games started from the menus and played with fingers; a test may set the puck as its input. */
public class PlayTest extends HostTest {

  /** The second finger, pointer index 1. */
  private static final int SECOND = 1 << ACTION_POINTER_INDEX_SHIFT;

  private void puck(float x, float y, float vx, float vy) {
    sketch.mx = x;
    sketch.my = y;
    sketch.vx = vx;
    sketch.vy = vy;
  }

  private float middle() {
    return sketch.scrsize * sketch.height / 2;
  }

  @Test
  public void aFingerInTheLowerHalfBringsThePaddleAboveItWithinItsHalf() {
    tap(sketch.main1);
    tap(sketch.lev1);
    // The finger is at y 350 and the paddle settles 50 above it, at 300 (and 380 later gives 330).
    // It eases there over several frames, still between 100 and 150 after ten, while later moves
    // are followed within one frame.
    touch(ACTION_DOWN, 100, 350);
    frames(10);
    assertTrue(sketch.play2.px < 150 && sketch.play2.px > 100);
    frames(50);
    assertEquals(100, sketch.play2.px, 0);
    assertEquals(300, sketch.play2.paddleY, 0);
    touch(ACTION_MOVE, 250, 380);
    frames(1);
    assertEquals(250, sketch.play2.px, 0);
    assertEquals(330, sketch.play2.paddleY, 0);

    float r = sketch.prad / 2;
    // A finger near the corner puts the paddle at its limits: x at r = prad / 2 from the edge, and
    // y at r above the bottom.
    touch(ACTION_MOVE, 5, 470);
    frames(1);
    assertEquals(r, sketch.play2.px, 0);
    assertEquals(sketch.scrsize * sketch.height - r, sketch.play2.paddleY, 0);
    touch(ACTION_MOVE, 40, 215);
    frames(1);
    assertEquals(middle() + r, sketch.play2.paddleY, 0);

    touch(ACTION_UP, 40, 215);
    // In one-player mode a finger in the upper half moves nothing, so the paddle stays where the
    // last finger left it.
    touch(ACTION_DOWN, 200, 100);
    frames(40);
    assertEquals(40, sketch.play2.px, 0);
    assertEquals(middle() + r, sketch.play2.paddleY, 0);
  }

  @Test
  public void thePuckBouncesOffPaddleAndWallsAndItsSpeedIsCapped() throws Exception {
    tap(sketch.main2);
    touch(ACTION_DOWN, 160, 400);
    frames(40);
    touch(ACTION_MOVE, 160, 260);
    frames(1);
    assertTrue(sketch.vy < 0 && sketch.my < sketch.play2.paddleY);
    // A fast upward strike sends the puck off at exactly 18, the two-player vmax that MenuTest
    // checks.
    assertEquals(18, Math.hypot(sketch.vx, sketch.vy), 1e-4);
    touch(ACTION_UP, 160, 260);

    // Moving left at 10 into the left wall at x 35, the puck comes back at 6 with vy unchanged,
    // and vine3 moves to the puck's height.
    puck(35, 300, -10, 1);
    frames(1);
    assertEquals(6, sketch.vx, 1e-4);
    assertEquals(1, sketch.vy, 1e-4);
    assertEquals(300, sketch.vine3.my, 2);
    assertEquals(sketch.vine3.my, sketch.vine3.y, 0);

    puck(285, 300, 10, 0);
    frames(1);
    assertEquals(-6, sketch.vx, 1e-4);
    assertEquals(300, sketch.vine4.my, 0);
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media(sketch.player2)).getState());
  }

  /** How far the computer's paddle is from the puck's x, ten frames after it rests in the lower half. */
  private float computerGapAfter(AirHockeyPro.buttons1 level) {
    tap(sketch.main1);
    tap(level);
    puck(250, 300, 0, 0);
    frames(10);
    return Math.abs(250 - sketch.dplay1.px);
  }

  @Test
  public void theComputerFollowsChasesOnceArmedAndHeadsHomeAfterAHit() {
    float easy = computerGapAfter(sketch.lev1);
    menuKey();
    tap(sketch.opt1);
    float insane = computerGapAfter(sketch.lev4);
    // A harder level follows more closely: the insane gap must be under half the easy one. The
    // computer also ends armed to chase.
    assertTrue(easy < 90 && insane < easy / 2);
    assertEquals(1, sketch.dplay1.chasing);

    puck(80, 150, 0, 0);
    float startX = sketch.dplay1.px, startY = sketch.dplay1.py;
    // The computer gets up to 60 frames to reach the puck in its half. The hit disarms it, having
    // moved it left and down toward the puck.
    for (int i = 0; i < 60 && sketch.dplay1.chasing == 1; i++) frames(1);
    assertEquals(0, sketch.dplay1.chasing);
    assertTrue(sketch.dplay1.px < startX && sketch.dplay1.py > startY);
    puck(260, 100, 0, 0);
    frames(40);
    assertEquals(0, sketch.dplay1.chasing);
    // After a hit it heads home even with the puck in its half: to the middle of the width, and an
    // eighth of the playing height plus brad / 4 down, within 5 pixels.
    assertEquals(sketch.width / 2, sketch.dplay1.px, 5);
    assertEquals(sketch.scrsize * sketch.height / 8 + sketch.brad / 4, sketch.dplay1.py, 5);

    puck(160, 30, 0, -10);
    frames(1);
    assertEquals(1, sketch.score1.myscore);
    assertEquals(1, sketch.dplay1.chasing);
  }

  @Test
  public void aGoalInTheMouthScoresAndRespawnsThePuckOnTheConcedingSide() throws Exception {
    tap(sketch.main2);
    puck(160, 35, 0, -10);
    frames(1);
    assertEquals(1, sketch.score1.myscore);
    assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media(sketch.scorefx1)).getState());
    // The puck reappears stopped at the centre x, 2 * brad above the centre line, on the side that
    // conceded.
    assertEquals(middle() - 2 * sketch.brad, sketch.my, 0);
    assertTrue(sketch.vx == 0 && sketch.vy == 0 && sketch.mx == sketch.width / 2);
    assertTrue(sketch.score1.i > 1.9);
    touch(ACTION_DOWN, 60, 350);
    frames(20);
    // Twenty frames after the goal the lower paddle is still at the centre x, not under the finger
    // at 60.
    assertEquals(sketch.width / 2, sketch.play2.px, 0);
    touch(ACTION_UP, 60, 350);
    frames(40);
    assertEquals(1, sketch.score1.i, 0);

    puck(160, 385, 0, 10);
    frames(2);
    assertEquals(1, sketch.score1.urscore);
    // On this small screen the lower paddle, waiting at its start, touches the new puck and
    // nudges it a few pixels.
    assertEquals(middle() + 2 * sketch.brad, sketch.my, 4);
    assertTrue(sketch.vx == 0 && sketch.vy == 0);
    frames(60);

    puck(50, 35, 0, -10);
    frames(1);
    // At x 50 the puck is outside the goal mouth, so it bounces back down at 6 and no one scores.
    assertEquals(6, sketch.vy, 1e-4);
    assertTrue(sketch.score1.myscore == 1 && sketch.score1.urscore == 1);
  }

  @Test
  public void anEighthGoalWinsOrLosesAndTheScoresClearAbout80FramesLater() {
    tap(sketch.main2);
    sketch.score1.myscore = 7;
    puck(160, 35, 0, -10);
    frames(1);
    // An eighth goal shows the win colour. myscore stays 8 for at least 75 frames and is 0 ten
    // frames later.
    assertTrue(shows(0xff52FF53));
    frames(75);
    assertEquals(8, sketch.score1.myscore);
    frames(10);
    assertEquals(0, sketch.score1.myscore);
    frames(60);

    sketch.score1.urscore = 7;
    puck(160, 385, 0, 10);
    frames(2);
    assertTrue(shows(0xffFF5252));
    assertFalse(shows(0xff52FF53));
    frames(85);
    assertEquals(0, sketch.score1.urscore);
  }

  @Test
  public void twoFingersMoveBothPaddlesWhicheverComesFirst() {
    tap(sketch.main2);
    touch(ACTION_DOWN, 100, 350);
    // ACTION_POINTER_INDEX_SHIFT is 8, so SECOND is 256 and this action is 5 | 256 = 261: the
    // finger at pointer index 1 went down.
    touch(ACTION_POINTER_DOWN | SECOND, 100, 350, 220, 100);
    frames(60);
    assertTrue(sketch.play2.px == 100 && sketch.play2.paddleY == 300);
    // Each half drives its own paddle. The upper finger at y 100 puts play1dual 50 below it, at
    // 150, as the lower finger puts play2 50 above it.
    assertTrue(sketch.play1dual.px == 220 && sketch.play1dual.paddleY == 150);
    touch(ACTION_POINTER_UP | SECOND, 100, 350, 220, 100);
    touch(ACTION_MOVE, 60, 380);
    frames(2);
    assertTrue(sketch.play2.px == 60 && sketch.play1dual.px == 220);
    touch(ACTION_UP, 60, 380);
    frames(40);

    touch(ACTION_DOWN, 240, 60);
    touch(ACTION_POINTER_DOWN | SECOND, 240, 60, 80, 300);
    frames(40);
    assertTrue(sketch.play1dual.px == 240 && sketch.play1dual.paddleY == 110);
    assertTrue(sketch.play2.px == 80 && sketch.play2.paddleY == 250);

    // The first finger lifts and comes back: the finger left keeps its paddle.
    touch(ACTION_POINTER_UP, 240, 60, 80, 300);
    touch(ACTION_MOVE, new int[] {1}, 120, 320);
    frames(2);
    // Finger id 1 now sits at pointer index 0 and still moves only play2, while play1dual stays
    // near 240.
    assertTrue(sketch.play2.px == 120 && sketch.play1dual.px > 230);
    touch(ACTION_POINTER_DOWN, new int[] {0, 1}, 200, 80, 120, 320);
    frames(40);
    assertTrue(sketch.play1dual.px == 200 && sketch.play2.px == 120);
  }
}
