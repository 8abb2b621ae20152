import javax.microedition.lcdui.Graphics;

/**
 * An object which sequentially walks through the rows of a group from a
 * <code>GridModel</code>.  Cursor walking can be reset, can begin at
 * arbitrary rows, can run backwards, can wrap around the end or stop there,
 * and paints the rows it passes.  The class also keeps a small pool of
 * reusable objects.
 *
 * @see GridModel
 */
public final class GridCursor {
   /**
    * Selects which group of the model provides rows to walk through.
    */
   int group;
   /**
    * Model used to track rows and glyphs of the cursor's grid.
    */
   GridModel model;
   /**
    * The current row of the cursor.
    */
   int position;
   /**
    * The row position last used when painting takes place.
    */
   int lastPosition;
   /**
    * Set when the cursor passed the end and does not wrap.
    */
   boolean overflowed;
   /**
    * Set when the cursor passed the end and continued from the last row.
    */
   boolean wrapped;
   /**
    * Optional spans per row that take precedence over those of the model;
    * rows whose span is zero are skipped.
    */
   int[] spans;
   /**
    * The cursor stops advancing, and only returns row positions, when this
    * flag is set.
    */
   boolean frozen;
   /**
    * Row the cursor continues from after passing the end; a negative value
    * stops the cursor there.
    */
   public int limit;
   /**
    * Number of times the current row has been returned; the cursor moves on
    * once this reaches the row's span.
    */
   private int repeatCount;
   /**
    * The cursor reverses direction (decrements) when this flag is set.
    */
   private boolean reverse;
   public int offset;

   /**
    * Reusable instance pool for cursors, int arrays, and page items.
    */
   private static Object[] pool = new Object[12];
   /**
    * State of each entry in <code>pool</code>: 1 locked, -1 free for reuse,
    * 0 empty.
    */
   private static byte[] poolFlags = new byte[12];

   /**
    * Constructor specifying grid model, group to render, limit row, and
    * reverse flag.
    *
    * @param rows   <code>GridModel</code> used to provide info about rows
    * @param group  index of the model's group used to provide row info
    * @param limit  row to continue from after passing the end; -2 selects
    *               the last row, other negative values stop the cursor
    * @param rev    The cursor reverses when this flag is set.
    *
    * @see GridModel
    */
   public GridCursor(GridModel rows, int group, int limit, boolean rev) {
      reset(rows, group, limit, rev);
   }

   /**
    * Constructor specifying grid model, group to render, and limit row.
    *
    * @param rows   <code>GridModel</code> used to provide info about rows
    * @param group  index of the model's group used to provide row info.
    * @param limit  row to continue from after passing the end.
    *
    * @see GridModel
    */
   public GridCursor(GridModel rows, int group, int limit) {
      reset(rows, group, limit, false);
   }

   /**
    * Resets the cursor.
    *
    * @param rows   <code>GridModel</code> used to provide info about rows
    * @param group  index of the model's group used to provide row info.
    * @param limit  row to continue from after passing the end.
    */
   public final void reset(GridModel rows, int group, int limit) {
      reset(rows, group, limit, false);
   }

   /**
    * Resets the cursor (all members get primed to initial values).
    */
   public final void reset(GridModel rows, int group, int limit, boolean rev) {
      model = rows;

      /*
       * Set the bounding/wrapping limit.
       */
      this.limit = limit;

      /*
       * Reset repeat counting logic.
       */
      repeatCount = 0;

      /*
       * Select the group whose rows will be printed.
       */
      this.group = group;

      /*
       * Direction of the walk.
       */
      reverse = rev;

      /*
       * Initialize cursor to walk from top to bottom of the group, or bottom
       * to top if reverse is set.
       */
      frozen = false;
      // A reverse walk starts on the last row of the group, a forward walk on row 0; this line is
      // the only place a fresh reset consults the model for the position.
      position = reverse ? (model.rowCount(this.group) - 1) : 0;
      // -2 resolves to the last row, so passing the end continues from there and the cursor
      // reports itself as wrapped.
      if (limit == -2) this.limit = model.rowCount(this.group) - 1;

      /*
       * Reset state that can be queried while advancing.
       */
      wrapped = overflowed = false;
      lastPosition = position;
   }

   /**
    * Returns the row the cursor would move to next, without moving it.
    */
   public final int peekNext() {
      // All state the trial advance may change is saved and restored.
      int position = this.position, repeatCount = this.repeatCount, next;
      int lastPosition = this.lastPosition;
      boolean overflowed = this.overflowed, wrapped = this.wrapped;
      next = advance(null, 0, 0);
      this.position = position;
      this.repeatCount = repeatCount;
      this.lastPosition = lastPosition;
      this.overflowed = overflowed;
      this.wrapped = wrapped;
      return next;
   }

