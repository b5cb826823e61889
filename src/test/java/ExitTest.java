/*
 * Picks the main menu's item at index 5 and presses 5. It then waits until the emulator no longer
 * reports this MIDlet as current.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * 离开游戏 ends the MIDlet.
 */
public class ExitTest {
  @Test
  public void exitEndsTheMidlet() throws Exception {
    Phone.start();
    Phone.toMenuItem(5);
    Phone.press(53);
    Phone.await("the end of the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
  }
}
