// Stand-in for a sound device: these machines have none, so AudioSystem.getClip() finds no line.
// Registered as a javax.sound.sampled MixerProvider (META-INF/services), it offers one mixer whose
// lines are clips. A clip keeps the data it was opened with, "plays" it in real time (no sound),
// and when playback ends prints what it played to standard output.
package stubs;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SoundDevice extends MixerProvider {
	static final Mixer.Info INFO = new Mixer.Info("Stand-in sound device", "stubs",
			"Silent clips that print what they played", "1.0") {
	};
	static final Device DEVICE = new Device();
	static final int NS = AudioSystem.NOT_SPECIFIED;
	/** Clips of signed or unsigned PCM, any rate, size, channels and byte order. */
	static final DataLine.Info CLIP_INFO = new DataLine.Info(Clip.class, new AudioFormat[] {
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, NS, NS, NS, NS, false),
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, NS, NS, NS, NS, true),
			new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, NS, NS, NS, NS, NS, false),
			new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, NS, NS, NS, NS, NS, true) }, NS, NS);

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info == null || INFO.equals(info))
			return DEVICE;
		throw new IllegalArgumentException("not a mixer of this provider: " + info);
	}

	static boolean fullySpecified(AudioFormat f) {
		return f.getSampleRate() > 0 && f.getFrameRate() > 0 && f.getSampleSizeInBits() > 0
				&& f.getChannels() > 0 && f.getFrameSize() > 0;
	}

	/** What every line here shares: listeners, and no controls. */
	abstract static class Base implements Line {
		private final List<LineListener> listeners = new CopyOnWriteArrayList<>();

		void fire(LineEvent.Type type, long position) {
			LineEvent event = new LineEvent(this, type, position);
			for (LineListener l : listeners)
				l.update(event);
		}

		@Override
		public Control[] getControls() {
			return new Control[0];
		}

		@Override
		public boolean isControlSupported(Control.Type type) {
			return false;
		}

		@Override
		public Control getControl(Control.Type type) {
			throw new IllegalArgumentException("no controls: " + type);
		}

		@Override
		public void addLineListener(LineListener listener) {
			if (listener != null)
				listeners.add(listener);
		}

		@Override
		public void removeLineListener(LineListener listener) {
			listeners.remove(listener);
		}
	}

	/** The mixer: any number of clips as source lines, no target lines. */
	static class Device extends Base implements Mixer {
		private final List<StandInClip> openClips = new CopyOnWriteArrayList<>();
		private boolean open;

		@Override
		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		@Override
		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		@Override
		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[] { CLIP_INFO };
		}

		@Override
		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		@Override
		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
		}

		@Override
		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		@Override
		public boolean isLineSupported(Line.Info info) {
			return info.matches(CLIP_INFO);
		}

		@Override
		public Line getLine(Line.Info info) throws LineUnavailableException {
			if (!isLineSupported(info))
				throw new IllegalArgumentException("only clips: " + info);
			AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
			if (info instanceof DataLine.Info)
				for (AudioFormat f : ((DataLine.Info) info).getFormats())
					if (fullySpecified(f))
						format = f;
			return new StandInClip(this, format);
		}

		@Override
		public int getMaxLines(Line.Info info) {
			return isLineSupported(info) ? NS : 0;
		}

		@Override
		public Line[] getSourceLines() {
			return openClips.toArray(new Line[0]);
		}

		@Override
		public Line[] getTargetLines() {
			return new Line[0];
		}

		@Override
		public void synchronize(Line[] lines, boolean maintainSync) {
			throw new IllegalArgumentException("synchronization not supported");
		}

		@Override
		public void unsynchronize(Line[] lines) {
			if (lines != null)
				throw new IllegalArgumentException("no lines are synchronized");
		}

		@Override
		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}

		@Override
		public synchronized void open() {
			if (!open) {
				open = true;
				fire(LineEvent.Type.OPEN, NS);
			}
		}

		@Override
		public void close() {
			for (StandInClip clip : openClips)
				clip.close();
			synchronized (this) {
				if (!open)
					return;
				open = false;
			}
			fire(LineEvent.Type.CLOSE, NS);
		}

		@Override
		public synchronized boolean isOpen() {
			return open;
		}
	}

	/**
	 * A clip that plays in real time without sound. Positions are media positions in the clip's data
	 * (as Clip.setFramePosition describes), computed from the time played since the last start.
	 */
	static class StandInClip extends Base implements Clip {
		private final Device mixer;
		private AudioFormat format;
		private byte[] data;
		private int frames;
		private boolean open, running;
		private int loopStart, loopEnd = -1;
		// While running: playback began at media position pos, at time anchor, with loops to go.
		private int pos, loops;
		private long anchor, played;
		private Thread player;

		StandInClip(Device mixer, AudioFormat defaultFormat) {
			this.mixer = mixer;
			this.format = defaultFormat;
		}

		@Override
		public Line.Info getLineInfo() {
			return CLIP_INFO;
		}

		@Override
		public void open() {
			throw new IllegalArgumentException("a clip is opened with its data: open(AudioInputStream)");
		}

		@Override
		public void open(AudioInputStream stream) throws LineUnavailableException, IOException {
			byte[] bytes = stream.readAllBytes();
			AudioFormat f = stream.getFormat();
			int size = f.getFrameSize() > 0 ? bytes.length - bytes.length % f.getFrameSize() : bytes.length;
			open(f, bytes, 0, size);
		}

		@Override
		public void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
			synchronized (this) {
				if (open)
					throw new IllegalStateException("already open");
				if (!fullySpecified(format) || !CLIP_INFO.isFormatSupported(format))
					throw new IllegalArgumentException("unsupported format: " + format);
				if (bufferSize % format.getFrameSize() != 0)
					throw new IllegalArgumentException("not a whole number of frames: " + bufferSize);
				this.format = format;
				this.data = Arrays.copyOfRange(data, offset, offset + bufferSize);
				frames = bufferSize / format.getFrameSize();
				pos = loops = 0;
				open = true;
			}
			mixer.openClips.add(this);
			fire(LineEvent.Type.OPEN, 0);
		}

		@Override
		public void close() {
			stop();
			synchronized (this) {
				if (!open)
					return;
				open = false;
				data = null;
				frames = 0;
				notifyAll();
			}
			mixer.openClips.remove(this);
			fire(LineEvent.Type.CLOSE, NS);
		}

		@Override
		public synchronized boolean isOpen() {
			return open;
		}

		@Override
		public void start() {
			loop(0);
		}

		@Override
		public void loop(int count) {
			synchronized (this) {
				if (!open)
					return;
				if (running) { // change looping from where playback is now
					advance(System.nanoTime());
					loops = count;
					notifyAll();
					return;
				}
				running = true;
				loops = count;
				played = 0;
				anchor = System.nanoTime();
				player = new Thread(this::play, "stand-in clip");
				player.setDaemon(true);
				player.start();
			}
			fire(LineEvent.Type.START, getLongFramePosition());
		}

		/** Waits, on the player thread, until the frames still to play have played. */
		private synchronized void play() {
			Thread me = Thread.currentThread();
			try {
				while (player == me) {
					long left = framesLeft();
					if (left == Long.MAX_VALUE) { // loops until stopped
						wait();
						continue;
					}
					long due = anchor + (long) Math.ceil(left * 1e9 / format.getFrameRate());
					long wait = due - System.nanoTime();
					if (wait <= 0) {
						halt(left);
						return;
					}
					wait(wait / 1_000_000, (int) (wait % 1_000_000));
				}
			} catch (InterruptedException e) {
				// daemon thread; nothing to clean up
			}
		}

		@Override
		public void stop() {
			synchronized (this) {
				if (!running)
					return;
				halt(elapsed(System.nanoTime()));
			}
		}

		/** Ends playback after e more frames since the anchor; reports what was played. */
		private void halt(long e) {
			long[] at = after(e);
			played += e;
			pos = (int) at[0];
			loops = 0;
			running = false;
			player = null;
			notifyAll();
			System.out.printf(Locale.ROOT, "played %.2f s: %s (%d frames)%n", played / format.getFrameRate(),
					format, played);
			fire(LineEvent.Type.STOP, pos);
		}

		/** Moves the anchor to now: pos and loops become where playback is now. */
		private void advance(long now) {
			long e = elapsed(now);
			long[] at = after(e);
			played += e;
			pos = (int) at[0];
			loops = (int) at[1];
			anchor = now;
		}

		/** Frames played since the anchor, at most the frames left to play. */
		private long elapsed(long now) {
			return Math.min(framesLeft(), (long) ((now - anchor) * (double) format.getFrameRate() / 1e9));
		}

		private int end() {
			return loopEnd < 0 || loopEnd >= frames ? frames - 1 : loopEnd;
		}

		/** Frames from pos to the end of the clip, counting loops still to go. */
		private long framesLeft() {
			int end = end();
			if (loops == 0 || pos > end)
				return frames - pos;
			if (loops == LOOP_CONTINUOUSLY)
				return Long.MAX_VALUE;
			return frames - pos + (long) loops * (end + 1 - Math.min(loopStart, end));
		}

		/** Media position and loops still to go after e frames played from pos. */
		private long[] after(long e) {
			int end = end();
			long first = end + 1L - pos;
			if (loops == 0 || pos > end || e < first)
				return new long[] { Math.min(frames, pos + e), loops };
			int start = Math.min(loopStart, end);
			long length = end + 1L - start, e2 = e - first, wraps = e2 / length + 1;
			if (loops == LOOP_CONTINUOUSLY)
				return new long[] { start + e2 % length, loops };
			if (wraps <= loops)
				return new long[] { start + e2 % length, loops - wraps };
			return new long[] { Math.min(frames, end + 1 + e2 - (long) loops * length), 0 };
		}

		@Override
		public synchronized void drain() {
			try {
				while (running)
					wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		@Override
		public void flush() {
			// a clip's data stays loaded until it is closed; nothing is queued
		}

		@Override
		public synchronized boolean isRunning() {
			return running;
		}

		@Override
		public boolean isActive() {
			return isRunning();
		}

		@Override
		public synchronized AudioFormat getFormat() {
			return format;
		}

		@Override
		public synchronized int getBufferSize() {
			return open ? data.length : 0;
		}

		@Override
		public int available() {
			return 0;
		}

		@Override
		public int getFramePosition() {
			return (int) getLongFramePosition();
		}

		@Override
		public synchronized long getLongFramePosition() {
			return running ? after(elapsed(System.nanoTime()))[0] : pos;
		}

		@Override
		public long getMicrosecondPosition() {
			return micros(getLongFramePosition());
		}

		@Override
		public float getLevel() {
			return NS;
		}

		@Override
		public synchronized int getFrameLength() {
			return open ? frames : NS;
		}

		@Override
		public synchronized long getMicrosecondLength() {
			return open ? micros(frames) : NS;
		}

		private synchronized long micros(long frame) {
			return (long) (frame * 1e6 / format.getFrameRate());
		}

		@Override
		public synchronized void setFramePosition(int frame) {
			if (running)
				advance(System.nanoTime());
			pos = Math.max(0, Math.min(frames, frame));
			notifyAll();
		}

		@Override
		public void setMicrosecondPosition(long microseconds) {
			setFramePosition((int) (microseconds * getFormat().getFrameRate() / 1e6));
		}

		@Override
		public synchronized void setLoopPoints(int start, int end) {
			if (start < 0 || end < -1 || (end != -1 && end < start) || (open && (start >= frames || end >= frames)))
				throw new IllegalArgumentException("loop points " + start + ".." + end + " for " + frames + " frames");
			if (running)
				advance(System.nanoTime());
			loopStart = start;
			loopEnd = end;
			notifyAll();
		}
	}
}
