/*
 * Runs the game MIDlet in MicroEmulator with no window and checks it through static fields: its
 * screen is current and keeps changing between paints, and both a host destroy and the Exit
 * command stop the frame loop and clear the instance and screen references. Each test ends the
 * MIDlet, so the next start begins from cleared statics.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator, without a window, and ends it.
 */
public class GloftTO2007Test {
   /**
    * Starts the MIDlet headless and waits until its screen is shown.
    */
   static GloftTO2007 start() throws InterruptedException {
      // Loading through the system class loader lets this test read the same static fields the
      // running MIDlet sets.
      Headless.main(new String[] { "--usesystemclassloader", "GloftTO2007" });
      GloftTO2007 midlet = GloftTO2007.instance;
      // Polls up to 100 times at 50 ms, about five seconds; if no screen appears, the loop just
      // ends and the assertions that follow fail.
      for (int i = 0; i < 100 && javax.microedition.lcdui.Display.getDisplay(midlet).getCurrent() == null; i++)
         Thread.sleep(50);
      return midlet;
   }

   /**
    * Returns the pixels of an image.
    */
   static int[] pixels(Image image) {
      int[] rgb = new int[image.getWidth() * image.getHeight()];
      // A scan length equal to the width packs the pixels row after row with no gaps, so equal
      // arrays mean equal images.
      image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
      return rgb;
   }

   @Test
   public void startShowsTheScreenWhosePaintsWalkTheRows() throws Exception {
      GloftTO2007 midlet = start();
      Display screen = GloftTO2007.mainScreen;
      assertSame(screen, javax.microedition.lcdui.Display.getDisplay(midlet).getCurrent());
      assertTrue(Display.running);
      Image first = Image.createImage(screen.getWidth(), screen.getHeight());
      screen.paint(first.getGraphics());
      // The longest span is 3, so a row is painted at most three times running.
      boolean changed = false;
      for (int i = 0; i < 3 && !changed; i++) {
         Image next = Image.createImage(screen.getWidth(), screen.getHeight());
         screen.paint(next.getGraphics());
         changed = !java.util.Arrays.equals(pixels(first), pixels(next));
      }
      assertTrue(changed);
      midlet.destroyApp(true);
   }

   @Test
   public void destroyFromTheHostStopsTheGame() throws Exception {
      start().destroyApp(true);
      assertFalse(Display.running);
      assertNull(GloftTO2007.instance);
      assertNull(GloftTO2007.mainScreen);
   }

   @Test
   public void exitCommandQuitsWithoutThrowing() throws Exception {
      GloftTO2007 midlet = start();
      // commandAction does not read its arguments, so a null command is enough to trigger quit.
      GloftTO2007.mainScreen.commandAction(null, GloftTO2007.mainScreen);
      assertFalse(Display.running);
      assertNull(GloftTO2007.instance);
      assertNull(GloftTO2007.mainScreen);
      assertNull(MIDletBridge.getMIDletContext(midlet));
   }
}
