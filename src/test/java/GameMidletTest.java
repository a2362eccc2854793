/*
 * Runs the game in a headless emulator inside the test process and checks start-up, painting and
 * shutdown. startGame is shared with the other tests, so the emulator launches only once.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

public class GameMidletTest {
	
	/** Starts the game in the emulator, in this process, as a phone starts it. */
	static void startGame() throws InterruptedException {
		if (GameMidlet.instance == null)
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMidlet"});
		// Waits for the canvas constructor, which stores itself in this static.
		while (GameCanvas.canvas == null)
			Thread.sleep(10);
	}
	
	@Test(timeout = 20000)
	public void startShowsCanvasAndLoopPaintsUntilDestroyed() throws Exception {
		startGame();
		assertSame(GameCanvas.canvas, Display.getDisplay(GameMidlet.instance).getCurrent());
		Thread game = null;
		// The game thread is whichever thread has GameCanvas.loop on its stack.
		while (game == null) {
			Thread.sleep(10);
			for (Thread thread : Thread.getAllStackTraces().keySet())
				for (StackTraceElement element : thread.getStackTrace())
					if (element.getClassName().equals("GameCanvas") && element.getMethodName().equals("loop"))
						game = thread;
		}
		BufferedImage screen = (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice()
				.getDeviceDisplay().getDisplayImage()).getImage();
		// A red mark on the emulator screen must be painted over with black by a later frame.
		screen.setRGB(0, 0, 0xFFFF0000);
		Thread.sleep(500);
		assertEquals("a later frame cleared the screen", 0, screen.getRGB(0, 0) & 0xFFFFFF);
		boolean text = false;
		for (int x = 0; x < GameCanvas.width; x++)
			text |= (screen.getRGB(x, GameCanvas.height / 2) & 0xFFFFFF) == 0xFFFFFF;
		assertTrue("the line of text crosses the middle of the screen", text);
		
		// Setting destroyed must end loop, so the thread dies within two seconds.
		GameMidlet.instance.destroyApp(true);
		assertTrue(GameMidlet.destroyed);
		game.join(2000);
		assertFalse(game.isAlive());
	}
}
