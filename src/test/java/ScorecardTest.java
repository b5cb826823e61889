/*
 * Drives the scorecard screens through the running MIDlet against a local ScoreServer. Each test
 * first forces the menu into the state it needs, presses keys and then waits for the frame thread
 * to react. Submissions go to one in-memory server shared by the whole class, except when a test
 * restarts it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The global scorecard, against the stand-in server on this machine: the compete question, the
 * name, the country, the submission and the hall of fame.
 */
public class ScorecardTest {
  @BeforeClass
  public static void start() throws Exception {
    // Launches the emulator once for the class; every test below relies on its midlet, menu and
    // server.
    Phone.start();
    // Passes the intro so each later test starts from a settled main menu.
    Phone.toMenuItem(0);
  }

  /**
   * Each test starts on the screen that leads to it, as the one before it leaves the menu.
   */
  static void showMenu(String screenState) {
    // Setting the state directly skips the key sequence that would normally reach it; awaitMenu
    // then waits until no key press is pending.
    Phone.menu.screenState = screenState;
    Phone.midlet.display.setCurrent(Phone.menu);
    Phone.awaitMenu(screenState);
  }

  @Before
  public void backToTheMenu() {
    showMenu("菜单");
  }

  @Test
  public void theCompeteQuestionsYesOpensTheNameEntryAndNoTheMenu() {
    showMenu("wannacompete");
    Phone.press(-6);
    Phone.await("the name entry", () -> Phone.midlet.display.getCurrent() instanceof WannaCompeteCanvas);
    showMenu("wannacompete");
    Phone.press(-7);
    Phone.awaitMenu("菜单");
  }

  @Test
  public void theNameIsSpelledThenTheCountryIsAsked() {
    WannaCompeteCanvas names = new WannaCompeteCanvas(Phone.midlet);
    Phone.midlet.display.setCurrent(names);
    Phone.awaitShown(names);
    // The first 5 finds the name empty and does not take it.
    Phone.press(53, -1, -1, -4, -2, -2, 53);
    Phone.awaitMenu("setcountry");
    assertEquals("by", Phone.midlet.playerName);
  }

  @Test
  public void lettersAndCountriesWrap() {
    showMenu("setcountry");
    // Starting from letter 0 makes stepping back show wrapping, 0 to 25.
    Phone.menu.letterIndex = 0;
    Phone.press(-3);
    Phone.await("the letter z", () -> Phone.menu.letterIndex == 25);
    Phone.press(54);
    Phone.await("the letter a", () -> Phone.menu.letterIndex == 0);
    Phone.press(-1);
    // The step back from country 0 lands on the last entry of the first name list.
    Phone.await("the last country", () -> Phone.menu.countryIndex == Phone.menu.countryNames[0].length - 1);
    Phone.press(-2);
    Phone.await("the first country", () -> Phone.menu.countryIndex == 0);
  }

  @Test
  public void theChosenCountryIsSubmittedAndTheRankShownThenTheNotice() {
    Phone.midlet.playerName = "ann";
    // Integer.MAX_VALUE beats any earlier score, such as 99, so the server puts it at rank 1.
    Phone.midlet.gameCanvas.score = Integer.MAX_VALUE;
    // The letter decides which countries the cursor moves through, so index 1 is fixed only once
    // the letter is reset.
    Phone.menu.letterIndex = 0;
    showMenu("setcountry");
    Phone.press(-4, -2);
    Phone.await("孟加拉国", () -> Phone.menu.countryIndex == 1);
    Phone.press(53);
    Phone.await("the rank", () -> Phone.midlet.countryCanvas != null && "排名: 1".equals(Phone.midlet.countryCanvas.answer));
    assertEquals("孟加拉国", Phone.midlet.country);
    Phone.press(53);
    Phone.awaitMenu("HOF");
  }

  @Test
  public void theHallOfFameListsWhatWasSubmittedAndReturns() throws Exception {
    // Submits directly, so the list does not depend on which tests ran before this one.
    CountrySelectCanvas.request(Phone.midlet, "zed\n中国\n99");
    showMenu("HOF");
    Phone.press(-6);
    Phone.await("the hall of fame", () -> Phone.midlet.display.getCurrent() == Phone.midlet.hallOfFameCanvas);
    // A null message means the fetch has finished and rows holds the reply.
    Phone.await("the list", () -> Phone.midlet.hallOfFameCanvas.message == null);
    boolean listed = false;
    for (Object row : Phone.midlet.hallOfFameCanvas.rows) {
      listed |= Arrays.equals(new String[]{"zed", "中国", "99"}, (String[]) row);
    }
    assertTrue(listed);
    Phone.press(-7);
    Phone.awaitMenu("菜单");
  }

  @Test
  public void anUnreachableServerIsAMessage() throws Exception {
    int port = Phone.server.getAddress().getPort();
    // Stopping the server makes both the send and the hall-of-fame fetch fail to connect.
    Phone.server.stop(0);
    try {
      CountrySelectCanvas sending = new CountrySelectCanvas(Phone.midlet);
      // run() is called on this thread, so answer is set as soon as it returns.
      sending.run();
      assertEquals("无法连接服务器", sending.answer);
      HallOfFameCanvas hall = new HallOfFameCanvas(Phone.midlet);
      Phone.await("the message", () -> "无法连接服务器".equals(hall.message));
    } finally {
      // Restarts on the same port the JAD points to; the new server starts with no entries.
      Phone.server = ScoreServer.start(port);
    }
  }
}
