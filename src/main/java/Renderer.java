import javax.microedition.lcdui.Graphics;

/**
 * Holds the graphics context that rows are painted through.
 */
public final class Renderer {
   /**
    * Graphics of the frame being painted.
    */
   public static Graphics graphics;
}
