/*
 * Starts the MIDlet and follows it from the splash through loading and the intro to the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * The MIDlet from its start to the main menu.
 */
public class StartTest {
  @Test
  public void startShowsTheSplashWhileTheArtLoadsThenTheIntroThenTheMenu() throws Exception {
    Phone.start();
    // Checked straight after start, before the art has loaded.
    assertEquals("等待...", Phone.menu.screenState);
    Phone.awaitShown(Phone.menu);
    Phone.await("the bar to fill", () -> Phone.menu.loadProgress == 120);
    Phone.await("the intro music", () -> Phone.menu.player.getState() == Player.STARTED);
    assertEquals("intro", Phone.menu.screenState);
    assertNotNull(Phone.menu.scoreCardImage);
    // Once the art is loaded, the splash image has been dropped.
    assertNull(Phone.midlet.splashImage);
    Phone.press(-5);
    Phone.awaitMenu("菜单");
  }
}
