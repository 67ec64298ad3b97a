/*
 * Checks that AudioLoader.play blocks for about the clip's length and prints a line naming the
 * format and frame count, and that an absent resource prints nothing. System.out is swapped for a
 * buffer before each test and put back after, so the printed text can be compared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Runs against the stand-in sound device in stubs/ (these machines have none).
public class AudioLoaderTest {
	/**
	 * Kept so restoreOut can reinstate the real stream after each test.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void captureOut() {
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	@Test
	public void playTakesTheClipsLengthAndPlaysIt() {
		long start = System.nanoTime();
		AudioLoader.play("/beep.wav"); // 800 frames at 8 kHz: 0.1 s
		long ms = (System.nanoTime() - start) / 1_000_000;
		// The 95 ms floor allows a little timer slack below the 100 ms clip, and the 2 s ceiling
		// catches a call that hangs.
		assertTrue("took " + ms + " ms", ms >= 95 && ms < 2000);
		String printed = out.toString();
		assertTrue(printed, printed.startsWith("played 0.10 s: PCM_UNSIGNED 8000.0 Hz, 8 bit, mono"));
		assertTrue(printed, printed.trim().endsWith("(800 frames)"));
	}

	@Test
	public void missingResourceDoesNothing() {
		AudioLoader.play("/no-such.wav");
		assertEquals("", out.toString());
	}
}
