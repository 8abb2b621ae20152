/**
 * An item of a page that the pool of <code>GridCursor</code> can hold.
 */
public final class PageItem {
   /**
    * Horizontal position of the item; 6 and 10 mark a kind of its own in
    * the pool.
    */
   public int x;
}
