/*
 * MIDlet entry point that keeps static handles to itself and to one Display screen, shows that
 * screen on start, and on destroy clears the running flag and both handles.
 */
import javax.microedition.midlet.MIDlet;

public class GloftTO2007 extends MIDlet {

  public static GloftTO2007 instance;
  public static Display mainScreen;

  //Ent permet de demander une instance de la classe midlet
  public GloftTO2007( ) {
    instance = this;
    mainScreen = new Display( );
  }

  public void startApp( ) {
    javax.microedition.lcdui.Display.getDisplay( this ).setCurrent( mainScreen );
  }

  public void pauseApp( ) {
    notifyPaused( );
  }

  public void destroyApp( boolean unconditional ) {
    Display.running = false;
    javax.microedition.lcdui.Display.getDisplay( this ).setCurrent( null );
    notifyDestroyed( );

    instance = null;
    mainScreen = null;
  }

  public static void quit( ) {
    Display.running = false;
    // Needs instance still set, so a second quit after destroyApp has run throws
    // NullPointerException.
    instance.destroyApp( true );
  }
}