   /**
    * Paints the current row and advances to the next.
    *
    * @param x  Horizontal paint origin
    * @param y  Vertical paint origin
    */
   public final int paintAt(int x, int y) {
      return advance(Renderer.graphics, x, y);
   }

   /**
    * Paints the current row, if a graphics context is given, and moves the
    * cursor on once the row's span is used up.
    *
    * @param g  <code>Graphics</code> object used to paint the row, or null.
    * @param x  Horizontal origin of drawn row.
    * @param y  Vertical origin of drawn row.
    *
    * @return New row position, or -1 if the cursor passed the end and stops.
    */
   public final int advance(Graphics g, int x, int y) {
      int repeat = 0, delta = 1;

      /*
       * If the state is mutable (not frozen), grab the span of the current
       * row.
       */
      if (!frozen) {
         /*
          * Grab the next row span from the span table or grid.
          */
         if (reverse) delta = -1;
         // Leading rows whose override span is zero are skipped before painting, and each skip
         // restarts the repeat count. Rows at or past spans.length fall back to the model.
         while ((spans != null) && (position < spans.length)) {
            if ((repeat = spans[position]) != 0) break;
            position += delta;
            repeatCount = 0;
         }
         // Repeat is still zero only when no spans entry decided it, so the model's span for the
         // row applies.
         if (repeat == 0) repeat = model.spanAt(group, position);
      }

      /*
       * Imprint a glyph on the grid given the cursor's position.
       */
      if (g != null)
         model.paintCell(g, group, frozen ? lastPosition : position, x, y);
      // A frozen cursor paints lastPosition but returns position, and changes no state.
      if (frozen) return position;
      lastPosition = position;

      /*
       * Use the repeat value to decide if the current row is returned again
       * on the next call to this method.
       */
      if (++repeatCount >= repeat) {
         /*
          * This is the last time the current row is returned, so advance
          * onto the next available position.
          */
         do {
            // Keeps stepping while the override span of the new row is zero, so the next call
            // starts on a row that has a span.
            position += delta;
            repeatCount = 0;
         } while ((spans != null) && (position >= 0) &&
                  (position < spans.length) && (spans[position] == 0));
      }

      /*
       * Honor the limit given to the cursor.  Return -1 to notify the caller
       * that the end was passed and the cursor stops.
       */
      int rowCount = model.rowCount(group);
      // The end is past the last row going forward, or before row 0 going backward.
      if (!reverse && (position >= rowCount) ||
          (reverse && (position < 0))) {
         repeatCount = 0;
         if (limit < 0) {
            // With a negative limit the cursor stops and rests on the row it returned last, never
            // on a skipped row of zero span. overflowed stays set until reset or seek.
            position = lastPosition;
            overflowed = true;
            return -1;
         }
         // The walk continues from limit in the same direction.
         position = limit;
         // wrapped is only set when the walk continues from the last row; other non-negative
         // limits continue silently.
         if (limit == rowCount - 1) wrapped = true;
      }
      return position;
   }

   /**
    * Moves the cursor to a row.  With <code>resync</code> the cursor starts
    * over and advances <code>row</code> times; otherwise it jumps directly,
    * -1 selecting the last row.
    */
   public final void seek(int row, boolean resync) {
      // Seeking always clears repeat and end-of-walk state, whichever mode is used.
      repeatCount = 0;
      wrapped = overflowed = false;
      if (resync) {
         position = 0;
         if (reverse) position = model.rowCount(group) - 1;
         // Replaying advance honours spans and repeats. With spans {2,1} and row 2, two calls both
         // consume row 0's span, leaving position at 1.
         for (int i = 0; i < row; i++) advance(null, 0, 0);
      } else {
         // A direct jump ignores spans; only -1 is translated, to the last row.
         if (row == -1) position = model.rowCount(group) - 1;
         else position = row;
      }
      lastPosition = position;
   }

   /**
    * Returns the sum of the spans of all rows up to and including a row, by
    * scanning the spans array or grid.
    *
    * @param row  The group row, or -1 for all rows.
    *
    * @return Sum of spans, or -1 if <code>row</code> is out of range.
    */
   public final int offsetOf(int row) {
      // Example: spans {2,0,3} with row 2 gives 2+0+3 = 5. Rows beyond spans.length take the
      // model's span.
      int offset = 0, rowCount = model.rowCount(group);
      if (row >= rowCount) return -1;
      int endRow = row + 1;
      // Rows below -1 give an empty loop and a sum of 0.
      if (row == -1) endRow = rowCount;
      for (int i = 0; i < endRow; i++)
         if ((spans == null) || (i >= spans.length))
            offset += model.spanAt(group, i);
         else
            offset += spans[i];
      return offset;
   }

