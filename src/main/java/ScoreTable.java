/**
 * The high-score table, highest first. The arrays hold one slot more than the screen shows: a new
 * score goes into the last slot and sort places it.
 */
final class ScoreTable {
  static String[] names = new String[]{"player", "player", "player", "player", "player", "player"};
  static int[] scores = new int[]{500, 400, 300, 200, 100, 0};
  /**
   * The row of the newest score that made the table.
   */
  static int highlightIndex;

  /**
   * Sorts both arrays together, highest score first. Equal scores keep their order, so a new score
   * in the last slot stays below the ones it only ties.
   */
  static void sort(String[] names, int[] scores) {
    for (int index = 1; index < scores.length; ++index) {
      String name = names[index];
      int score = scores[index];
      int row = index;
      for (; row > 0 && scores[row - 1] < score; --row) {
        names[row] = names[row - 1];
        scores[row] = scores[row - 1];
      }
      names[row] = name;
      scores[row] = score;
    }
  }
}
