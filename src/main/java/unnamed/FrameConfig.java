package unnamed;

/**
 * Frame size for a codec mode: mode is the frame length in ms (20 or 30), blockLength its samples at
 * 8 kHz (160 or 240).
 */
final class FrameConfig {
	final int blockLength;

	FrameConfig(int mode) {
		this.blockLength = mode * 8;
	}
}
