import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game. paint advances the round one step per frame, and keyPressed only sets flags that paint
 * acts on. Enemies show up at random places and go away again after a while, and now and then a
 * floating gun or a floating clock drifts across the sky.
 */
public final class GameEngine extends FullCanvas implements Runnable {
  /**
   * Per weapon: the rifle hits one point and holds plenty of ammo, the rocket hits a wide area and
   * holds little.
   */
  static final String[] WEAPON_NAMES = new String[]{"步枪", "火箭筒"};
  static final int[] FULL_AMMO = new int[]{30, 5};
  static final int[] HIT_RADIUS = new int[]{0, 30};
  /**
   * The game runs at about 15 frames a second, and the timer counts frames.
   */
  static final int FRAMES_PER_SECOND = 15;
  static final int CROSSHAIR_SPEED = 6;
  static final int KILL_SCORE = 100;
  static final int PICKUP_BONUS = 50;
  /**
   * Set when a score makes the high-score table. Leaving the table then asks whether to submit it.
   */
  static boolean submitScorePending;

  UltraViolence_N240_320 midlet;
  Random random = new Random();
  int screenWidth, screenHeight;
  /**
   * Both are 1 once a round has ended, and gameEnded is 0 while one is being played.
   */
  int gameStarted, gameEnded;
  boolean soundOn = true;
  int score, kills, accuracy, bonus;
  int shots, hits;
  int timeLeft;
  int enemyStay;
  int weapon;
  int[] ammo = new int[2];
  int crossX, crossY;
  int moveX, moveY;
  boolean firePending;
  int[] enemyX = new int[3];
  int[] enemyY = new int[3];
  /**
   * Frames left before each enemy goes away again. 0 means that slot is empty.
   */
  int[] enemyLife = new int[3];
  /**
   * 0 when nothing floats, 1 for the floating gun, 2 for the floating clock.
   */
  int pickup;
  int pickupX, pickupY;

  Image duskImage;
  Image nightImage;
  Image crosshairImage;

  GameEngine(UltraViolence_N240_320 midlet) {
    this.midlet = midlet;
    screenWidth = getWidth();
    screenHeight = getHeight();
  }

  /**
   * Started by the menu's level loading on its own thread.
   */
  public void run() {
    try {
      duskImage = Image.createImage("/bgdusk.png");
      nightImage = Image.createImage("/bgnight.png");
      crosshairImage = Image.createImage("/crosshair.png");
      ResourceLoader.imagesLoaded = true;
    } catch (Exception e) {
      System.out.println("Exception caught " + e);
    }
  }

  void unloadImages() {
    duskImage = null;
    nightImage = null;
    crosshairImage = null;
    ResourceLoader.imagesLoaded = false;
  }

  /**
   * A new round in the mode chosen on the menu. Dusk gives more time and enemies that stay longer.
   */
  void startLevel() {
    boolean dusk = midlet.menuCanvas.easyModeSelected;
    score = 0;
    kills = 0;
    accuracy = 0;
    bonus = 0;
    shots = 0;
    hits = 0;
    timeLeft = (dusk ? 60 : 40) * FRAMES_PER_SECOND;
    enemyStay = dusk ? 40 : 22;
    weapon = 0;
    System.arraycopy(FULL_AMMO, 0, ammo, 0, ammo.length);
    crossX = screenWidth / 2;
    crossY = screenHeight / 2;
    moveX = 0;
    moveY = 0;
    firePending = false;
    enemyLife = new int[enemyLife.length];
    pickup = 0;
  }

  Image enemyImage() {
    return (midlet.menuCanvas.easyModeSelected ? midlet.firstLoader : midlet.secondLoader).images[0];
  }

  /**
   * Whether a shot of the current weapon at the crosshair reaches the image centred on x, y.
   */
  boolean underCrosshair(int x, int y, Image image) {
    return Math.abs(crossX - x) <= image.getWidth() / 2 + HIT_RADIUS[weapon]
        && Math.abs(crossY - y) <= image.getHeight() / 2 + HIT_RADIUS[weapon];
  }

  void fire() {
    if (ammo[weapon] == 0) {
      return;
    }
    --ammo[weapon];
    ++shots;
    boolean hit = false;
    for (int index = 0; index < enemyLife.length; ++index) {
      if (enemyLife[index] > 0 && underCrosshair(enemyX[index], enemyY[index], enemyImage())) {
        enemyLife[index] = 0;
        ++kills;
        score += KILL_SCORE;
        hit = true;
      }
    }
    if (pickup != 0 && underCrosshair(pickupX, pickupY, midlet.thirdLoader.images[pickup - 1])) {
      if (pickup == 1) {
        System.arraycopy(FULL_AMMO, 0, ammo, 0, ammo.length);
      } else {
        timeLeft += 10 * FRAMES_PER_SECOND;
      }
      bonus += PICKUP_BONUS;
      score += PICKUP_BONUS;
      pickup = 0;
      hit = true;
    }
    if (hit) {
      ++hits;
    }
  }

