/*
 * Exercises SoundPlayer inside the running emulator and reads its private player and static
 * current fields by reflection. The tests show one sound at a time: a second play is dropped while
 * another is playing.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class SoundPlayerTest {
	
	@BeforeClass
	public static void start() throws Exception {
		GameMidletTest.startGame();
	}
	
	@After
	public void silence() {
		// Stops whatever still plays so it cannot block the next test's sound.
		SoundPlayer.stopCurrent();
	}
	
	private static Object field(SoundPlayer owner, String name) throws Exception {
		Field field = SoundPlayer.class.getDeclaredField(name);
		field.setAccessible(true);
		// A null owner reads the static field current.
		return field.get(owner);
	}
	
	private static boolean playing(SoundPlayer sound) throws Exception {
		Player player = (Player) field(sound, "player");
		return player != null && player.getState() == Player.STARTED;
	}
	
	@Test
	public void playStartsAndASecondSoundIsDroppedUntilStopped() throws Exception {
		SoundPlayer first = new SoundPlayer("/sound.mid");
		SoundPlayer second = new SoundPlayer("/sound.mid");
		first.play();
		second.play();
		assertTrue(playing(first));
		assertFalse(playing(second));
		first.stop();
		assertFalse(playing(first));
		// Once the first has stopped, the second may start.
		second.play();
		assertTrue(playing(second));
		SoundPlayer.stopCurrent();
		assertFalse(playing(second));
		assertNull(field(null, "current"));
	}
	
	@Test
	public void playAgainClosesThePlayerItReplaces() throws Exception {
		SoundPlayer sound = new SoundPlayer("/sound.mid");
		sound.play();
		Player first = (Player) field(sound, "player");
		sound.stop();
		sound.play();
		// Playing again builds a fresh player and closes the old one.
		assertEquals(Player.CLOSED, first.getState());
	}
	
	@Test
	public void releaseAndAMissingResourceLeaveNoCurrentSound() throws Exception {
		SoundPlayer sound = new SoundPlayer("/sound.mid");
		sound.play();
		sound.release();
		assertNull(field(null, "current"));
		assertNull(field(sound, "player"));
		// A resource that cannot load leaves no player and no current sound.
		SoundPlayer missing = new SoundPlayer("/missing.mid");
		missing.play();
		assertNull(field(missing, "player"));
		assertNull(field(null, "current"));
	}
}
