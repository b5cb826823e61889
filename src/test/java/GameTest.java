/*
 * Plays rounds through the real menus by sending key presses and waiting on the state each press
 * changes. One game canvas is shared across all tests. newRound and startOver are the ways in:
 * from the menu or from a running round, through the story and its loading bar, then the dusk or
 * night choice. A round left running by one test may be reused by the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rounds of the game, started and left through the menus as a player does.
 */
public class GameTest {
  static GameEngine game;

  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
    game = Phone.midlet.gameCanvas;
  }

  /**
   * From the main menu, or from a round being played, through the story and the mode selection
   * into a new round.
   */
  static void newRound(boolean night) {
    // Item 0 with 5 leads either to the story or straight back into a round still running. A
    // running round is then started over through the pause menu.
    if (Phone.midlet.display.getCurrent() != game) {
      Phone.toMenuItem(0);
      Phone.press(53);
      Phone.await("the story or the game", () -> Phone.menu.screenState.equals("nullingimages")
          || Phone.midlet.display.getCurrent() == game);
    }
    if (Phone.midlet.display.getCurrent() == game) {
      startOver();
    }
    Phone.awaitMenu("nullingimages");
    // Waits for the bar to reach 80 and for the game images and weapon icons to be released before
    // 5 goes on.
    Phone.await("the full bar", () -> Phone.menu.loadProgress == 80 && !ResourceLoader.imagesLoaded
        && !Phone.midlet.fourthLoader.loaded);
    Phone.press(53);
    Phone.awaitMenu("gamemode");
    Phone.await("the open shutters", () -> Phone.menu.modeReady);
    if (night) {
      // -2 is the down key, and night is the mode at index 1.
      Phone.press(-2);
      Phone.await("night", () -> Phone.menu.menuIndex == 1 && Phone.menu.modeReady);
    }
    Phone.press(53);
    Phone.awaitShown(game);
  }

  /**
   * From the game: the pause menu's 新的游戏, which leads to the story.
   */
  static void startOver() {
    Phone.press(-6);
    Phone.awaitMenu("submenu");
    Phone.press(-2);
    Phone.await("新的游戏", () -> Phone.menu.menuIndex == 1);
    Phone.press(53);
    Phone.awaitMenu("nullingimages");
  }

  @Test
  public void newGameGoesThroughTheStoryAndTheModeToTheGame() {
    newRound(true);
    assertFalse(Phone.menu.easyModeSelected);
    assertEquals(0, game.gameEnded);
    assertTrue(game.timeLeft > 0 && game.timeLeft <= 40 * GameEngine.FRAMES_PER_SECOND);
    assertEquals(GameEngine.FULL_AMMO[0], game.ammo[0]);
  }

  @Test
  public void theCrosshairMovesAndAShotKillsTheEnemyUnderIt() {
    // Starts a new round only when none is shown or the last one has ended.
    if (Phone.midlet.display.getCurrent() != game || game.gameEnded == 1) {
      newRound(false);
    }
    int x = game.crossX;
    Phone.hold(-4);
    Phone.await("the crosshair to move", () -> game.crossX > x);
    Phone.release(-4);
    int kills = game.kills;
    // A large life keeps the enemy from leaving before the frame thread's step handles the pending
    // shot. Placing it at the crosshair lets the rifle hit it.
    game.enemyLife[0] = 1000;
    game.enemyX[0] = game.crossX;
    game.enemyY[0] = game.crossY;
    Phone.press(53);
    Phone.await("the kill", () -> game.kills == kills + 1);
    assertEquals(0, game.enemyLife[0]);
  }

  @Test
  public void thePauseMenuResumesReturnsToTheMenuAndStartsOver() {
    newRound(false);
    Phone.press(-7);
    Phone.awaitMenu("submenu");
    Phone.press(53);
    Phone.awaitShown(game);

    Phone.press(-6);
    Phone.awaitMenu("submenu");
    // Two presses of down select index 2, 回到菜单.
    Phone.press(-2, -2);
    Phone.await("回到菜单", () -> Phone.menu.menuIndex == 2);
    Phone.press(53);
    Phone.awaitMenu("菜单");
    // After a round is left, the first item reads 继续游戏, and pressing 5 on it returns to the same
    // round.
    Phone.await("继续游戏", () -> Phone.menu.mainMenuItems[0].equals("继续游戏"));
    Phone.press(53);
    Phone.awaitShown(game);

    startOver();
    // Starting over marks the running round as ended before the new one is set up.
    assertEquals(1, game.gameEnded);
    Phone.hold(-2);
    // Holding down scrolls the story to its end at offset -80.
    Phone.await("the end of the story", () -> Phone.menu.scrollOffset == -80);
    Phone.release(-2);
    Phone.await("the full bar", () -> Phone.menu.loadProgress == 80);
    Phone.press(53);
    Phone.awaitMenu("gamemode");
    Phone.await("the open shutters", () -> Phone.menu.modeReady);
    Phone.press(-7);
    Phone.awaitMenu("菜单");
  }

  @Test
  public void theScoreCardLeadsToTheHighScoresWithTheNewRowHighlighted() {
    newRound(false);
    // 9000 beats every default row, so the score lands at row 0. timeLeft 1 ends the round on the
    // next frame.
    game.score = 9000;
    game.timeLeft = 1;
    Phone.awaitMenu("gameover");
    // The first 5 leaves the card in place for at least five frames. The second 5 is sent after at
    // least 20 card frames.
    Phone.press(53);
    Phone.awaitMenuFrames(5);
    assertEquals("gameover", Phone.menu.screenState);
    assertEquals(Player.STARTED, Phone.menu.player.getState());
    Phone.await("20 frames", () -> Phone.menu.gameOverFrames >= 20);
    Phone.press(53);
    Phone.awaitMenu("topscore");
    assertEquals(game.score, ScoreTable.scores[0]);
    assertEquals(0, ScoreTable.highlightIndex);
    assertTrue(Phone.menu.scoreHighlightOn);
    // The right soft key leaves the table, and a pending submission then leads to the name
    // question. Its right soft key returns to the menu, whose first item reads 重试一次.
    Phone.press(-7);
    Phone.awaitMenu("wannacompete");
    Phone.press(-7);
    Phone.awaitMenu("菜单");
    Phone.await("重试一次", () -> Phone.menu.mainMenuItems[0].equals("重试一次"));
  }
}