  void showMenu(String screenState) {
    moveX = 0;
    moveY = 0;
    midlet.menuCanvas.screenState = screenState;
    midlet.display.setCurrent(midlet.menuCanvas);
  }

  /**
   * One frame of play. The round ends when the time is up or both weapons are empty.
   */
  void step() {
    crossX = Math.max(0, Math.min(screenWidth - 1, crossX + moveX));
    crossY = Math.max(0, Math.min(screenHeight - 1, crossY + moveY));
    for (int index = 0; index < enemyLife.length; ++index) {
      if (enemyLife[index] > 0) {
        --enemyLife[index];
      } else if (random.nextInt(20) == 0) {
        enemyX[index] = 20 + random.nextInt(screenWidth - 40);
        enemyY[index] = 40 + random.nextInt(screenHeight - 80);
        enemyLife[index] = enemyStay;
      }
    }
    if (pickup != 0) {
      pickupX += 3;
      if (pickupX > screenWidth) {
        pickup = 0;
      }
    } else if (random.nextInt(100) == 0) {
      pickup = 1 + random.nextInt(2);
      pickupX = 0;
      pickupY = 30 + random.nextInt(screenHeight / 3);
    }
    if (firePending) {
      firePending = false;
      fire();
    }
    --timeLeft;
    if (timeLeft <= 0 || ammo[0] + ammo[1] == 0) {
      gameEnded = 1;
      accuracy = shots == 0 ? 0 : hits * 100 / shots;
      showMenu("gameover");
    }
  }

  public void paint(Graphics graphics) {
    // While paused the round stands still.
    if (!midlet.paused && gameEnded == 0) {
      step();
    }
    graphics.drawImage(midlet.menuCanvas.easyModeSelected ? duskImage : nightImage, 0, 0, 20);
    for (int index = 0; index < enemyLife.length; ++index) {
      if (enemyLife[index] > 0) {
        graphics.drawImage(enemyImage(), enemyX[index], enemyY[index], 3);
      }
    }
    if (pickup != 0) {
      graphics.drawImage(midlet.thirdLoader.images[pickup - 1], pickupX, pickupY, 3);
    }
    graphics.drawImage(crosshairImage, crossX, crossY, 3);
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    graphics.setColor(255, 255, 255);
    graphics.drawString("时间 " + timeLeft / FRAMES_PER_SECOND, 5, 5, 20);
    graphics.drawString("分数 " + score, screenWidth - 5, 5, 24);
    graphics.drawImage(midlet.fourthLoader.images[weapon], 5, screenHeight - 5, 36);
    graphics.drawString(WEAPON_NAMES[weapon] + " " + ammo[weapon], 35, screenHeight - 5, 36);
  }

  public void keyPressed(int keyCode) {
    if (midlet.paused) {
      midlet.paused = false;
      return;
    }
    switch (keyCode) {
      // Either soft key pauses into the menu's in-game menu.
      case -6:
      case -7:
        midlet.menuCanvas.menuIndex = 0;
        showMenu("submenu");
        break;
      case -5:
      case KEY_NUM5:
        firePending = true;
        break;
      case KEY_NUM0:
        weapon = 1 - weapon;
        break;
      case -1:
      case KEY_NUM2:
        moveY = -CROSSHAIR_SPEED;
        break;
      case -2:
      case KEY_NUM8:
        moveY = CROSSHAIR_SPEED;
        break;
      case -3:
      case KEY_NUM4:
        moveX = -CROSSHAIR_SPEED;
        break;
      case -4:
      case KEY_NUM6:
        moveX = CROSSHAIR_SPEED;
        break;
      default:
        break;
    }
  }

  public void keyReleased(int keyCode) {
    if (keyCode == -1 || keyCode == KEY_NUM2 || keyCode == -2 || keyCode == KEY_NUM8) {
      moveY = 0;
    } else if (keyCode == -3 || keyCode == KEY_NUM4 || keyCode == -4 || keyCode == KEY_NUM6) {
      moveX = 0;
    }
  }

  /**
   * The score card's 5: the score goes into the table's last slot and the sort places it. A score
   * that lands in a shown row is highlighted and may then be submitted.
   */
  void leaveGameOver() {
    int last = ScoreTable.scores.length - 1;
    int row = 0;
    while (row < last && ScoreTable.scores[row] >= score) {
      ++row;
    }
    ScoreTable.names[last] = midlet.playerName;
    ScoreTable.scores[last] = score;
    ScoreTable.sort(ScoreTable.names, ScoreTable.scores);
    if (row < last) {
      ScoreTable.highlightIndex = row;
      midlet.menuCanvas.scoreHighlightOn = true;
      submitScorePending = true;
      midlet.menuCanvas.screenState = "topscore";
    } else {
      midlet.menuCanvas.screenState = "菜单";
    }
  }
}
