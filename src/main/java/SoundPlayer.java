/*
 * Wraps one MMAPI Player per sound resource, with a static reference to the last started instance
 * that play uses to keep sounds from overlapping. load builds and prefetches the player as AMR for
 * .amr names and MIDI otherwise. play restarts from a freshly loaded player, stop and stopCurrent
 * halt playback, and release closes the player.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {

	private static boolean enabled = true;
	private Player player = null;
	
	private static SoundPlayer current = null;
	public String resourceName;
	
	
	public SoundPlayer() {}
	
	private void load(String name){
		InputStream inputStream = getClass().getResourceAsStream(name);
		try{
			String type = "audio/midi";
			if (name.endsWith(".amr")){
				type = "audio/amr";
			}
			player = Manager.createPlayer(inputStream, type);
			player.realize();
			player.prefetch();
		}catch (Exception localException) {}
	}
	
	
	public SoundPlayer(String resourceName) {
		this.resourceName = resourceName;
		load(resourceName);
	}

	public static final void stopCurrent() {
		if (current != null) {
			current.stop();
			current = null;
		}
	}

	public final void stop() {
		if (player == null)
			return;
		try {
			if (player.getState() == Player.STARTED) {
				player.stop();
			}
		} catch (Exception localException) {
		}
	}

	public final void play() {
		if (!enabled)
			return;
		if (player == null)
			return;
		// While the current sound, possibly this one, is still playing, the request is dropped
		// rather than queued.
		if ((current != null) && (current.player != null)
				&& (current.player.getState() == Player.STARTED)) {
			return;
		}
		
		if (current != null) {
			current.stop();
		}
		
		stopCurrent();

		try {
			// The player held so far is closed, and the resource is loaded again before starting.
			player.close();
			load(resourceName);
			player.start();
			current = this;
		} catch (Exception localException) {
		}
	}
	
	public final void release() {
		if (current == this) {
			current = null;
		}
		if (player != null) {
			player.close();
			player = null;
		}
	}
}
