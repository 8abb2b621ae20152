import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: each frame paints the row of its cursor and moves the
 * cursor on.
 */
public class Display extends Canvas implements CommandListener, Runnable {
   /**
    * Set while the frame loop runs.
    */
   public static boolean running;
   /**
    * Cursor walking the rows of the screen's grid.
    */
   GridCursor cursor;

   /**
    * Builds the screen's grid and cursor, and starts the frame loop.
    */
   public Display() {
      // Each row's span must be at least 1 and the glyph string needs one character per span
      // entry, so "|/-\\" covers all four rows.
      GridModel model = new GridModel(new int[][] { { 2, 1, 3, 1 } },
                                      new String[] { "|/-\\" });
      cursor = GridCursor.obtain();
      // Marks the cursor in use, so a later obtain hands out a different object instead of this
      // one.
      GridCursor.acquire(cursor);
      cursor.reset(model, 0, 0);
      addCommand(new Command("Exit", Command.EXIT, 1));
      setCommandListener(this);
      running = true;
      // Started last, because each repaint calls paint, which needs the cursor set.
      new Thread(this).start();
   }

   /**
    * Repaints the screen while <code>running</code> is set.
    */
   public void run() {
      while (running) {
         repaint();
         try {
            Thread.sleep(100);
         } catch (InterruptedException e) {
            // An interrupt ends the loop without clearing running.
            return;
         }
      }
   }

   /**
    * Clears the screen and paints the cursor's row.
    */
   protected void paint(Graphics g) {
      // Must be set before paintAt, because the cursor draws through Renderer.graphics and not
      // through g.
      Renderer.graphics = g;
      g.setColor(0xFFFFFF);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(0);
      cursor.paintAt(getWidth() / 2, getHeight() / 2);
   }

   /**
    * Ends the game when Exit is chosen.
    */
   public void commandAction(Command c, Displayable d) {
      GloftTO2007.quit();
   }
}
