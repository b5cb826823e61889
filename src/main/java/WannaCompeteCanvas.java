import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The name to submit to the global scorecard. Up/down change the letter under the cursor, left and
 * right move the cursor, 5 takes the name and goes on to the country selection.
 */
public final class WannaCompeteCanvas extends FullCanvas {
  UltraViolence_N240_320 midlet;
  /**
   * One index into the menu's alphabet per place of the name. -1 leaves that place blank.
   */
  int[] letters = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
  int cursor;

  WannaCompeteCanvas(UltraViolence_N240_320 midlet) {
    this.midlet = midlet;
  }

  String name() {
    StringBuffer name = new StringBuffer();
    for (int index = 0; index < letters.length; ++index) {
      if (letters[index] >= 0) {
        name.append(midlet.menuCanvas.alphabet[letters[index]]);
      }
    }
    return name.toString();
  }

  public void paint(Graphics graphics) {
    graphics.drawImage(midlet.menuCanvas.menuImage, 0, 0, 20);
    graphics.setColor(255, 255, 255);
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    graphics.drawString("输入你的名字", getWidth() / 2, 50, 17);
    for (int index = 0; index < letters.length; ++index) {
      TextRenderer.drawString(graphics, letters[index] < 0 ? "_" : midlet.menuCanvas.alphabet[letters[index]],
          getWidth() / 2 - 4 * 16 + index * 16, 140, 20, index == cursor ? 0xFF0000 : 0x00FF00,
          index == cursor ? TextRenderer.selectedFont : TextRenderer.normalFont);
    }
    graphics.setColor(255, 0, 0);
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    graphics.drawString("返回", getWidth() - 20, getHeight() - 20, 40);
  }

  public void keyPressed(int keyCode) {
    switch (keyCode) {
      case -1:
      case KEY_NUM2:
        letters[cursor] = letters[cursor] >= 25 ? -1 : letters[cursor] + 1;
        break;
      case -2:
      case KEY_NUM8:
        letters[cursor] = letters[cursor] <= -1 ? 25 : letters[cursor] - 1;
        break;
      case -3:
      case KEY_NUM4:
        cursor = Math.max(0, cursor - 1);
        break;
      case -4:
      case KEY_NUM6:
        cursor = Math.min(letters.length - 1, cursor + 1);
        break;
      case -5:
      case KEY_NUM5:
        // An empty name is not taken.
        String name = name();
        if (name.length() > 0) {
          midlet.playerName = name;
          midlet.menuCanvas.screenState = "setcountry";
          midlet.display.setCurrent(midlet.menuCanvas);
        }
        break;
      case -7:
        midlet.menuCanvas.screenState = "菜单";
        midlet.display.setCurrent(midlet.menuCanvas);
        break;
      default:
        break;
    }
  }
}
