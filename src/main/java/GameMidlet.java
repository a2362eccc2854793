/*
 * MIDlet entry point that shows a new GameCanvas and gives it this midlet. startGameThread runs
 * the canvas loop on a new thread through run, and destroyApp raises the static destroyed flag
 * before notifying the platform.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet
  extends MIDlet
  implements Runnable
{
  public static GameMidlet instance;
  public static boolean destroyed = false;
  
  /**
   * 游戏入口 midlet.
   */
  public GameMidlet()
  {
    instance = this;
  }
  
  public final void startApp()
  {
    Display.getDisplay(this).setCurrent(new GameCanvas());
    GameCanvas.midlet = this;
  }
  
  public final void pauseApp()
  {
    notifyPaused();
  }
  
  public final void destroyApp(boolean unconditional)
  {
    destroyed = true;
    notifyDestroyed();
  }
  
  public final void startGameThread()
  {
    try
    {
      new Thread(this).start();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  public final void run()
  {
    try
    {
      GameCanvas.canvas.loop();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
