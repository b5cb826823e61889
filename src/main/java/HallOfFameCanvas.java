/*
 * Fetches the global scorecard's list on a thread that the constructor starts. The list comes from
 * a GET sent through CountrySelectCanvas.request. paint draws the menu background and then the
 * rows collected so far. run fills rows and sets message, and paint reads both on every frame.
 * message first shows a loading text. It then becomes null once rows exist, or a note that there
 * are no scores, or a note that the server could not be reached.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The global scorecard's top scores, asked for on its own thread from creation and drawn as they
 * arrive: rank, name, country and score.
 */
public final class HallOfFameCanvas extends FullCanvas implements Runnable {
  UltraViolence_N240_320 midlet;
  /**
   * One {name, country, score} per row, highest first.
   */
  Vector rows = new Vector();
  String message = "载入中...";

  HallOfFameCanvas(UltraViolence_N240_320 midlet) {
    this.midlet = midlet;
    // The thread starts here, so each canvas asks the server once, at construction. paint shows
    // the loading message until run replaces it.
    new Thread(this).start();
  }

  /**
   * The server answers one line a score, its fields separated by tabs.
   */
  public void run() {
    try {
      String list = CountrySelectCanvas.request(midlet, null);
      for (int start = 0, end; start < list.length(); start = end + 1) {
        end = list.indexOf('\n', start);
        if (end < 0) {
          // The last line may lack a newline, so it ends at the text's end. Setting start past the
          // length afterwards stops the loop.
          end = list.length();
        }
        // Only the first two tabs are looked for, so the third field keeps any further tabs. A
        // line with fewer than two tabs before its own newline is skipped. For example,
        // "Ann\tFI\t900" gives {Ann, FI, 900}.
        int first = list.indexOf('\t', start);
        int second = list.indexOf('\t', first + 1);
        if (first >= 0 && second >= 0 && second < end) {
          rows.addElement(new String[]{list.substring(start, first), list.substring(first + 1, second),
              list.substring(second + 1, end)});
        }
      }
      message = rows.isEmpty() ? "还没有分数" : null;
    } catch (Exception e) {
      message = "无法连接服务器";
    }
  }

  public void paint(Graphics graphics) {
    graphics.drawImage(midlet.menuCanvas.menuImage, 0, 0, 20);
    graphics.setColor(255, 255, 255);
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    graphics.drawString("Hall of Fame", getWidth() / 2, 50, 17);
    for (int index = 0; index < rows.size(); ++index) {
      String[] row = (String[]) rows.elementAt(index);
      int y = 85 + index * 18;
      // Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT, so the rank, name and country columns are
      // left-aligned and the score column is right-aligned against the screen edge.
      TextRenderer.drawString(graphics, (index + 1) + ".", 10, y, 20, 0x00FF00, TextRenderer.normalFont);
      TextRenderer.drawString(graphics, row[0], 30, y, 20, 0x00FF00, TextRenderer.normalFont);
      TextRenderer.drawString(graphics, row[1], 100, y, 20, 0x00FF00, TextRenderer.normalFont);
      TextRenderer.drawString(graphics, row[2], getWidth() - 10, y, 24, 0x00FF00, TextRenderer.normalFont);
    }
    if (message != null) {
      TextRenderer.drawString(graphics, message, getWidth() / 2, 95, 17, 0x00FF00, TextRenderer.normalFont);
    }
    graphics.setColor(255, 0, 0);
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    graphics.drawString("返回", getWidth() - 20, getHeight() - 20, 40);
  }

  public void keyPressed(int keyCode) {
    // Only the right soft key leaves. Leaving does not stop run, so a fetch still in progress
    // keeps filling rows.
    if (keyCode == -7) {
      midlet.menuCanvas.screenState = "菜单";
      midlet.display.setCurrent(midlet.menuCanvas);
    }
  }
}
