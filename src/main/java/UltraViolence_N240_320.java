import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the canvases and the loaders once, shows the menu and repaints whatever is
 * shown at a steady rate. Every canvas advances one step per paint, so this thread drives the game.
 */
public final class UltraViolence_N240_320 extends MIDlet implements Runnable {
  /**
   * Set by pauseApp. The menu or the game, whichever is shown, clears it on the next key.
   */
  boolean paused;
  Display display;
  Image splashImage;
  MenuCanvas menuCanvas;
  GameEngine gameCanvas;
  ResourceLoader firstLoader;
  ResourceLoader secondLoader;
  ResourceLoader thirdLoader;
  ResourceLoader fourthLoader;
  WannaCompeteCanvas competeCanvas;
  HallOfFameCanvas hallOfFameCanvas;
  CountrySelectCanvas countryCanvas;
  String country;
  /**
   * Names the player's high-score rows, and is sent with the score to the global scorecard.
   */
  String playerName = "player";

  protected void startApp() {
    // Resuming after pauseApp keeps everything as it was.
    if (this.display != null) {
      return;
    }
    this.display = Display.getDisplay(this);
    try {
      this.splashImage = Image.createImage("/splash.png");
    } catch (IOException e) {
      System.out.println("Exception caught " + e);
    }
    this.menuCanvas = new MenuCanvas(this);
    this.gameCanvas = new GameEngine(this);
    this.firstLoader = new ResourceLoader(new String[]{"/enemydusk.png"});
    this.secondLoader = new ResourceLoader(new String[]{"/enemynight.png"});
    this.thirdLoader = new ResourceLoader(new String[]{"/gun.png", "/clock.png"});
    this.fourthLoader = new ResourceLoader(new String[]{"/rifle.png", "/rocket.png"});
    this.display.setCurrent(this.menuCanvas);
    new Thread(this).start();
  }

  /**
   * The frame thread: about 15 frames a second.
   */
  public void run() {
    while (true) {
      Canvas current = (Canvas) this.display.getCurrent();
      if (current != null) {
        current.repaint();
        current.serviceRepaints();
      }
      try {
        Thread.sleep(66);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  protected void pauseApp() {
    this.paused = true;
  }

  protected void destroyApp(boolean unconditional) {
  }
}
