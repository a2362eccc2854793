import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {
	
	public static GameCanvas canvas = null;
	public static GameMidlet midlet = null;
	public static int width = 0;
	public static int height = 0;
	
	private BitmapFont font = null;
	private SoundPlayer sound = null;
	private boolean started = false;
	
	public GameCanvas() {
		canvas = this;
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		font = new BitmapFont("font");
		sound = new SoundPlayer("/sound.mid");
	}
	
	/**
	 * The game thread starts once. The platform may show the canvas before startApp sets midlet,
	 * so the instance stored by the MIDlet's constructor is used.
	 */
	protected final void showNotify() {
		if (!started) {
			started = true;
			GameMidlet.instance.startGameThread();
		}
	}
	
	protected final void keyPressed(int keyCode) {
		sound.play();
	}
	
	/**
	 * Repaints frame after frame until the MIDlet is destroyed, then releases the sound.
	 */
	public final void loop() {
		while (!GameMidlet.destroyed) {
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(50);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		sound.release();
	}
	
	protected final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		font.drawString(g, "Press a key", width / 2, height / 2, 3);
	}
}
