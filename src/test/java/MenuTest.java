/*
 * Exercises the main menu with key presses on one started phone. It covers selection wrapping,
 * scrolling help and credits, the sound toggle, the local score table and the platform's pause.
 * Each test first moves to the item it needs.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The main menu, the screens it opens without a game, and the platform's pause.
 */
public class MenuTest {
  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
  }

  @Test
  public void upAndDownMoveAndWrap() {
    Phone.toMenuItem(0);
    // -1 is up and 56 is the 8 key. Up from index 0 wraps to index 5, and 8 from there wraps back
    // to 0.
    Phone.press(-1);
    Phone.await("the last item", () -> Phone.menu.menuIndex == 5);
    Phone.press(56);
    Phone.await("the first item", () -> Phone.menu.menuIndex == 0);
  }

  @Test
  public void helpScrollsWhileHeldAndReturns() {
    Phone.toMenuItem(1);
    Phone.press(53);
    Phone.awaitMenu("游戏操作");
    Phone.hold(-2);
    // Holding down scrolls until -120, the end of the text. Holding 2 steps back up, and after
    // release the offset must stay put over three frames.
    Phone.await("the end of the text", () -> Phone.menu.scrollOffset == -120);
    Phone.release(-2);
    Phone.hold(50);
    Phone.await("a step back up", () -> Phone.menu.scrollOffset > -120);
    Phone.release(50);
    int stopped = Phone.menu.scrollOffset;
    Phone.awaitMenuFrames(3);
    assertEquals(stopped, Phone.menu.scrollOffset);
    Phone.press(-7);
    Phone.awaitMenu("菜单");
  }

  @Test
  public void soundFlipsTheLabelAndTheGamesFlag() {
    Phone.toMenuItem(2);
    Phone.press(-5);
    Phone.await("sound off", () -> Phone.menu.mainMenuItems[2].equals("声音： 关"));
    assertFalse(Phone.midlet.gameCanvas.soundOn);
    Phone.awaitMenu("菜单");
    Phone.press(-5);
    Phone.await("sound on", () -> Phone.menu.mainMenuItems[2].equals("声音： 开"));
    assertTrue(Phone.midlet.gameCanvas.soundOn);
  }

  @Test
  public void highScoresShowTheTableHighestFirstAndReturn() {
    // Writing 450 into the spare last slot checks that opening the table sorts it, placing 450
    // between 500 and 400.
    ScoreTable.scores[ScoreTable.scores.length - 1] = 450;
    Phone.toMenuItem(3);
    Phone.press(53);
    Phone.awaitMenu("topscore");
    Phone.await("the sorted table", () -> ScoreTable.scores[1] == 450);
    assertEquals(500, ScoreTable.scores[0]);
    assertEquals(400, ScoreTable.scores[2]);
    Phone.press(-7);
    Phone.awaitMenu("菜单");
  }

  @Test
  public void aboutScrollsTheCreditsAndReturns() {
    Phone.toMenuItem(4);
    Phone.press(53);
    Phone.awaitMenu("about");
    Phone.hold(-2);
    Phone.await("the credits scrolled", () -> Phone.menu.scrollOffset < 0);
    Phone.release(-2);
    Phone.press(53);
    Phone.awaitMenu("菜单");
  }

  @Test
  public void pauseShowsOnlyTheBackgroundAndStopsTheMusicUntilAKey() {
    Phone.toMenuItem(0);
    MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp();
    Phone.await("the music to stop", () -> Phone.menu.player.getState() != Player.STARTED);
    // Drawing one paint into an offscreen 240x320 image must give exactly the menu background's
    // pixels, so nothing else is drawn while paused.
    Image screen = Image.createImage(240, 320);
    Phone.menu.paint(screen.getGraphics());
    int[] pixels = new int[240 * 320];
    screen.getRGB(pixels, 0, 240, 0, 0, 240, 320);
    int[] background = new int[240 * 320];
    Phone.menu.menuImage.getRGB(background, 0, 240, 0, 0, 240, 320);
    assertArrayEquals(background, pixels);
    // A key while paused only clears paused, so down leaves the menu on item 0.
    Phone.press(-2);
    Phone.await("the resume", () -> !Phone.midlet.paused);
    assertEquals("菜单", Phone.menu.screenState);
    assertEquals(0, Phone.menu.menuIndex);
  }
}
