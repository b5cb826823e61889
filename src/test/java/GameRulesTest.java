/*
 * Checks the round's rules by calling GameEngine's methods directly while the menu stays current.
 * Setup loads all images by calling each run synchronously. Before every test a fresh dusk round
 * is started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of a round, played step by step on the game canvas while the menu is shown, so that no
 * frame but the test's own advances it.
 */
public class GameRulesTest {
  static GameEngine game;

  @BeforeClass
  public static void start() throws Exception {
    Phone.start();
    Phone.toMenuItem(0);
    game = Phone.midlet.gameCanvas;
    // Calling run directly loads the images on this thread before any test. fire needs enemyImage
    // and the pickup images for their sizes.
    game.run();
    Phone.midlet.firstLoader.run();
    Phone.midlet.secondLoader.run();
    Phone.midlet.thirdLoader.run();
    Phone.midlet.fourthLoader.run();
  }

  @Before
  public void newRound() {
    Phone.menu.easyModeSelected = true;
    game.startLevel();
  }

  @Test
  public void duskGivesMoreTimeAndSlowerEnemiesThanNight() {
    int duskTime = game.timeLeft;
    int duskStay = game.enemyStay;
    Phone.menu.easyModeSelected = false;
    game.score = 700;
    game.startLevel();
    assertTrue(duskTime > game.timeLeft);
    assertTrue(duskStay > game.enemyStay);
    assertEquals(0, game.score);
  }

  @Test
  public void theRifleHitsOnlyUnderTheCrosshairAndTheRocketAWideArea() {
    game.enemyLife[0] = 100;
    // Half the enemy's width plus 10 puts it outside the rifle's reach (radius 0) but inside the
    // rocket's 30. The first shot misses; after 48, the 0 key, swaps weapons, the second shot
    // kills.
    game.enemyX[0] = game.crossX + game.enemyImage().getWidth() / 2 + 10;
    game.enemyY[0] = game.crossY;
    game.fire();
    assertEquals(0, game.kills);
    assertEquals(1, game.shots);
    assertEquals(0, game.hits);
    assertEquals(GameEngine.FULL_AMMO[0] - 1, game.ammo[0]);
    game.keyPressed(48);
    game.fire();
    assertEquals(1, game.kills);
    assertEquals(1, game.hits);
    assertEquals(GameEngine.KILL_SCORE, game.score);
    assertEquals(GameEngine.FULL_AMMO[1] - 1, game.ammo[1]);
  }

  @Test
  public void anEmptyWeaponDoesNotFireAndTwoEndTheRound() {
    game.ammo[0] = 0;
    game.fire();
    assertEquals(0, game.shots);
    game.ammo[1] = 0;
    // With both weapons empty, one step ends the round although time is left, and it sends the
    // menu to the score card.
    game.step();
    assertEquals(1, game.gameEnded);
    assertEquals("gameover", Phone.menu.screenState);
  }

  @Test
  public void aClockAddsTimeAndAGunRefillsTheAmmo() {
    game.pickup = 2;
    game.pickupX = game.crossX;
    game.pickupY = game.crossY;
    int time = game.timeLeft;
    game.fire();
    assertEquals(time + 10 * GameEngine.FRAMES_PER_SECOND, game.timeLeft);
    assertEquals(0, game.pickup);
    // Each pickup adds PICKUP_BONUS to both bonus and score, and the gun refills both weapons to
    // FULL_AMMO.
    game.pickup = 1;
    game.fire();
    assertEquals(GameEngine.FULL_AMMO[0], game.ammo[0]);
    assertEquals(2 * GameEngine.PICKUP_BONUS, game.bonus);
    assertEquals(2 * GameEngine.PICKUP_BONUS, game.score);
  }

  @Test
  public void accuracyIsHitsPerShotAndZeroWithoutAShot() {
    // With timeLeft at 1, this step is the last one. With no shots the accuracy is 0, and 1 hit in
    // 4 shots gives 1*100/4 = 25.
    game.timeLeft = 1;
    game.step();
    assertEquals(0, game.accuracy);
    game.startLevel();
    game.shots = 4;
    game.hits = 1;
    game.timeLeft = 1;
    game.step();
    assertEquals(25, game.accuracy);
  }

  @Test
  public void aScoreThatOnlyTiesTheLastShownRowGoesToTheMenu() {
    GameEngine.submitScorePending = false;
    Phone.menu.scoreHighlightOn = false;
    // The second-to-last entry is the last shown row. leaveGameOver's scan passes rows scoring at
    // least the new score, so a tie reaches the spare slot and counts as not placed.
    game.score = ScoreTable.scores[ScoreTable.scores.length - 2];
    game.leaveGameOver();
    assertEquals("菜单", Phone.menu.screenState);
    assertFalse(GameEngine.submitScorePending);
    assertFalse(Phone.menu.scoreHighlightOn);
  }

  @Test
  public void theScoreCardsMusicPlaysOnlyWithTheSoundOn() throws Exception {
    game.soundOn = false;
    Phone.menu.player.stop();
    Phone.menu.screenState = "gameover";
    // While the sound is off, the music must stay prefetched over three menu frames. It must start
    // only once soundOn turns on.
    Phone.awaitMenuFrames(3);
    assertEquals(Player.PREFETCHED, Phone.menu.player.getState());
    game.soundOn = true;
    Phone.await("the music", () -> Phone.menu.player.getState() == Player.STARTED);
  }
}
