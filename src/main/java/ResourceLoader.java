import javax.microedition.lcdui.Image;

/**
 * Loads one set of the game's sprites on its own thread, and releases it again.
 */
final class ResourceLoader implements Runnable {
  /**
   * Set once the game canvas has loaded its own images, cleared when it releases them.
   */
  static boolean imagesLoaded;
  String[] paths;
  Image[] images;
  boolean loaded;

  ResourceLoader(String[] paths) {
    this.paths = paths;
    this.images = new Image[paths.length];
  }

  public void run() {
    try {
      for (int index = 0; index < this.paths.length; ++index) {
        this.images[index] = Image.createImage(this.paths[index]);
      }
      this.loaded = true;
    } catch (Exception e) {
      System.out.println("Exception caught " + e);
    }
  }

  void unload() {
    for (int index = 0; index < this.images.length; ++index) {
      this.images[index] = null;
    }
    this.loaded = false;
  }
}
