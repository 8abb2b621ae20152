/*
 * Checks GridCursor on one-group GridModels: what advance returns and when it reports wrapping or
 * overflow, override spans, freezing, peeking, seek and offsetOf, and a static pool that hands out
 * objects by kind. The pool is emptied after every test because it is static.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import org.junit.After;
import org.junit.Test;

/**
 * Walks, seeks and paints with a cursor, and uses its pool.
 */
public class GridCursorTest {
   /**
    * Graphics that keeps the glyph drawn last.
    */
   static class Glyphs extends Graphics {
      char last;

      public void drawChar(char glyph, int x, int y, int anchor) {
         last = glyph;
      }
   }

   /**
    * A model of one group whose rows have the given spans and the glyphs
    * a, b, c, and so on.
    */
   static GridModel model(int[] spans) {
      // Glyphs come from a prefix of abcdef, so a model here has at most six rows.
      return new GridModel(new int[][] { spans }, new String[] { "abcdef".substring(0, spans.length) });
   }

   /**
    * Returns what the given number of walk steps return.
    */
   static int[] walk(GridCursor cursor, int steps) {
      int[] rows = new int[steps];
      for (int i = 0; i < steps; i++) rows[i] = cursor.advance(null, 0, 0);
      return rows;
   }

   /**
    * Paints the cursor's row through <code>Renderer.graphics</code> and
    * returns the glyph drawn.
    */
   static char paint(GridCursor cursor) {
      Glyphs glyphs = new Glyphs();
      Renderer.graphics = glyphs;
      cursor.paintAt(2, 2);
      return glyphs.last;
   }

   @After
   public void emptyPool() {
      GridCursor.clearPool();
   }

   @Test
   public void advanceRepeatsSpansAndHonoursTheLimit() {
      GridCursor cursor = new GridCursor(model(new int[] { 2, 1, 3 }), 0, 0);
      // With a third argument of 0, the walk goes back to row 0 after row 2's three returns, and
      // wrapped stays false.
      assertArrayEquals(new int[] { 0, 1, 2, 2, 2, 0 }, walk(cursor, 6));
      assertFalse(cursor.wrapped);

      cursor = new GridCursor(model(new int[] { 1, 1, 1 }), 0, -2);
      assertArrayEquals(new int[] { 1, 2, 2 }, walk(cursor, 3));
      assertTrue(cursor.wrapped);

      cursor = new GridCursor(model(new int[] { 1, 1, 1 }), 0, -1);
      // With -1, each step past the last row returns -1, leaves position on row 2 and sets
      // overflowed.
      assertArrayEquals(new int[] { 1, 2, -1, -1 }, walk(cursor, 4));
      assertEquals(2, cursor.position);
      assertTrue(cursor.overflowed);

      cursor = new GridCursor(model(new int[] { 1, 1, 1 }), 0, -1, true);
      // The extra true walks backwards, from row 1 to row 0, then returns -1 with position held at
      // 0.
      assertArrayEquals(new int[] { 1, 0, -1, -1, -1 }, walk(cursor, 5));
      assertEquals(0, cursor.position);
      assertTrue(cursor.overflowed);
   }

   @Test
   public void overrideSpansSkipRowsOfZeroSpan() {
      GridCursor cursor = new GridCursor(model(new int[] { 1, 1, 1 }), 0, 0);
      cursor.spans = new int[] { 0, 2, 0 };
      assertArrayEquals(new int[] { 1, 0, 1 }, walk(cursor, 3));
      assertEquals(1, cursor.lastPosition);

      // Walking backwards with row 0 at span zero, no row is left after row 1, so position stays
      // there.
      cursor = new GridCursor(model(new int[] { 1, 1, 1 }), 0, -1, true);
      cursor.spans = new int[] { 0, 1, 1 };
      assertArrayEquals(new int[] { 1, -1, -1 }, walk(cursor, 3));
      assertEquals(1, cursor.position);
   }

   @Test
   public void frozenAndPeekedCursorsStayWhereTheyAre() {
      GridCursor cursor = new GridCursor(model(new int[] { 1, 1, 1 }), 0, 0);
      cursor.advance(null, 0, 0);
      assertEquals(2, cursor.peekNext());
      assertEquals(1, cursor.position);
      assertEquals(0, cursor.lastPosition);
      cursor.frozen = true;
      // Once frozen, painting draws row 0's glyph, the one last returned, and leaves position at
      // 1.
      assertEquals('a', paint(cursor));
      assertEquals(1, cursor.peekNext());
      assertEquals(1, cursor.position);

      cursor = new GridCursor(model(new int[] { 1, 1 }), 0, -1);
      cursor.advance(null, 0, 0);
      // A peek past the end under -1 returns -1 but does not set overflowed.
      assertEquals(-1, cursor.peekNext());
      assertFalse(cursor.overflowed);
      assertEquals(1, cursor.position);
   }

   @Test
   public void seekOffsetAndPaint() {
      GridCursor cursor = new GridCursor(model(new int[] { 2, 1, 3 }), 0, -1);
      walk(cursor, 7);
      // After seven steps have run past the end, seeking puts the cursor back on row 1 and clears
      // overflowed.
      cursor.seek(2, true);
      assertEquals(1, cursor.position);
      assertFalse(cursor.overflowed);
      assertEquals('b', paint(cursor));
      cursor.seek(-1, false);
      assertEquals('c', paint(cursor));

      cursor.spans = new int[] { 4, 0 };
      assertEquals(7, cursor.offsetOf(2));
      assertEquals(4, cursor.offsetOf(1));
      assertEquals(7, cursor.offsetOf(-1));
      assertEquals(-1, cursor.offsetOf(3));
   }

   @Test
   public void poolHandsOutFreeObjectsOfEachKind() {
      GridCursor.clearPool();
      GridCursor cursor = GridCursor.obtain();
      // A free object is handed out again until acquire marks it as in use.
      assertSame(cursor, GridCursor.obtain());
      GridCursor.acquire(cursor);
      GridCursor other = GridCursor.obtain();
      assertNotSame(cursor, other);
      GridCursor.acquire(other);
      GridCursor.release(cursor);
      assertSame(cursor, GridCursor.findPooled(1));

      PageItem six = new PageItem(), ten = new PageItem(), three = new PageItem();
      six.x = 6;
      ten.x = 10;
      three.x = 3;
      int[] array = new int[2];
      GridCursor.insertPooled(three);
      GridCursor.insertPooled(array);
      // Neither a PageItem with x 3 nor an int array belongs to kind 0, so nothing is found there.
      assertNull(GridCursor.findPooled(0));
      GridCursor.acquire(ten);
      // ten is acquired before insertion, so kind 0 finds six until releaseAll frees ten.
      GridCursor.insertPooled(ten);
      GridCursor.insertPooled(six);
      assertSame(six, GridCursor.findPooled(0));
      assertSame(three, GridCursor.findPooled(2));
      assertSame(array, GridCursor.findPooled(3));

      GridCursor.releaseAll();
      assertSame(ten, GridCursor.findPooled(0));

      // Two cursors and four inserted objects plus six arrays make twelve, so a thirteenth insert
      // overflows the pool's array.
      for (int i = 0; i < 6; i++) GridCursor.insertPooled(new int[1]);
      try {
         GridCursor.insertPooled(new int[1]);
         fail("the pool holds twelve objects");
      } catch (ArrayIndexOutOfBoundsException full) {
      }
      GridCursor.clearPool();
      assertNull(GridCursor.findPooled(3));
   }
}