   /**
    * Returns a free GridCursor instance from the pool or a fresh one.
    */
   static GridCursor obtain() {
      GridCursor next;
      if ((next = (GridCursor) findPooled(1)) == null)
         insertPooled(next = new GridCursor(null, 0, 0));
      return next;
   }

   /**
    * Returns the number of non-null entries in the given table.
    */
   static int countUsed(Object[] table) {
      int used = 0;
      for (int i = 0; i < table.length; i++)
         if (table[i] != null) used += 1;
      return used;
   }

   /**
    * Return index of a table entry.
    */
   static int indexOf(Object[] table, Object target, int offset) {
      for (int i = offset; i < table.length; i++)
         if (table[i] == target) return i;
      return -1;
   }

   /**
    * Insert an entry into a table.
    */
   static int insert(Object[] table, Object target) {
      int offset;
      // An entry already present keeps its slot; otherwise the first null slot is taken. With
      // neither, offset is -1 and the store throws ArrayIndexOutOfBoundsException.
      if ((offset = indexOf(table, target, 0)) < 0)
         offset = indexOf(table, null, 0);
      table[offset] = target;
      return offset;
   }

   /**
    * Remove an entry from a table.
    */
   static int remove(Object[] table, Object target) {
      int offset;
      // Returns -1 and leaves the table alone when target is absent.
      if ((offset = indexOf(table, target, 0)) >= 0)
         table[offset] = null;
      return offset;
   }

   /**
    * Empties the pool.
    */
   static void clearPool() {
      for (int i = 0; i < pool.length; i++) {
         pool[i] = null;
         poolFlags[i] = 0;
      }
   }

   /**
    * Marks every entry of the pool as free for reuse.
    */
   static void releaseAll() {
      // Every stored object becomes reusable at once, including locked ones; empty slots are
      // flagged 0.
      for (int i = 0; i < pool.length; i++)
         if (pool[i] != null) poolFlags[i] = -1;
         else poolFlags[i] = 0;
   }

   /**
    * Makes an acquired item a candidate for release.
    *
    * @param target  item to be disowned
    */
   static void release(Object target) {
      int offset;
      if (target == null) return;
      // Objects not in the pool are ignored rather than added.
      if ((offset = indexOf(pool, target, 0)) >= 0)
         poolFlags[offset] = -1;
   }

   /**
    * Locks an item in the pool.
    *
    * @param target  item to be acquired
    */
   static void acquire(Object target) {
      int offset;
      if (target == null) return;
      // An object not yet pooled is inserted first, taking a slot, then locked.
      if ((offset = indexOf(pool, target, 0)) < 0)
         offset = insertPooled(target);
      poolFlags[offset] = 1;
   }

   /**
    * Returns a free pool instance of the requested kind: 0 page items of
    * type 6 or 10, 1 cursors, 2 other page items, 3 int arrays.
    */
   static Object findPooled(int kind) {
      // Only entries flagged -1 are candidates; locked and empty slots are never returned. The
      // first match in slot order wins.
      for (int i = 0; i < pool.length; i++)
         if (poolFlags[i] == -1)
            switch (kind) {
            case 0:
               // Kinds 0 and 2 split page items by their x value, 6 or 10 versus everything else.
               if (!(pool[i] instanceof PageItem)) break;
               PageItem item = (PageItem) pool[i];
               if ((item.x == 6) ||
                   (item.x == 10)) return pool[i];
               break;
            case 1:
               if (pool[i] instanceof GridCursor) return pool[i];
               break;
            case 2:
               if (!(pool[i] instanceof PageItem)) break;
               item = (PageItem) pool[i];
               if ((item.x != 6) &&
                   (item.x != 10)) return pool[i];
               break;
            case 3:
               if (pool[i] instanceof int[]) return pool[i];
               break;
            }
      return null;
   }

   /**
    * Inserts an object into the pool, marking it free unless it is locked.
    */
   static int insertPooled(Object target) {
      if (target == null) return -1;
      int offset = insert(pool, target);
      // Re-inserting an object already locked keeps its lock.
      if (poolFlags[offset] != 1) poolFlags[offset] = -1;
      return offset;
   }
}
