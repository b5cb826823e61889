import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the text of the screens that use the small fonts: the normal one, and a bold underlined
 * one for what is selected.
 */
final class TextRenderer {
  static Font normalFont;
  static Font selectedFont;

  static void init() {
    normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    selectedFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
  }

  static void drawString(Graphics graphics, String text, int x, int y, int anchor, int color, Font font) {
    graphics.setColor(color);
    graphics.setFont(font);
    graphics.drawString(text, x, y, anchor);
  }
}
