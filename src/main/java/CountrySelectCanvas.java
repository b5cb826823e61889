import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Sends the player's name, country and score to the global scorecard server on its own thread, and
 * shows the rank it answers, or that it could not be reached. 5 or a soft key then goes on.
 */
public final class CountrySelectCanvas extends FullCanvas implements Runnable {
  UltraViolence_N240_320 midlet;
  /**
   * null while the score is being sent.
   */
  String answer;

  CountrySelectCanvas(UltraViolence_N240_320 midlet) {
    this.midlet = midlet;
  }

  void prepare() {
    new Thread(this).start();
  }

  public void run() {
    try {
      answer = "排名: " + request(midlet, midlet.playerName + "\n" + midlet.country + "\n" + midlet.gameCanvas.score).trim();
    } catch (Exception e) {
      answer = "无法连接服务器";
    }
  }

  /**
   * One exchange with the scorecard server, whose address is the Scorecard-URL application
   * property: the body is POSTed as UTF-8 text, or with no body the server is asked with a GET.
   * Returns the answer's text.
   */
  static String request(UltraViolence_N240_320 midlet, String body) throws IOException {
    HttpConnection connection = (HttpConnection) Connector.open(midlet.getAppProperty("Scorecard-URL"));
    try {
      if (body != null) {
        connection.setRequestMethod(HttpConnection.POST);
        OutputStream output = connection.openOutputStream();
        output.write(body.getBytes("UTF-8"));
        output.close();
      }
      if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
        throw new IOException("HTTP " + connection.getResponseCode());
      }
      InputStream input = connection.openInputStream();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      for (int next = input.read(); next != -1; next = input.read()) {
        bytes.write(next);
      }
      input.close();
      return new String(bytes.toByteArray(), "UTF-8");
    } finally {
      connection.close();
    }
  }

  public void paint(Graphics graphics) {
    graphics.drawImage(midlet.menuCanvas.menuImage, 0, 0, 20);
    graphics.setColor(255, 255, 255);
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    graphics.drawString("Global Scorecard", getWidth() / 2, 50, 17);
    String[] lines = new String[]{midlet.playerName, midlet.country, "" + midlet.gameCanvas.score,
        answer == null ? "发送中..." : answer};
    for (int index = 0; index < lines.length; ++index) {
      TextRenderer.drawString(graphics, lines[index], getWidth() / 2, 95 + index * 20, 17, 0x00FF00, TextRenderer.normalFont);
    }
  }

  public void keyPressed(int keyCode) {
    if (answer != null && (keyCode == -5 || keyCode == KEY_NUM5 || keyCode == -6 || keyCode == -7)) {
      midlet.menuCanvas.screenState = "HOF";
      midlet.display.setCurrent(midlet.menuCanvas);
    }
  }
}
