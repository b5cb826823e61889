import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The real MIDlet in MicroEmulator's headless mode, started once per test class (each class runs
 * in a JVM of its own), with its scorecard address pointing at a ScoreServer on a free localhost
 * port. The MIDlet's own frame thread paints; tests press keys and wait for what the frames do.
 */
final class Phone {
  static HttpServer server;
  static UltraViolence_N240_320 midlet;
  static MenuCanvas menu;

  static void start() throws Exception {
    server = ScoreServer.start(0);
    Path jad = Files.createTempFile("midlet", ".jad");
    Files.write(jad, new String(Files.readAllBytes(Paths.get("midlet.jad")), "UTF-8")
        .replace("localhost:8080", "localhost:" + server.getAddress().getPort()).getBytes("UTF-8"));
    Headless.main(new String[]{"--rms", "memory", "--resizableDevice", "240", "320",
        "--appclassloader", "system", "--propertiesjad", jad.toString(), "UltraViolence_N240_320"});
    midlet = (UltraViolence_N240_320) MIDletBridge.getCurrentMIDlet();
    menu = midlet.menuCanvas;
  }

  static void await(String what, BooleanSupplier condition) {
    for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); ) {
      if (System.currentTimeMillis() > end) {
        fail("timed out waiting for " + what);
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /**
   * Each key is pressed and released, as the window sends it to whatever is shown.
   */
  static void press(int... keys) {
    for (int key : keys) {
      hold(key);
      release(key);
    }
  }

  static void hold(int key) {
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
  }

  static void release(int key) {
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
  }

  static void awaitMenuFrames(int frames) {
    int end = menu.frameCounter + frames;
    await(frames + " frames", () -> menu.frameCounter >= end);
  }

  static void awaitShown(Displayable displayable) {
    await("another screen", () -> midlet.display.getCurrent() == displayable);
  }

  /**
   * Waits for the menu to stand still in screenState.
   */
  static void awaitMenu(String screenState) {
    awaitShown(menu);
    await(screenState, () -> menu.screenState.equals(screenState) && !menu.keyPressPending);
  }

  /**
   * Leaves the intro, if it is still shown, and moves the cursor to the main menu's item.
   */
  static void toMenuItem(int item) {
    await("the intro", () -> menu.screenState.equals("intro") || menu.screenState.equals("菜单"));
    if (menu.screenState.equals("intro")) {
      press(53);
    }
    awaitMenu("菜单");
    while (menu.menuIndex != item) {
      int next = (menu.menuIndex + 1) % menu.mainMenuItems.length;
      press(-2);
      await("the cursor", () -> menu.menuIndex == next);
    }
  }
}
