/*
 * Stand-in for a sound device: these machines have none, so AudioSystem.getClip() finds no line.
 * Registered as a javax.sound.sampled MixerProvider (META-INF/services), it offers one mixer whose
 * lines are clips. A clip keeps the data it was opened with, "plays" it for its length without
 * sound and prints what it played. Clips play once: looping is not supported.
 */
package stubs;

import java.io.IOException;
import java.util.Locale;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SoundDevice extends MixerProvider {
  static final Mixer.Info INFO = new Mixer.Info("Stand-in sound device", "stubs", "Silent clips", "1.0") {
  };
  static final Line.Info CLIP_INFO = new DataLine.Info(Clip.class, null);
  static final Device DEVICE = new Device();

  public Mixer.Info[] getMixerInfo() {
    return new Mixer.Info[] { INFO };
  }

  public Mixer getMixer(Mixer.Info info) {
    if (info != null && !INFO.equals(info))
      throw new IllegalArgumentException("not a mixer of this provider: " + info);
    return DEVICE;
  }

  /** What both kinds of line share: an open flag, no controls, no listeners to tell. */
  abstract static class Base implements Line {
    boolean open;

    public void open() {
      open = true;
    }

    public void close() {
      open = false;
    }

    public boolean isOpen() {
      return open;
    }

    public Control[] getControls() {
      return new Control[0];
    }

    public boolean isControlSupported(Control.Type type) {
      return false;
    }

    public Control getControl(Control.Type type) {
      throw new IllegalArgumentException("no controls: " + type);
    }

    /**
     * Listeners are dropped, so no OPEN, START, STOP or CLOSE event ever reaches them, unlike
     * javax.sound.sampled lines, which send these LineEvents to their listeners.
     */
    public void addLineListener(LineListener listener) {
    }

    public void removeLineListener(LineListener listener) {
    }
  }

  /** The mixer: a new clip for each request, no target lines. */
  static class Device extends Base implements Mixer {
    public Mixer.Info getMixerInfo() {
      return INFO;
    }

    public Line.Info getLineInfo() {
      return new Line.Info(Mixer.class);
    }

    public Line.Info[] getSourceLineInfo() {
      return new Line.Info[] { CLIP_INFO };
    }

    public Line.Info[] getTargetLineInfo() {
      return new Line.Info[0];
    }

    public Line.Info[] getSourceLineInfo(Line.Info info) {
      return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
    }

    public Line.Info[] getTargetLineInfo(Line.Info info) {
      return new Line.Info[0];
    }

    public boolean isLineSupported(Line.Info info) {
      return info.getLineClass().isAssignableFrom(Clip.class);
    }

    public Line getLine(Line.Info info) {
      if (!isLineSupported(info))
        throw new IllegalArgumentException("only clips: " + info);
      return new StandInClip();
    }

    public int getMaxLines(Line.Info info) {
      return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
    }

    /**
     * Always empty in this stub, whereas the Mixer interface has this return the source lines
     * currently open on the mixer.
     */
    public Line[] getSourceLines() {
      return new Line[0];
    }

    public Line[] getTargetLines() {
      return new Line[0];
    }

    public void synchronize(Line[] lines, boolean maintainSync) {
      throw new IllegalArgumentException("synchronization not supported");
    }

    public void unsynchronize(Line[] lines) {
      throw new IllegalArgumentException("synchronization not supported");
    }

    public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
      return false;
    }
  }

  /** A clip that plays in real time without sound; its position follows the clock while it runs. */
  static class StandInClip extends Base implements Clip {
    private AudioFormat format;
    private int frames;
    private int position;
    private long startNanos = -1;

    public Line.Info getLineInfo() {
      return CLIP_INFO;
    }

    public void open() {
      throw new IllegalArgumentException("a clip is opened with its data");
    }

    public void open(AudioInputStream stream) throws IOException {
      byte[] data = stream.readAllBytes();
      open(stream.getFormat(), data, 0, data.length);
    }

    /**
     * Only the size counts: the bytes and offset are not kept, and a remainder smaller than a
     * frame is dropped. Unlike what the Clip interface requires, a clip that is already open gives
     * no IllegalStateException, and a size that is not a whole number of frames gives no
     * IllegalArgumentException.
     */
    public void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
      this.format = format;
      frames = bufferSize / format.getFrameSize();
      position = 0;
      open = true;
    }

    public void close() {
      stop();
      open = false;
    }

    public void start() {
      if (open && startNanos < 0)
        startNanos = System.nanoTime() - (long) (position * 1e9 / format.getFrameRate());
    }

    /** Ends playback where the clock is and prints what was played. */
    public synchronized void stop() {
      if (startNanos >= 0) {
        position = getFramePosition();
        startNanos = -1;
        System.out.printf(Locale.ROOT, "played %.2f s: %s (%d frames)%n", position / format.getFrameRate(), format, position);
      }
    }

    /** Waits until the clip has played to its end. */
    public void drain() {
      long left = (long) ((frames - getFramePosition()) * 1000 / format.getFrameRate());
      try {
        if (isRunning())
          Thread.sleep(left + 1);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      if (getFramePosition() == frames)
        stop();
    }

    public void flush() {
    }

    public boolean isRunning() {
      return startNanos >= 0 && getFramePosition() < frames;
    }

    public boolean isActive() {
      return isRunning();
    }

    public AudioFormat getFormat() {
      return format;
    }

    public int getBufferSize() {
      return frames * format.getFrameSize();
    }

    public int available() {
      return 0;
    }

    public int getFramePosition() {
      if (startNanos < 0)
        return position;
      return (int) Math.min(frames, (System.nanoTime() - startNanos) * (double) format.getFrameRate() / 1e9);
    }

    public long getLongFramePosition() {
      return getFramePosition();
    }

    public long getMicrosecondPosition() {
      return (long) (getFramePosition() * 1e6 / format.getFrameRate());
    }

    public float getLevel() {
      return AudioSystem.NOT_SPECIFIED;
    }

    public int getFrameLength() {
      return open ? frames : AudioSystem.NOT_SPECIFIED;
    }

    public long getMicrosecondLength() {
      return (long) (frames * 1e6 / format.getFrameRate());
    }

    public void setFramePosition(int frame) {
      boolean running = startNanos >= 0;
      startNanos = -1;
      position = Math.max(0, Math.min(frames, frame));
      if (running)
        start();
    }

    public void setMicrosecondPosition(long microseconds) {
      setFramePosition((int) (microseconds * format.getFrameRate() / 1e6));
    }

    public void setLoopPoints(int start, int end) {
      throw new UnsupportedOperationException("the stand-in plays clips once");
    }

    public void loop(int count) {
      throw new UnsupportedOperationException("the stand-in plays clips once");
    }
  }
}
