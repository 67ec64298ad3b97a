/*
 * Loads audio clips from classpath resources and plays them to the end on the calling thread.
 */
package unnamed;

import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AudioLoader {
	public static void play(String path) {
		try {
			Clip clip;
			if ((clip = loadClip(path)) != null) {
				clip.start();
				// drain blocks until the buffered audio has played, so close does not cut the
				// sound short.
				clip.drain();
				clip.close();
			}
		} catch (Exception e) {
		}
	}

	public static Clip loadClip(String path) {
		try {
			URL resource = AudioLoader.class.getResource(path);
			Clip clip;
			(clip = AudioSystem.getClip()).open(AudioSystem.getAudioInputStream(resource));
			return clip;
		} catch (Exception e) {
			return null;
		}
	}
}
