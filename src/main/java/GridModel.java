import javax.microedition.lcdui.Graphics;

/**
 * The rows of each group of a grid: a span and a glyph a row.
 *
 * @see GridCursor
 */
public final class GridModel {
   /**
    * Spans of the rows, one array a group.
    */
   private int[][] spans;
   /**
    * Glyphs of the rows, one string a group and one character a row.
    */
   private String[] glyphs;

   /**
    * Constructor specifying the spans and glyphs of each group's rows.
    */
   public GridModel(int[][] spans, String[] glyphs) {
      this.spans = spans;
      this.glyphs = glyphs;
   }

   /**
    * Returns the number of rows of a group.
    */
   public int rowCount(int group) {
      // No range check: a group outside spans throws ArrayIndexOutOfBoundsException.
      return spans[group].length;
   }

   /**
    * Returns the span of a row: how many times a cursor returns it.
    */
   public int spanAt(int group, int row) {
      return spans[group][row];
   }

   /**
    * Draws the glyph of a row at x, y.
    */
   public void paintCell(Graphics g, int group, int row, int x, int y) {
      // The group's glyph string must be at least as long as its spans array, or charAt throws.
      g.drawChar(glyphs[group].charAt(row), x, y, Graphics.TOP | Graphics.LEFT);
   }
}
